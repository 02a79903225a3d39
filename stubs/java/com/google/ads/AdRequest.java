// Stand-in for AdMob's AdRequest (the ad service is not rebuilt): records the test devices it is given.
package com.google.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public final List<String> testDevices = new ArrayList<String>();

	public void addTestDevice(String device) {
		testDevices.add(device);
	}
}
