/*
 * Holds the UTF-8 charset used for request bodies and packs a param map into one string.
 */
package com.galvolin.network;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONObject;

public class NetworkUtil {
	public static final Charset UTF8 = Charset.forName("UTF-8");

	/** All params in one value: their JSON in Base64. */
	public static String encodeParams(Map<String, String> params) {
		// NO_WRAP keeps the result on one line, so {"k":"v"} becomes eyJrIjoidiJ9.
		return Base64.encodeToString(new JSONObject(params).toString()
				.getBytes(UTF8), Base64.NO_WRAP);
	}
}
