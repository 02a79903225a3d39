// Stand-in for Google Analytics v3's GAServiceManager (the analytics service is not rebuilt): keeps
// the dispatch period and dispatches nothing.
package com.google.analytics.tracking.android;

public class GAServiceManager {
	private static final GAServiceManager INSTANCE = new GAServiceManager();

	public int dispatchPeriod;

	public static GAServiceManager getInstance() {
		return INSTANCE;
	}

	public void setLocalDispatchPeriod(int seconds) {
		dispatchPeriod = seconds;
	}
}
