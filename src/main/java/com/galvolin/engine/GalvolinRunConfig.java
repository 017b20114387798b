/*
 * Holds the values one platform run is set up with: the Activity, the app, channel and server
 * values, and free-form string extras read by key.
 */
package com.galvolin.engine;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GalvolinRunConfig {
	private final Activity context;
	public final String appId, channelId, serverAddress;
	private final Map<String, String> extraAttributes = new HashMap<String, String>();

	public GalvolinRunConfig(Activity context, String appId, String channelId,
			String serverAddress) {
		this.context = context;
		this.appId = appId;
		this.channelId = channelId;
		this.serverAddress = serverAddress;
	}

	/**
	 * Returns this so calls chain. A second put for the same key replaces the value, and
	 * getExtraAttribute gives null for a key never set.
	 */
	public GalvolinRunConfig setExtraAttribute(String key, String value) {
		extraAttributes.put(key, value);
		return this;
	}

	public String getExtraAttribute(String key) {
		return extraAttributes.get(key);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Gives an Android Configuration constant, such as ORIENTATION_LANDSCAPE when a landscape
	 * qualifier is set.
	 */
	public int getScreenOrientation() {
		return context.getResources().getConfiguration().orientation;
	}
}
