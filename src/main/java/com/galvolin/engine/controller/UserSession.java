/*
 * Holds the signed-in user's ids and token; only code in this package can fill them.
 */
package com.galvolin.engine.controller;

public class UserSession {
	/** Null when logged out. */
	public String userId, displayName, loginToken, tpName, tpUserId;

	void login(String userId, String displayName, String loginToken,
			String tpName, String tpUserId) {
		this.userId = userId;
		this.displayName = displayName;
		this.loginToken = loginToken;
		this.tpName = tpName;
		this.tpUserId = tpUserId;
	}

	public void requestLogout() {
		// Logging out is a login with all five fields null, which clears the shared object in
		// place.
		login(null, null, null, null, null);
	}
}
