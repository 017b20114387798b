/*
 * Logs a throwable as a warning under the tag Galvolin, with its stack trace.
 */
package com.galvolin.utils;

import android.util.Log;

public class Debug {
	public static void w(Throwable t) {
		Log.w("Galvolin", t);
	}
}
