/*
 * STAND-IN for the Baidu game SDK (sign-in and billing): a local account; pay answers unpaid (-31).
 */
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	public static int loginResult = 0, payResult = -31;
	public static BDGameSDKSetting.Orientation orientation;
	public static boolean floatViewShown;
	public static Activity resumed, paused;
	public static PayOrderInfo lastOrder;
	public static IResponse<Void> accountListener, sessionListener;
	private static int logins;
	private static String uid, token;

	private static void print(String line) {
		System.out.println("BDGameSDK " + line);
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		orientation = setting.orientation;
		print("init appId=" + setting.appId + " orientation=" + orientation);
		boolean valid = setting.appId > 0 && setting.appKey != null && setting.appKey.length() > 0;
		response.onResponse(valid ? 0 : -10, null, null);
	}

	public static void getAnnouncementInfo(Activity activity) {
	}

	/**
	 * Answers at once, on the caller's thread, with loginResult and a counter-made uid. The Baidu
	 * SDK shows its sign-in screen before it answers.
	 */
	public static void login(Activity activity, IResponse<Void> response) {
		if (loginResult == 0) {
			uid = String.valueOf(10000 + ++logins);
			token = Long.toHexString(System.nanoTime()) + uid;
			print("login uid=" + uid);
		}
		response.onResponse(loginResult, null, null);
	}

	public static String getLoginUid() {
		return uid;
	}

	public static String getLoginAccessToken() {
		return token;
	}

	public static boolean isLogined() {
		return uid != null;
	}

	public static void logout() {
		uid = token = null;
	}

	public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		lastOrder = order;
		print("pay serial=" + order.cooperatorOrderSerial + " cents=" + order.totalPriceCent + " ratio=" + order.ratio
				+ " ext=" + order.extInfo + " cpUid=" + order.cpUid + " -> " + payResult);
		response.onResponse(payResult, null, order);
	}

	public static void showFloatView(Activity activity) {
		floatViewShown = true;
		print("float view shown");
	}

	public static void closeFloatView(Activity activity) {
		floatViewShown = false;
		print("float view closed");
	}

	public static void onResume(Activity activity) {
		resumed = activity;
		print("resume");
	}

	public static void onPause(Activity activity) {
		paused = activity;
		print("pause");
	}

	public static void gameExit(Activity activity, OnGameExitListener listener) {
		print("exit confirmed");
		listener.onGameExit();
	}

	public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
		accountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionListener = listener;
	}
}
