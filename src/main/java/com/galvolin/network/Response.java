/*
 * Callback for a request's outcome; GalvolinClient calls it on the main thread.
 */
package com.galvolin.network;

public interface Response {
	void onSuccess(String reply);

	/** An error reply's HTTP status, or -1. */
	void onFailed(int code, String message);
}
