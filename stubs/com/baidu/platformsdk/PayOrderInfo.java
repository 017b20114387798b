/*
 * STAND-IN for the Baidu game SDK's order (see com.baidu.gamesdk.BDGameSDK).
 */
package com.baidu.platformsdk;

public class PayOrderInfo {
	public String cooperatorOrderSerial, extInfo, cpUid;
	public long totalPriceCent;
	public int ratio;

	public void setCooperatorOrderSerial(String serial) {
		cooperatorOrderSerial = serial;
	}

	/**
	 * The name is dropped in this stub, while the Baidu class keeps it on the order.
	 */
	public void setProductName(String name) {
	}

	public void setTotalPriceCent(long cents) {
		totalPriceCent = cents;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public void setCpUid(String cpUid) {
		this.cpUid = cpUid;
	}
}
