package com.quabetia.imfriends;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.quabetia.imfriends.activity.MainActivity;
import com.quabetia.imfriends.activity.SignupActivity;

import com.quabetia.imfriends.controller.ControllerFactory;
import com.quabetia.imfriends.controller.UserController;
import com.quabetia.imfriends.entity.UserEntity;
import com.quabetia.imfriends.util.Constant;
import com.quabetia.imfriends.util.Gender;
import com.quabetia.imfriends.util.MD5;
import com.quabetia.imfriends.util.Utils;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the main looper until the app's background work (requests to the StubServer) has come back.
 */
public class TestSupport {

	/**
	 * Gives up with an AssertionError after about 10 seconds of wall time. Each round sleeps in
	 * real time so background threads can finish, then runs 10 ms of the main looper so their
	 * posted results reach the views. A condition that is already true returns at once without
	 * running the looper.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Signs a new user up through the app's controller and keeps the MD5 of the password, as the screens do. */
	public static UserEntity signUp(String password) throws Exception {
		UserController users = ControllerFactory.getUserController();
		// The nanoTime suffix keeps each user name unique, because the server refuses a name it
		// already has.
		UserEntity user = new UserEntity(-1L, "user" + System.nanoTime(), "+15550100", 30, Gender.MALE,
				Utils.getCountry("US"), null);
		user.setPassword(password);
		users.signup(user, null);
		// Signup only starts the request; the user is not logged in until its answer has run on
		// the main looper.
		waitFor(users::isLoggedIn);
		users.saveEncryptedPassword(MD5.getMD5(password));
		return users.getUserData();
	}

	/** Starts the wall and waits for the server's newest messages. */
	public static ListView openWall() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.messageListView);
		waitFor(() -> list.getCount() > 0);
		return list;
	}

	/** Opens SignupActivity as its callers start it, with the given request code. */
	public static SignupActivity openSignup(int requestCode) {
		Intent intent = new Intent().putExtra(Constant.EXTRA_REQUEST_CODE, requestCode);
		return Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
	}

	public static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
