/*
 * Holds process-wide mutable settings in one eagerly created instance: the debug switch and tag
 * read by Log, the update URL read by Utils, and a server address. Defaults are debug off and
 * empty URLs, so the setters must run before readers use the values; nothing is synchronized.
 */
package com.quabetia.imfriends.util;

public class AppConfig {
	
	private static AppConfig INSTANCE = new AppConfig();
	
	private boolean mDebug = false;
	
	private String mDebugTag = "ImFriend";
	
	private String mUpdateUrl = "";
	
	private String mServer = "";
	
	public static AppConfig getInstance() {
		return INSTANCE;
	}
	
	private AppConfig() {
	}
	
	public boolean isDebug() {
		return mDebug;
	}

	public void setDebug(boolean debug) {
		this.mDebug = debug;
	}

	public String getDebugTag() {
		return mDebugTag;
	}

	public void setDebugTag(String debugTag) {
		this.mDebugTag = debugTag;
	}

	public String getUpdateUrl() {
		return mUpdateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.mUpdateUrl = updateUrl;
	}

	public String getServer() {
		return mServer;
	}

	public void setServer(String server) {
		this.mServer = server;
	}
	
}
