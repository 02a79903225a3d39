package com.quabetia.imfriends;

import static com.quabetia.imfriends.TestSupport.click;
import static com.quabetia.imfriends.TestSupport.openSignup;
import static com.quabetia.imfriends.TestSupport.signUp;
import static com.quabetia.imfriends.TestSupport.toast;
import static com.quabetia.imfriends.TestSupport.type;
import static com.quabetia.imfriends.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.quabetia.imfriends.activity.LoginActivity;
import com.quabetia.imfriends.activity.SelectCountryActivity;
import com.quabetia.imfriends.activity.SignupActivity;
import com.quabetia.imfriends.controller.ControllerFactory;
import com.quabetia.imfriends.controller.UserController;
import com.quabetia.imfriends.entity.UserEntity;
import com.quabetia.imfriends.util.Constant;
import com.quabetia.imfriends.util.MD5;
import com.quabetia.imfriends.util.Preferences;
import com.quabetia.imfriends.util.Utils;

import java.io.File;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private final UserController mUsers = ControllerFactory.getUserController();

	private LoginActivity openLogin(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.usernameEditText, username);
		type(login, R.id.passwordEditText, password);
		click(login, R.id.loginButton);
		return login;
	}

	@Test
	public void logInStoresUserAndMd5OfPassword() throws Exception {
		final LoginActivity login = openLogin("anna", "anna123");
		waitFor(login::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("anna", mUsers.getUserData().getUsername());
		assertEquals(MD5.getMD5("anna123"), Preferences.getInstance().getString(Preferences.PREF_PASSWORD));
	}

	@Test
	public void logInRefusesEmptyFieldsAndShowsServersMessageForWrongPassword() throws Exception {
		LoginActivity login = openLogin("", "");
		assertEquals(login.getString(R.string.error_empty_username), toast());
		login = openLogin("anna", "");
		assertEquals(login.getString(R.string.error_empty_password), toast());

		final LoginActivity wrong = openLogin("anna", "wrong");
		waitFor(() -> wrong.findViewById(R.id.loginButton).isEnabled());
		assertEquals("Incorrect user name or password", toast());
		assertFalse(mUsers.isLoggedIn());
		assertFalse(wrong.isFinishing());
	}

	@Test
	public void storedLoginIsReadBackWhenTheAppStartsAgain() throws Exception {
		UserEntity user = signUp("secret");
		((IMFriendsApplication) RuntimeEnvironment.getApplication()).onCreate();

		UserController restarted = ControllerFactory.getUserController();
		assertTrue(restarted != mUsers && restarted.isLoggedIn());
		UserEntity stored = restarted.getUserData();
		assertEquals(user.getUsername(), stored.getUsername());
		assertEquals(user.getImId(), stored.getImId());
		assertEquals(user.getAge(), stored.getAge());
		assertEquals(user.getGender(), stored.getGender());
		assertEquals(user.getCountry().getCode(), stored.getCountry().getCode());
	}

	private ResolveInfo cropApp(String name) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example." + name;
		info.activityInfo.name = "com.example." + name + ".Crop";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
		return info;
	}

	/**
	 * Picks the avatar from the camera (item 0) or the gallery (item 1) and gives back the crop app's result;
	 * returns the picture that the camera or gallery gave.
	 */
	private File chooseAvatar(SignupActivity signup, int item, int cropApps) throws Exception {
		Intent crop = new Intent("com.android.camera.action.CROP").setType("image/*");
		for (int i = 0; i < cropApps; i++) {
			shadowOf(signup.getPackageManager()).addResolveInfoForIntent(crop, cropApp("crop" + i));
		}
		click(signup, R.id.avatarImageView);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent source = shadowOf(signup).getNextStartedActivityForResult().intent;
		File photo = File.createTempFile("photo", ".png");
		shadowOf(signup).receiveResult(source, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		if (cropApps > 1) {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(cropApps - 1);
		}
		Intent cropIntent = shadowOf(signup).getNextStartedActivityForResult().intent;
		assertEquals("com.example.crop" + (cropApps - 1), cropIntent.getComponent().getPackageName());
		Bitmap cropped = Bitmap.createBitmap(Constant.AVATAR_SIZE, Constant.AVATAR_SIZE, Bitmap.Config.ARGB_8888);
		shadowOf(signup).receiveResult(cropIntent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		return photo;
	}

	private void chooseGenderAndCountry(SignupActivity signup, int gender, String countryCode) {
		click(signup, R.id.genderEditText);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(gender);
		click(signup, R.id.countryEditText);
		Intent country = shadowOf(signup).getNextStartedActivityForResult().intent;
		assertEquals(SelectCountryActivity.class.getName(), country.getComponent().getClassName());
		shadowOf(signup).receiveResult(country, Activity.RESULT_OK,
				new Intent().putExtra(Constant.EXTRA_COUNTRY, Utils.getCountry(countryCode)));
	}

	@Test
	public void signUpSendsFormAndAvatarAndStoresNewUser() throws Exception {
		final SignupActivity signup = openSignup(Constant.REQUEST_SIGNUP);
		chooseAvatar(signup, 0, 1);
		String username = "dora" + System.nanoTime();
		type(signup, R.id.usernameEditText, username);
		type(signup, R.id.passwordEditText, "secret");
		type(signup, R.id.confirmPasswordEditText, "secret");
		type(signup, R.id.imEditText, "+84912345678");
		type(signup, R.id.ageEditText, "22");
		chooseGenderAndCountry(signup, 1, "VN");
		click(signup, R.id.signupButton);
		waitFor(signup::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
		UserEntity user = mUsers.getUserData();
		assertEquals(username, user.getUsername());
		assertEquals("+84912345678", user.getImId());
		assertEquals(22, user.getAge());
		assertEquals("Female", user.getGender().toString());
		assertEquals("VN", user.getCountry().getCode());
		assertEquals(MD5.getMD5("secret"), Preferences.getInstance().getString(Preferences.PREF_PASSWORD));
		byte[] png = new URL(user.getAvatarUrl()).openStream().readAllBytes();
		assertEquals("PNG", new String(png, 1, 3, "ascii"));
	}

	@Test
	public void signUpRefusesEachMissingField() throws Exception {
		SignupActivity signup = openSignup(Constant.REQUEST_SIGNUP);
		click(signup, R.id.signupButton);
		assertEquals(signup.getString(R.string.error_empty_avatar), toast());
		assertTrue("the gallery's own picture stays", chooseAvatar(signup, 1, 2).exists());

		int[][] steps = { { 0, R.string.error_empty_username }, { R.id.usernameEditText, R.string.error_empty_password },
				{ R.id.passwordEditText, R.string.error_password_not_match },
				{ R.id.confirmPasswordEditText, R.string.error_empty_im }, { R.id.imEditText, R.string.error_empty_age },
				{ R.id.ageEditText, R.string.error_empty_gender } };
		for (int[] step : steps) {
			if (step[0] != 0) {
				type(signup, step[0], step[0] == R.id.ageEditText ? "40" : "x");
			}
			click(signup, R.id.signupButton);
			assertEquals(signup.getString(step[1]), toast());
		}
		click(signup, R.id.genderEditText);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(signup, R.id.signupButton);
		assertEquals(signup.getString(R.string.error_empty_country), toast());
		assertFalse(signup.isFinishing());
	}

	@Test
	public void editProfileNeedsLoginThenUpdatesWithAndWithoutPasswordAndLogsOut() throws Exception {
		ActivityController<SignupActivity> controller = Robolectric.buildActivity(SignupActivity.class,
				new Intent().putExtra(Constant.EXTRA_REQUEST_CODE, Constant.REQUEST_EDIT_PROFILE)).setup();
		final SignupActivity profile = controller.get();
		Intent login = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		controller.pause();
		UserEntity user = signUp("old-secret");
		shadowOf(profile).receiveResult(login, Activity.RESULT_OK, null);
		controller.resume();

		assertEquals(user.getUsername(), ((EditText) profile.findViewById(R.id.usernameEditText)).getText().toString());
		type(profile, R.id.imEditText, "+15550199");
		click(profile, R.id.signupButton);
		waitFor(profile::isFinishing);
		assertEquals(profile.getString(R.string.profile_updated), toast());
		assertEquals("+15550199", mUsers.getUserData().getImId());
		assertEquals(MD5.getMD5("old-secret"), Preferences.getInstance().getString(Preferences.PREF_PASSWORD));

		final SignupActivity again = openSignup(Constant.REQUEST_EDIT_PROFILE);
		chooseAvatar(again, 0, 1);
		type(again, R.id.passwordEditText, "new-secret");
		type(again, R.id.confirmPasswordEditText, "new-secret");
		click(again, R.id.signupButton);
		waitFor(again::isFinishing);
		assertEquals(MD5.getMD5("new-secret"), Preferences.getInstance().getString(Preferences.PREF_PASSWORD));
		assertFalse(mUsers.getUserData().getAvatarUrl().endsWith("/"));

		final LoginActivity relogin = openLogin(user.getUsername(), "new-secret");
		waitFor(relogin::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(relogin).getResultCode());

		SignupActivity last = openSignup(Constant.REQUEST_EDIT_PROFILE);
		click(last, R.id.logoutButton);
		assertFalse(mUsers.isLoggedIn());
		assertTrue(last.isFinishing());
	}
}
