// Stand-in for Google Analytics v3's Logger (the analytics service is not rebuilt): keeps its level.
package com.google.analytics.tracking.android;

public class Logger {
	public enum LogLevel {
		VERBOSE
	}

	public LogLevel level;

	public void setLogLevel(LogLevel level) {
		this.level = level;
	}
}
