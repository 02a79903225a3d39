/*
 * Lets a logged-in user type a message and post it. The post button is enabled only while the text
 * field holds text. Posting shows the progress spinner, disables the button and hands the text to
 * the message controller. The controller's notifier then reports REQUEST_ERROR or
 * ADD_MESSAGE_COMPLETE to update, which BaseActivity registers only while the screen is resumed.
 * If the user is not logged in, the login screen is opened on top, and onActivityResult closes
 * this screen when login or sign-up is abandoned. The result stays RESULT_CANCELED unless a post
 * completes.
 */
package com.quabetia.imfriends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.quabetia.imfriends.R;
import com.quabetia.imfriends.common.SotatekEvent;
import com.quabetia.imfriends.controller.ControllerFactory;
import com.quabetia.imfriends.controller.MessageController;
import com.quabetia.imfriends.controller.UserController;
import com.quabetia.imfriends.request.BaseRequest;
import com.quabetia.imfriends.util.Constant;
import com.quabetia.imfriends.util.Observable;

public class AddMessageActivity extends BaseActivity implements View.OnClickListener {

	private UserController mUserController = ControllerFactory.getUserController();

	private MessageController mMessageController = ControllerFactory.getMessageController();

	private BootstrapEditText mMessageEditText;

	private BootstrapButton mPostButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_add_message);

		mMessageEditText = (BootstrapEditText) findViewById(R.id.messageEditText);
		mPostButton = (BootstrapButton) findViewById(R.id.postButton);

		mPostButton.setOnClickListener(this);

		initMessageEditText();
		updatePostButtonStatus();

		// This default result is what the caller sees if the user leaves with back or the login is
		// abandoned.
		setResult(RESULT_CANCELED);

		// The listener is only queued here; BaseActivity attaches it in onResume and detaches it
		// in onPause.
		observe(mMessageController.getNotifier());

		if (!mUserController.isLoggedIn()) {
			startLoginActivity();
		}

		showAds(R.id.adsContainer);
	}

	private void initMessageEditText() {
		mMessageEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so deleting the last character disables the button again.
				updatePostButtonStatus();
			}
		});
	}

	private void updatePostButtonStatus() {
		// The button is disabled when the text is empty, so postMessage never sends an empty
		// string.
		mPostButton.setEnabled(!TextUtils.isEmpty(mMessageEditText.getText()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.postButton:
			postMessage();
			break;
		}
	}

	private void postMessage() {
		String message = mMessageEditText.getText().toString();

		setSupportProgressBarIndeterminateVisibility(true);
		// Disabled so a second tap cannot post again while the first request is pending; both
		// outcomes in update enable it again.
		mPostButton.setEnabled(false);

		mMessageController.postMessage(message);
	}

	@Override
	public void update(Observable observable, SotatekEvent event) {
		super.update(observable, event);
		switch (event.getCommand()) {
		case REQUEST_ERROR:
			setSupportProgressBarIndeterminateVisibility(false);
			mPostButton.setEnabled(true);
			
			BaseRequest.RequestError error = (BaseRequest.RequestError) event.getData();
			// A bad-credentials error means the stored login no longer works, so the user is asked
			// to log in again instead of shown a toast.
			if (Constant.ERROR_INCORRECT_USERNAME_OR_PASSWORD.equals(error.getErrorCode())) {
				startLoginActivity();
			} else {
				String message = error.getErrorMessage();
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
			break;

		case ADD_MESSAGE_COMPLETE:
			// Clearing the text also disables the button through the text watcher, and the
			// following line turns it back on.
			mMessageEditText.setText("");

			setSupportProgressBarIndeterminateVisibility(false);
			mPostButton.setEnabled(true);

			setResult(RESULT_OK);

			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Must run first: on RESULT_SIGNUP the base class opens the sign-up screen.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case Constant.REQUEST_LOGIN:
			// On RESULT_SIGNUP BaseActivity has opened the sign-up screen, whose result comes next.
			if (resultCode != RESULT_OK && resultCode != Constant.RESULT_SIGNUP) {
				this.finish();
			}
			break;

		case Constant.REQUEST_SIGNUP:
			// Only a cancelled sign-up closes the screen; any other result leaves the user on the
			// compose screen.
			if (resultCode == RESULT_CANCELED) {
				this.finish();
			}
			break;
		}
	}
}
