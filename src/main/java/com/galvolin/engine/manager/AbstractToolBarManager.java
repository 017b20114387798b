/*
 * Base for a platform's floating toolbar. show, hide and release are left to the subclass,
 * registerAccountEvent is called once from the GalvolinPlatform constructor, and account switches
 * are reported as an AccountChangeEvent.
 */
package com.galvolin.engine.manager;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.AccountChangeEvent;

public abstract class AbstractToolBarManager {

	public abstract void show();

	public abstract void hide();

	public abstract void release();

	public void registerAccountEvent() {
		doRegisterAccountEvent();
	}

	protected abstract void doRegisterAccountEvent();

	protected void notifyAccountChange() {
		GalvolinController.getInstance().getEventManager()
				.dispatchEvent(new AccountChangeEvent());
	}
}
