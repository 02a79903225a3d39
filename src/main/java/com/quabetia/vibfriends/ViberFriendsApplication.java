/*
 * Customizes the shared friends application by setting the promotion page and server address and
 * by supplying ad settings that select the AdMob ad type. It also listens to the user controller
 * so that an OPEN_IM event copies the chosen user's IM id to the clipboard and then opens an
 * external app's welcome screen with that id. PROMOTE_URL is assigned before super.initialize() so
 * it is already set when the base setup runs.
 */
package com.quabetia.vibfriends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.quabetia.imfriends.IMFriendsApplication;
import com.quabetia.imfriends.common.SotatekEvent;
import com.quabetia.imfriends.controller.AdManager;
import com.quabetia.imfriends.controller.ControllerFactory;
import com.quabetia.imfriends.entity.UserEntity;
import com.quabetia.imfriends.util.AppConfig;
import com.quabetia.imfriends.util.Log;
import com.quabetia.imfriends.util.Observable;
import com.quabetia.imfriends.util.Observer;

public class ViberFriendsApplication extends IMFriendsApplication {
	@Override
	protected void initialize() {
		PROMOTE_URL = "http://promote.vendor.example/promote/viberfriends.htm";
		super.initialize();
		
		
		ControllerFactory.getUserController().addObserver(new Observer() {

			@Override
			public void update(Observable observable, SotatekEvent event) {
				switch (event.getCommand()) {
				case OPEN_IM:
					// The cast assumes OPEN_IM events carry a UserEntity; other data would throw
					// ClassCastException inside the observer.
					UserEntity userEntity = (UserEntity) event.getData();
					copyAndOpenViber(userEntity);
					break;

				default:
					break;
				}
			}
		});
	}
	
	@Override
	protected void initializeAppConfig() {
		AppConfig.getInstance().setServer("http://friends.vendor.example/imfriends/viber_friend/");
	}

	@Override
	protected AdManager.AdInfo createAdInfo() {
		return new AdManager.AdInfo() {

			@Override
			public String getStartAppId() {
				return "YOUR_STARTAPP_ID";
			}

			@Override
			public String getMobileCoreId() {
				return "";
			}

			@Override
			public String getAdmobId() {
				return "YOUR_ADMOB_ID";
			}

			@Override
			public int getAdType() {
				return AdManager.AD_TYPE_ADMOB;
			}
		};
	}
	
	@SuppressLint("NewApi")
	private void copyAndOpenViber(UserEntity userEntity) {
		
		String mobile = userEntity.getImId();
		// ClipData and android.content.ClipboardManager exist only from Honeycomb on, so older
		// devices use the text clipboard instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
			android.content.ClipData clipData = android.content.ClipData.newPlainText("ID", mobile);
			clipboardManager.setPrimaryClip(clipData);
		}
		else {
			android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
			clipboardManager.setText(mobile);
		}
		
		try {
			// Encoding escapes characters the URI cannot hold raw, so "+1 555" becomes
			// "%2B1%20555".
			Uri data = Uri.parse("tel:" + Uri.encode(mobile));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName("com.viber.voip", "com.viber.voip.WelcomeActivity");
			intent.setData(data);
			// The call starts from an Application context, not an Activity, so Android requires a
			// new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// If the target app is missing, this throws and the catch only logs, leaving the id on
			// the clipboard.
			startActivity(intent);
		} catch (Exception e) {
			Log.e("", e);
		}
	}
}
