/*
 * Gates all logging on the shared AppConfig debug flag and tags every line with its debug tag, so
 * nothing is printed while debug is off.
 */
package com.quabetia.imfriends.util;

public class Log {

	private static String PREFIX = "----- ";
	
	/**
	 * The config is captured once at class load, but since it is the singleton, later setDebug and
	 * setDebugTag calls still take effect.
	 */
	private static AppConfig sAppConfig = AppConfig.getInstance();
	
	public static void d(String msg) {
		if (sAppConfig.isDebug()) {
			android.util.Log.e(sAppConfig.getDebugTag(), PREFIX + msg);
		}
	}
	
	public static void d(String msg, Throwable error) {
		if (sAppConfig.isDebug()) {
			android.util.Log.e(sAppConfig.getDebugTag(), PREFIX + msg, error);
		}
	}
	
	public static void e(String msg) {
		if (sAppConfig.isDebug()) {
			android.util.Log.e(sAppConfig.getDebugTag(), PREFIX + msg);
		}
	}
	
	public static void e(String msg, Throwable error) {
		if (sAppConfig.isDebug()) {
			android.util.Log.e(sAppConfig.getDebugTag(), PREFIX + msg, error);
		}
	}
	
	/**
	 * Unlike d and e, this variant writes the message without the prefix.
	 */
	public static void i(String msg) {
		if (sAppConfig.isDebug()) {
			android.util.Log.i(sAppConfig.getDebugTag(), msg);
		}
	}
	
	/**
	 * Joins the entries, each wrapped in angle brackets, into one line, e.g. {"a","b"} logs
	 * "<a><b>".
	 */
	public static void dump(String[] logs) {
		if (sAppConfig.isDebug()) {
			StringBuilder log = new StringBuilder();
			for (int i = 0; i < logs.length; ++i) {
				log.append("<").append(logs[i]).append(">");
			}
			android.util.Log.d(sAppConfig.getDebugTag(), log.toString());
		}
	}
}
