/*
 * Holds display text in public static fields that are not final, so code can replace the text at
 * runtime.
 */
package com.galvolin.utils;

public class GalvolinString {
	public static String network_loading_loading = "Loading...";
}
