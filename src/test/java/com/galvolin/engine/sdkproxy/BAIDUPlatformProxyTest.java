/*
 * Robolectric tests for the Baidu platform proxy, run with the local BDGameSDK class and a local
 * GameServer. Each test builds a fresh Activity and proxy and registers itself as an EventHandler
 * that records every event. Asynchronous network answers are awaited by idling the main looper in
 * short steps. The test class is also the raw Response in the interrupt test.
 */
package com.galvolin.engine.sdkproxy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.baidu.gamesdk.*;
import com.baidu.platformsdk.PayOrderInfo;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.*;
import com.galvolin.event.exevent.*;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.PaymentManager.PaymentRequest;
import com.galvolin.network.*;
import com.galvolin.server.GameServer;
import com.galvolin.utils.VerifyUtil;

import java.util.*;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class BAIDUPlatformProxyTest implements EventHandler, Response {
	static GameServer server;
	final List<Object> events = new ArrayList<>();
	Activity activity;
	BAIDUPlatformProxy proxy;
	Integer initCode;

	@Before
	public void setUp() throws Exception {
		// Created once and shared by all tests; payCodesRefusedOrderAndMissingRate sets rate back
		// to 10 so later tests are not affected.
		if (server == null) server = new GameServer();
		// BDGameSDK keeps static state, so the signed-in user and the login result are reset
		// before each test.
		BDGameSDK.logout();
		BDGameSDK.loginResult = 0;
		proxy = create("100", server.getAddress());
	}

	BAIDUPlatformProxy create(String baiduAppId, String address) {
		events.clear();
		activity = Robolectric.setupActivity(Activity.class);
		// Fixes the device id so the udid the server receives is known; the base-params test
		// expects dev1.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
		BAIDUPlatformProxy platform = new BAIDUPlatformProxy(new GalvolinRunConfig(activity, "app1", "ch1",
				address).setExtraAttribute("baiduAppId", baiduAppId).setExtraAttribute("baiduAppKey", "key")
				.setExtraAttribute("baiduversion", "3.0"), code -> initCode = code);
		// Registered after the constructor because its GalvolinController.init makes a new
		// EventManager, which would drop an earlier registration.
		GalvolinController.getInstance().getEventManager().registerEventHandler(this);
		return platform;
	}

	@Handle(Object.class)
	private void record(Object event) {
		// Stores the event only if it arrived on the main thread. Otherwise the string "off main"
		// is stored, which makes later type checks fail.
		events.add(Looper.myLooper() == Looper.getMainLooper() ? event : "off main");
	}

	void idleUntil(BooleanSupplier done) throws Exception {
		// Up to 500 rounds of 10 ms, about five seconds in all; each round lets posted main-thread
		// work run before the check repeats.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	<T> T await(Class<T> type, int n) throws Exception {
		idleUntil(() -> events.stream().filter(type::isInstance).count() >= n);
		// Returns the nth event of the type in arrival order, counting from 1; with n = 2 the
		// first match is skipped.
		return type.cast(events.stream().filter(type::isInstance).skip(n - 1).findFirst().get());
	}

	String userId() {
		return GalvolinController.getInstance().getUserSession().userId;
	}

	int login(int n) throws Exception {
		proxy.getUserManager().login();
		// n counts all login events so far in the test, so a third login waits for the third
		// UserLoginEvent.
		return await(UserLoginEvent.class, n).code;
	}

	PayResultEvent pay(int baiduResult, double amount) throws Exception {
		// Clearing the events and the last order means a refused order shows up as no order
		// reaching BDGameSDK.
		events.clear();
		BDGameSDK.lastOrder = null;
		BDGameSDK.payResult = baiduResult;
		proxy.getPaymentManager().pay(new PaymentRequest("gem", "Gems", amount));
		return await(PayResultEvent.class, 1);
	}

	@Test
	public void initAnswersZeroOnMainThreadThenAutoLoginLogsIn() throws Exception {
		// The init answer comes through a posted main-thread task, so the code stays unset until
		// the looper idles.
		assertNull(initCode);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, (int) initCode);
		// The land qualifier gives a landscape configuration, which must reach the SDK as
		// LANDSCAPE.
		assertEquals(BDGameSDKSetting.Orientation.LANDSCAPE, BDGameSDK.orientation);
		proxy.getUserManager().autoLogin();
		assertEquals(UserLoginEvent.SUCCESS, await(UserLoginEvent.class, 1).code);
	}

	@Test
	public void refusedInitAnswersMinusTwoAndAutoLoginDoesNothing() {
		// A non-numeric app id throws while the proxy is built. App id 0 makes BDGameSDK.init
		// answer -10, which must be reported as -2, and autoLogin then does not sign in.
		assertThrows(NumberFormatException.class, () -> create("one", null));
		proxy = create("0", null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-2, (int) initCode);
		proxy.getUserManager().autoLogin();
		assertFalse(BDGameSDK.isLogined());
	}

	@Test
	public void lifecycleAndReleaseReachSdk() {
		EventManager eventManager = GalvolinController.getInstance().getEventManager();
		eventManager.dispatchEvent(new ActivityResumeEvent());
		eventManager.dispatchEvent(new ActivityPauseEvent());
		assertSame(activity, BDGameSDK.resumed);
		assertSame(activity, BDGameSDK.paused);
		BDGameSDK.floatViewShown = true;
		proxy.release();
		assertFalse(BDGameSDK.floatViewShown);
	}

	@Test
	public void exitClosesFloatViewAndFinishesActivity() {
		BDGameSDK.floatViewShown = true;
		proxy.exit(activity);
		assertFalse(BDGameSDK.floatViewShown);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginGoesThroughBaiduThenServerWithBaseParams() throws Exception {
		proxy.getUserManager().login();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(UserLoginEvent.SUCCESS, await(UserLoginEvent.class, 1).code);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("baidu_" + BDGameSDK.getLoginUid(), userId());
		assertTrue(BDGameSDK.floatViewShown);
		// lastParams is the decoded param object of the last request the server received.
		JSONObject params = server.lastParams;
		// The base params must carry the config's version, app id and channel id, the device id,
		// and a language.
		assertEquals("3.0 app1 ch1 dev1 true", params.get("tp_version") + " " + params.get("app_id") + " "
				+ params.get("channel_id") + " " + params.get("udid") + " " + params.has("lang"));
	}

	@Test
	public void loginCancelFailureAndUnreachableServer() throws Exception {
		// Expected in order: -20 cancels, while -21 and -7 fail; i + 1 is the running count of
		// login events.
		int[] codes = {-20, -21, -7};
		for (int i = 0; i < 3; i++) {
			BDGameSDK.loginResult = codes[i];
			assertEquals(i == 0 ? UserLoginEvent.CANCEL : UserLoginEvent.FAILED, login(i + 1));
		}
		// A server stopped right after it starts gives an address that refuses connections, so the
		// client answers -1 and the login fails with no user set.
		GameServer stopped = new GameServer();
		stopped.stop();
		proxy = create("100", stopped.getAddress());
		BDGameSDK.loginResult = 0;
		assertEquals(UserLoginEvent.FAILED, login(1));
		assertNull(userId());
	}

	@Test
	public void interruptedRequestGetsNoAnswer() throws Exception {
		// Sends a bare request with this test as its Response; after interrupt, neither onSuccess
		// nor onFailed may run, so events stays empty.
		GalvolinRequest request = new GalvolinRequest();
		request.setRequestAddress(server.getAddress()).setResponse(this);
		request.connect();
		request.interrupt();
		idleUntil(request::isFinished);
		assertTrue(events.isEmpty());
	}

	@Test
	public void accountEventsSwitchUserAndLogout() throws Exception {
		login(1);
		BDGameSDK.accountListener.onResponse(1, null, null);
		BDGameSDK.sessionListener.onResponse(1, null, null);
		BDGameSDK.accountListener.onResponse(0, null, null);
		String first = userId();
		assertNotNull(first);
		BDGameSDK.sessionListener.onResponse(0, null, null);
		assertNull(userId());
		// The login event plus exactly two events from the four listener calls; the await below
		// requires both to be AccountChangeEvents.
		assertEquals(3, events.size());
		await(AccountChangeEvent.class, 2);
		proxy.getUserManager().switchUser();
		// switchUser logs in again, and BDGameSDK gives each login a new uid, so the user id
		// changes.
		await(UserLoginEvent.class, 2);
		assertNotEquals(first, userId());
		proxy.getUserManager().logout();
		assertFalse(BDGameSDK.isLogined());
		assertNull(userId());
	}

	@Test
	public void paidOrderReachesBaiduInCents() throws Exception {
		login(1);
		PayResultEvent paid = pay(0, 19.99);
		assertEquals(PayResultEvent.SUCCESS, paid.code);
		PayOrderInfo order = BDGameSDK.lastOrder;
		// Both the order serial and the extra info hold the server's order id, 19.99 yuan becomes
		// 1999 cents, and the ratio 10 comes from the server's rate.
		assertEquals(paid.orderId + " " + paid.orderId + " 1999 10 " + BDGameSDK.getLoginUid() + " gem",
				order.cooperatorOrderSerial + " " + order.extInfo + " " + order.totalPriceCent + " "
						+ order.ratio + " " + order.cpUid + " " + paid.productId);
	}

	@Test
	public void payCodesRefusedOrderAndMissingRate() throws Exception {
		// -31 fails, -32 is processing and -30 cancels. Amount 0 is refused by the server, and
		// with a non-numeric rate the order must fail before it reaches BDGameSDK.
		assertEquals(PayResultEvent.FAILED, pay(-31, 6.5).code);
		assertEquals(PayResultEvent.PROCESSING, pay(-32, 6.5).code);
		assertEquals(PayResultEvent.CANCEL, pay(-30, 6.5).code);
		assertEquals(PayResultEvent.FAILED, pay(0, 0).code);
		server.rate = "ten";
		assertEquals(PayResultEvent.FAILED, pay(0, 6.5).code);
		server.rate = 10;
		assertNull(BDGameSDK.lastOrder);
	}

	@Override
	public void onSuccess(String reply) {
		events.add(reply);
	}

	@Override
	public void onFailed(int code, String message) {
		events.add(message);
	}

	@Test
	public void verifyRules() {
		// player_1 is 8 word characters, abc is shorter than 4, and the space in "bad name" is not
		// a word character.
		assertNull(VerifyUtil.verifyAccount("player_1"));
		assertEquals("empty", VerifyUtil.verifyAccount(""));
		assertEquals("wrong length", VerifyUtil.verifyAccount("abc"));
		assertEquals("wrong characters", VerifyUtil.verifyAccount("bad name"));
	}
}
