/*
 * Holds the shared state of a network request: parameters, address, method (POST by default),
 * response handler and three volatile status flags. connect() passes the request to the
 * controller's client. onRequestStart and onRequestFinished move the processing and finished
 * flags. reset() clears all three flags so the object can run again, and setters return this for
 * chaining.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {
	/**
	 * volatile makes a flag change on one thread visible to a thread polling the getters.
	 */
	protected volatile boolean interrupted=false;
	protected volatile boolean finished=false;
	protected volatile boolean processing = false;
	/**
	 * Backed by a HashMap, so addParam with an existing key replaces its value.
	 */
	protected Map<String, String> paramMap = new HashMap<String, String>();
	
	protected String requestAddress;
	protected String requestMethod="POST";
	protected Response response;
	
	/**
	 * 终止请求
	 */
	public void interrupt() {
		// Only sets the flag; nothing in this class stops work already under way.
		this.interrupted=true;
	}
	
	public BaseRequest setResponse(Response response) {
		this.response = response;
		return this;
	}
	
	/**
	 * 设置访问地址
	 */
	public BaseRequest setRequestAddress(String addr) {
		this.requestAddress = addr;
		return this;
	}
	
	/**
	 * 连接请求
	 */
	public void connect() {
		GalvolinController.getInstance().getClient().execute(this);
	}
	
	/**
	 * 重置状态
	 */
	public void reset() {
		this.interrupted=false;
		this.finished=false;
		this.processing=false;
	}
	
	/**
	 * 该请求是否结束
	 */
	public boolean isFinished() {
		return finished;
	}
	
	/**
	 * 该请求是否中断
	 */
	public boolean isInterrupted() {
		return interrupted;
	}
	
	/**
	 * 该请求是否正在进行中
	 */
	public boolean isProcessing() {
		return processing;
	}
	
	/**
	 * Sets both flags together, so a finished request never also reads as processing.
	 */
	protected void onRequestFinished() {
		this.processing=false;
		this.finished=true;
	}
	
	protected void onRequestStart() {
		this.processing=true;
	}

	/**
	 * 添加请求参数
	 */
	public BaseRequest addParam(String key, String value) {
		this.paramMap.put(key, value);
		return this;
	}
	
	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public String getRequestAddress() {
		return requestAddress;
	}
	
	public String getRequestMethod() {
		return requestMethod;
	}
	
	public Response getResponse() {
		return response;
	}
	
	/**
	 * 设置请求方法
	 */
	public BaseRequest setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
		return this;
	}
	
}
