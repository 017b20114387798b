/*
 * One process-wide controller shared by every platform part, reached through getInstance. init
 * stores the run config, makes a fresh event manager and session, and reads the device id; the
 * other methods read from those. init must run before anything uses the config, events or session,
 * which stay null until then. The HTTP client and SystemInfo live as long as the instance and are
 * not replaced by init.
 */
package com.galvolin.engine.controller;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.event.EventManager;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.network.GalvolinClient;

import java.util.Locale;

public class GalvolinController {
	private static final GalvolinController instance = new GalvolinController();

	private final GalvolinClient client = new GalvolinClient();
	private GalvolinRunConfig config;
	private EventManager eventManager;
	private UserSession userSession;
	private final SystemInfo systemInfo = new SystemInfo();
	private ProgressDialog progressDialog;

	public static GalvolinController getInstance() {
		return instance;
	}

	/** Drops the handlers and session of a run before. */
	public void init(GalvolinRunConfig config) {
		this.config = config;
		eventManager = new EventManager();
		userSession = new UserSession();
		// ANDROID_ID is read on every init and overwrites the udid of the same SystemInfo object.
		systemInfo.udid = Settings.Secure.getString(config.getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public void post2MainThread(Runnable runnable) {
		// A new Handler is made for each call, but the runnables still run on the main looper in
		// the order they were posted.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void notifyTokenLoginSuccess(String userId, String displayName,
			String loginToken, String tpName, String tpUserId) {
		// The same UserSession object is filled in place and sent with the event, so a later
		// logout also empties the session a handler kept.
		userSession.login(userId, displayName, loginToken, tpName, tpUserId);
		eventManager.dispatchEvent(new UserLoginEvent(UserLoginEvent.SUCCESS,
				userSession, null));
	}

	public void showProgressDialog(String message) {
		// Closing first keeps at most one dialog open, so a second call replaces the first dialog.
		closeProgressDialog();
		progressDialog = ProgressDialog.show(config.getContext(), null, message);
	}

	public void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public EventManager getEventManager() {
		return eventManager;
	}

	public UserSession getUserSession() {
		return userSession;
	}

	public GalvolinClient getClient() {
		return client;
	}

	public SystemInfo getSystemInfo() {
		return systemInfo;
	}

	public String getAppId() {
		return config.appId;
	}

	public String getChannelId() {
		return config.channelId;
	}

	public String getAppLanguage() {
		// Read from the default locale on each call, not from the config.
		return Locale.getDefault().getLanguage();
	}

	public String getServerAddress() {
		return config.serverAddress;
	}
}
