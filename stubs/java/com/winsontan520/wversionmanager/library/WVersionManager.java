// Stand-in for WVersionManager (not served): reads the version file at the given URL, JSON as
// {"version_code": N, "content": "what is new"}, and offers the update in a dialog when N is higher
// than the app's version code.
package com.winsontan520.wversionmanager.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class WVersionManager {

	private final Activity mActivity;
	private String mVersionContentUrl;

	public WVersionManager(Activity activity) {
		mActivity = activity;
	}

	public void setVersionContentUrl(String versionContentUrl) {
		mVersionContentUrl = versionContentUrl;
	}

	public void checkVersion() {
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... urls) {
				try (InputStream in = new URL(urls[0]).openStream(); Scanner scanner = new Scanner(in, "utf-8")) {
					return new JSONObject(scanner.useDelimiter("\\A").next());
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject version) {
				try {
					int current = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
					if (version != null && version.optInt("version_code") > current && !mActivity.isFinishing()) {
						showUpdateDialog(version.optString("content"));
					}
				} catch (Exception e) {
					// no package info: nothing to compare with
				}
			}
		}.execute(mVersionContentUrl);
	}

	private void showUpdateDialog(String content) {
		new AlertDialog.Builder(mActivity).setTitle("New update available").setMessage(content)
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + mActivity.getPackageName())));
					}
				}).setNegativeButton("Later", null).show();
	}
}
