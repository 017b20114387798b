/*
 * STAND-IN for the game server: on a free local port, it decodes "a" and answers orders and logins.
 */
package com.galvolin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Listens on an ephemeral loopback port; form field a is URL- and Base64-decoded into JSON kept in
 * lastParams, answering /order with positive amount or /login with a token, else 400 with the
 * error message.
 */
public class GameServer implements HttpHandler {
	public Object rate = 10;
	public JSONObject lastParams;
	private final HttpServer server;
	private int orders;

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String getAddress() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		try {
			String form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			String a = URLDecoder.decode(form.replaceFirst("^(.*&)?a=([^&]*).*$", "$2"), "UTF-8");
			JSONObject params = lastParams = new JSONObject(new String(Base64.getDecoder().decode(a), "UTF-8"));
			String path = exchange.getRequestURI().getPath(), token = params.optString("token");
			String tpName = params.optString("tp_name"), tpUid = params.optString("tp_uid");
			if (path.equals("/order") && params.getDouble("amount") > 0) {
				reply = new JSONObject().put("order_id", params.getString("product_id") + "-" + ++orders)
						.put("rate", rate).toString();
			} else if (path.equals("/login") && token.length() > 0) {
				reply = new JSONObject().put("user_id", tpName + "_" + tpUid).put("display_name", tpName + " player "
						+ tpUid).put("token", Integer.toHexString(token.hashCode())).put("tp_name", tpName)
						.put("tp_uid", tpUid).toString();
			} else {
				throw new IllegalArgumentException("refused " + path);
			}
		} catch (Exception e) {
			status = 400;
			reply = "" + e.getMessage();
		}
		byte[] body = reply.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
