/*
 * Runnable walk-through of the whole flow: init triggers auto-login, a login event starts a
 * payment, and the payment result pauses and exits the app. The server address, product and amount
 * come from system properties; without them it uses a local GameServer and default values.
 */
package com.galvolin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.sdkproxy.BAIDUPlatformProxy;
import com.galvolin.event.*;
import com.galvolin.event.exevent.*;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.PaymentManager.PaymentRequest;
import com.galvolin.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class BaiduExample implements EventHandler {
	Activity activity;
	BAIDUPlatformProxy platform;
	EventManager events;

	@Test
	public void run() throws Exception {
		String server = System.getProperty("server");
		activity = Robolectric.setupActivity(Activity.class);
		platform = new BAIDUPlatformProxy(new GalvolinRunConfig(activity, "1001", "baidu",
				server != null ? server : new GameServer().getAddress()).setExtraAttribute("baiduAppId", "8810")
				.setExtraAttribute("baiduAppKey", "demo-key").setExtraAttribute("baiduversion", "3.5"), code -> {
					System.out.println("init " + code);
					platform.getUserManager().autoLogin();
				});
		events = GalvolinController.getInstance().getEventManager();
		// The init callback runs only when the looper idles below, so this handler is registered
		// before autoLogin can report.
		events.registerEventHandler(this);
		events.dispatchEvent(new ActivityResumeEvent());
		// Pumps the main looper for up to about five seconds and stops once the Activity is
		// finishing.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Handle(UserLoginEvent.class)
	private void onLogin(UserLoginEvent e) {
		System.out.println("login " + e.code + " " + GalvolinController.getInstance().getUserSession().userId);
		// Pays on every login event, cancel and failure included, since the code is only printed.
		platform.getPaymentManager().pay(new PaymentRequest(System.getProperty("productId", "gem60"),
				System.getProperty("productName", "60 gems"), Double.parseDouble(System.getProperty("amount", "6.5"))));
	}

	@Handle(PayResultEvent.class)
	private void onPay(PayResultEvent e) {
		System.out.println("pay " + e.code);
		events.dispatchEvent(new ActivityPauseEvent());
		// Once exit has finished the Activity, the loop in run stops.
		platform.exit(activity);
		System.out.println("exit, finishing " + activity.isFinishing());
	}
}
