/*
 * Trades a platform's login token for a game-server user. It posts the platform name, the token
 * and extra params to /login, and passes the five user fields of the JSON reply to the subclass.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TPLoginRequest extends GalvolinRequest implements Response {

	public TPLoginRequest(String tpName, String token, Map<String, String> extraParams) {
		setRequestAddress(GalvolinController.getInstance().getServerAddress() + "/login");
		addParam("tp_name", tpName);
		addParam("token", token);
		// Added last, so an extra param keyed tp_name or token replaces the value set above; a
		// null map throws.
		paramMap.putAll(extraParams);
		setResponse(this);
	}

	@Override
	public void onSuccess(String reply) {
		try {
			JSONObject user = new JSONObject(reply);
			// If any of the five keys is missing, getString throws and the login is reported as
			// failed with the parser's message.
			onLoginSuccess(user.getString("user_id"), user.getString("display_name"),
					user.getString("token"), user.getString("tp_name"), user.getString("tp_uid"));
		} catch (JSONException e) {
			onLoginFailed(e.getMessage());
		}
	}

	@Override
	public void onFailed(int code, String message) {
		// The status code is dropped; only the message reaches the subclass.
		onLoginFailed(message);
	}

	protected abstract void onLoginSuccess(String userId, String displayName,
			String loginToken, String tpName, String tpUserId);

	protected abstract void onLoginFailed(String errorMessage);
}
