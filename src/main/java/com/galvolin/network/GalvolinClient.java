/*
 * Runs one request over HTTP. The params are form-encoded and sent on a new background thread, and
 * the status and body go back to the request's Response on the main thread. The request's start
 * and finish hooks bracket the call; an interrupted request still gets onRequestFinished but no
 * answer.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class GalvolinClient {
	/** Answers on the main thread. */
	public void execute(final BaseRequest request) {
		// Runs on the caller's thread, before the background thread starts.
		request.onRequestStart();
		new Thread(new Runnable() {

			@Override
			public void run() {
				int code;
				String reply;
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> param : request.getParamMap().entrySet()) {
						// Keys go raw and values URL-encoded, each pair followed by '&', so {name:
						// "a b"} becomes "name=a+b&". A null value throws here and ends as code
						// -1.
						form.append(param.getKey()).append('=')
								.append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(
							request.getRequestAddress()).openConnection();
					connection.setRequestMethod(request.getRequestMethod());
					connection.setDoOutput(true);
					connection.getOutputStream().write(form.toString().getBytes(NetworkUtil.UTF8));
					code = connection.getResponseCode();
					// The \A delimiter makes the whole body one token. An empty body makes next
					// throw, which also ends as code -1.
					reply = new Scanner(code < 400 ? connection.getInputStream()
							: connection.getErrorStream(), "UTF-8").useDelimiter("\\A").next();
				} catch (Exception e) {
					// Any failure, a refused connection among them, gives code -1 and the
					// exception's text as the body.
					code = -1;
					reply = e.toString();
				}
				final int status = code;
				final String body = reply;
				GalvolinController.getInstance().post2MainThread(new Runnable() {

					@Override
					public void run() {
						request.onRequestFinished();
						if (request.isInterrupted()) {
							return;
						}
						// Only 200 counts as success; a 201 or a 302 goes to onFailed with that
						// status.
						if (status == HttpURLConnection.HTTP_OK) {
							request.getResponse().onSuccess(body);
						} else {
							request.getResponse().onFailed(status, body);
						}
					}
				});
			}
		}).start();
	}
}
