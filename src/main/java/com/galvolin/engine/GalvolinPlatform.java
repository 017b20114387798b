/*
 * Base for one sign-in and billing platform. Its constructor prepares the shared controller, has
 * the subclass build the user, payment and toolbar managers, then hooks account events. exit goes
 * to the subclass, and release reaches registered handlers through a PlatformReleaseEvent.
 */
package com.galvolin.engine;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.event.PlatformReleaseEvent;

public abstract class GalvolinPlatform {
	public interface PlatformInitCompleteCallback {
		void onPlatformInitComplete(int code);
	}

	protected AbstractUserManager userManager;
	protected AbstractPaymentManager paymentManager;
	protected AbstractToolBarManager toolbarManager;
	private final GalvolinRunConfig config;

	public GalvolinPlatform(GalvolinRunConfig config,
			PlatformInitCompleteCallback callback) {
		this.config = config;
		// init must come first because it replaces the controller's event manager and session, and
		// createManager must set toolbarManager before registerAccountEvent uses it.
		GalvolinController.getInstance().init(config);
		// createManager runs before the subclass constructor has finished, so subclass fields set
		// by initializers or by its constructor body are still unset here.
		createManager();
		toolbarManager.registerAccountEvent();
	}

	protected abstract void createManager();

	protected abstract void doExit(Activity activity);

	public void exit(Activity activity) {
		doExit(activity);
	}

	/**
	 * Finishes the Activity held in the config, not the one passed to exit.
	 */
	protected void notifyExitSuccess() {
		getActivityContext().finish();
	}

	public void release() {
		GalvolinController.getInstance().getEventManager()
				.dispatchEvent(new PlatformReleaseEvent());
	}

	public Activity getActivityContext() {
		return (Activity) config.getContext();
	}

	public AbstractUserManager getUserManager() {
		return userManager;
	}

	public AbstractPaymentManager getPaymentManager() {
		return paymentManager;
	}
}
