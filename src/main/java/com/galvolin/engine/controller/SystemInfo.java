/*
 * Holds the device id that GalvolinController.init fills from ANDROID_ID; it is null before init.
 */
package com.galvolin.engine.controller;

public class SystemInfo {
	public String udid;
}
