/*
 * STAND-IN for the Baidu game SDK's settings (see BDGameSDK).
 */
package com.baidu.gamesdk;

/**
 * Stores app ID, key and orientation; setDomain discards its argument.
 */
public class BDGameSDKSetting {
	public enum Domain {
		RELEASE
	}

	public enum Orientation {
		LANDSCAPE, PORTRAIT
	}

	int appId;
	String appKey;
	Orientation orientation;

	public void setAppID(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setDomain(Domain domain) {
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}
}
