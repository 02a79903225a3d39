/*
 * Asks for a username and password and reports the outcome to the caller. It returns RESULT_OK
 * after a successful login, RESULT_SIGNUP when the user picks sign-up (the caller's BaseActivity
 * then opens the sign-up screen), and RESULT_CANCELED otherwise. login checks that both fields are
 * filled, hashes the password with MD5, disables the button and calls the user controller. The
 * controller's notifier answers through update with either REQUEST_ERROR, which re-enables the
 * button and shows a toast, or RECEIVED_USER_DATA, which stores the password hash and closes the
 * screen.
 */
package com.quabetia.imfriends.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.quabetia.imfriends.R;
import com.quabetia.imfriends.common.SotatekEvent;
import com.quabetia.imfriends.controller.ControllerFactory;
import com.quabetia.imfriends.controller.UserController;
import com.quabetia.imfriends.request.BaseRequest;
import com.quabetia.imfriends.util.Constant;
import com.quabetia.imfriends.util.MD5;
import com.quabetia.imfriends.util.Observable;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private UserController mUserController = ControllerFactory.getUserController();

	private BootstrapEditText mUsernameEditText;

	private EditText mPasswordEditText;

	private BootstrapButton mLoginButton;

	private BootstrapButton mSignupButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_login);

		mUsernameEditText = (BootstrapEditText) findViewById(R.id.usernameEditText);
		mPasswordEditText = (EditText) findViewById(R.id.passwordEditText);
		mLoginButton = (BootstrapButton) findViewById(R.id.loginButton);
		mSignupButton = (BootstrapButton) findViewById(R.id.signupButton);

		mLoginButton.setOnClickListener(this);
		mSignupButton.setOnClickListener(this);

		// Stays RESULT_CANCELED if the user leaves with back or the up button.
		setResult(RESULT_CANCELED);

		// update receives the user controller's login response events only while this screen is
		// resumed.
		observe(mUserController.getNotifier());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginButton:
			login();
			break;

		case R.id.signupButton:
			// The login screen only reports the choice; the caller opens the sign-up screen.
			this.setResult(Constant.RESULT_SIGNUP);
			this.finish();
			break;
		}
	}

	@Override
	public void update(Observable observable, SotatekEvent event) {
		super.update(observable, event);
		switch (event.getCommand()) {
		case REQUEST_ERROR:
			setSupportProgressBarIndeterminateVisibility(false);
			mLoginButton.setEnabled(true);
			BaseRequest.RequestError error = (BaseRequest.RequestError) event.getData();
			String message = error.getErrorMessage();
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			break;

		case RECEIVED_USER_DATA:
			setSupportProgressBarIndeterminateVisibility(false);
			// login keeps no copy of the hash, so the field is read and hashed again in the same
			// way before saving.
			String password = mPasswordEditText.getText().toString();
			mUserController.saveEncryptedPassword(MD5.getMD5(password));
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	private void login() {
		String username = mUsernameEditText.getText().toString();
		String password = mPasswordEditText.getText().toString();

		if (verifyUsernameAndPassword(username, password)) {
			// Only the MD5 hash is sent; the text field still holds the plain password.
			password = MD5.getMD5(password);

			setSupportProgressBarIndeterminateVisibility(true);
			// Prevents duplicate login requests until update reports an outcome.
			mLoginButton.setEnabled(false);
			
			mUserController.login(username, password);
		}
	}

	private boolean verifyUsernameAndPassword(String username, String password) {
		// check input
		boolean ret = false;
		// The username is checked first, so when both fields are empty only the username error is
		// shown and it takes focus.
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(this, R.string.error_empty_username, Toast.LENGTH_SHORT).show();
			mUsernameEditText.requestFocus();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.error_empty_password, Toast.LENGTH_SHORT).show();
			mPasswordEditText.requestFocus();
		} else {
			ret = true;
		}

		return ret;
	}
}
