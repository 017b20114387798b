/*
 * Adds Galvolin defaults to BaseRequest. The constructor seeds app_id, lang, channel_id and udid
 * from the controller. onRequestStart shows the progress dialog when enabled, then swaps the whole
 * parameter map for a single encoded entry under signKey; onRequestFinished closes the dialog.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;

public class GalvolinRequest extends BaseRequest {
	protected String signKey = "a";
	protected boolean showProgressDialog = true; 
	protected String loadingString = GalvolinString.network_loading_loading;
	
	/**
	 * The base parameters go in at construction, so parameters that subclasses add later are
	 * encoded together with them at start.
	 */
	public GalvolinRequest() {
		//基础参数
		addParam("app_id",GalvolinController.getInstance().getAppId());
		addParam("lang",GalvolinController.getInstance().getAppLanguage());
		addParam("channel_id",GalvolinController.getInstance().getChannelId());
		
		addParam("udid",GalvolinController.getInstance().getSystemInfo().udid);
	}
	
	@Override
	protected void onRequestFinished() {
		super.onRequestFinished();
		if (showProgressDialog) {
			GalvolinController.getInstance().closeProgressDialog();
		}
	}
	
	/**
	 * An account counts as valid when VerifyUtil returns null, meaning no error message.
	 */
	protected  boolean isValidAccount(String account) {
		return VerifyUtil.verifyAccount(account) == null;
	}
	
	@Override
	protected void onRequestStart() {
		super.onRequestStart();
		if (showProgressDialog) {
			GalvolinController.getInstance().showProgressDialog(loadingString);
		}
		//参数编码后放入单一字段
		final String sign = NetworkUtil.encodeParams(paramMap);
		// After start, getParamMap holds only this single signed entry, not the original keys.
		paramMap.clear();
		paramMap.put(signKey, sign);
	}
	
	protected boolean isValidPhone(String phone) {
		return VerifyUtil.verifyPhone(phone) == null;
	}
	
	/**
	 * Read by both the start and finish hooks, which decide whether to show and close the dialog.
	 */
	public void enableProgressDialog(boolean enable) {
		this.showProgressDialog = enable;
	}

	public String getLoadingString() {
		return loadingString;
	}
	public boolean isShowProgressDialog() {
		return showProgressDialog;
	}
	public BaseRequest setLoadingString(String loadingString) {
		this.loadingString = loadingString;
		return this;
	}
	
}
