/*
 * Result of one login attempt: a code, the shared session on success and an optional message. The
 * codes skip 2, so SUCCESS, CANCEL and FAILED are 0, 1 and 3.
 */
package com.galvolin.event;

import com.galvolin.engine.controller.UserSession;

public class UserLoginEvent {
	public static final int SUCCESS = 0, CANCEL = 1, FAILED = 3;

	public final int code;
	/** On success only. */
	public final UserSession session;
	public final String message;

	public UserLoginEvent(int code, UserSession session, String message) {
		this.code = code;
		this.session = session;
		this.message = message;
	}
}
