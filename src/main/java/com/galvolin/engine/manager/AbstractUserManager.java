/*
 * Base for platform sign-in, where each public call goes straight to its subclass hook. Cancel and
 * failure are reported here as a UserLoginEvent with no session or message. A successful login is
 * reported through GalvolinController.notifyTokenLoginSuccess instead, which fills the session
 * first.
 */
package com.galvolin.engine.manager;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.UserLoginEvent;

public abstract class AbstractUserManager {

	public void autoLogin() {
		requestAutoLogin();
	}

	public void login() {
		doLogin();
	}

	public void logout() {
		doLogout();
	}

	public void switchUser() {
		doSwitchUser();
	}

	protected abstract void requestAutoLogin();

	protected abstract void doLogin();

	protected abstract void doLogout();

	protected abstract void doSwitchUser();

	protected abstract void doGetInfo();

	protected void notifyLoginCancel() {
		dispatch(UserLoginEvent.CANCEL);
	}

	protected void notifyLoginFailed() {
		dispatch(UserLoginEvent.FAILED);
	}

	private void dispatch(int code) {
		GalvolinController.getInstance().getEventManager()
				.dispatchEvent(new UserLoginEvent(code, null, null));
	}
}
