package com.quabetia.imfriends;

import static com.quabetia.imfriends.TestSupport.click;
import static com.quabetia.imfriends.TestSupport.openWall;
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
import android.widget.ListView;

import com.quabetia.imfriends.activity.AddMessageActivity;
import com.quabetia.imfriends.activity.LoginActivity;
import com.quabetia.imfriends.activity.MainActivity;
import com.quabetia.imfriends.activity.SignupActivity;
import com.quabetia.imfriends.dto.MessageDto;
import com.quabetia.imfriends.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

	private MainActivity mWall;

	private AddMessageActivity openAddMessage() throws Exception {
		mWall = (MainActivity) openWall().getContext();
		shadowOf(mWall).clickMenuItem(Constant.REQUEST_ADD_MESSAGE);
		Intent intent = shadowOf(mWall).peekNextStartedActivityForResult().intent;
		assertEquals(Constant.REQUEST_ADD_MESSAGE, intent.getIntExtra(Constant.EXTRA_REQUEST_CODE, Constant.REQUEST_NO_CODE));
		return Robolectric.buildActivity(AddMessageActivity.class, intent).setup().get();
	}

	private String post(final AddMessageActivity add) throws Exception {
		assertFalse(add.findViewById(R.id.postButton).isEnabled());
		String text = "Hello " + System.nanoTime();
		type(add, R.id.messageEditText, text);
		assertTrue(add.findViewById(R.id.postButton).isEnabled());
		click(add, R.id.postButton);
		waitFor(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		return text;
	}

	private MessageDto newestOnWall(final String text) throws Exception {
		shadowOf(mWall).receiveResult(shadowOf(mWall).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		final ListView list = (ListView) mWall.findViewById(R.id.messageListView);
		waitFor(() -> text.equals(((MessageDto) list.getItemAtPosition(0)).getMessage().getMessage()));
		return (MessageDto) list.getItemAtPosition(0);
	}

	@Test
	public void postNeedsLoginOrSignUpThenClosesAndWallShowsIt() throws Exception {
		AddMessageActivity notLoggedIn = openAddMessage();
		Intent login = shadowOf(notLoggedIn).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen's sign-up button answers RESULT_SIGNUP: the sign-up screen opens and the post stays.
		shadowOf(notLoggedIn).receiveResult(login, Constant.RESULT_SIGNUP, null);
		assertFalse(notLoggedIn.isFinishing());
		Intent signup = shadowOf(notLoggedIn).getNextStartedActivityForResult().intent;
		assertEquals(SignupActivity.class.getName(), signup.getComponent().getClassName());

		String writer = signUp("secret").getUsername();
		shadowOf(notLoggedIn).receiveResult(signup, Activity.RESULT_OK, null);
		String text = post(notLoggedIn);
		assertEquals(writer, newestOnWall(text).getWriter().getUsername());
	}

	@Test
	public void postAfterServerForgotSessionLogsInSilentlyAndGoesThrough() throws Exception {
		signUp("secret");
		StubServer.get().forgetSessions();
		String text = post(openAddMessage());
		newestOnWall(text);
	}

	@Test
	public void postWhileServerKeepsRefusingTheSessionShowsItsMessageOnce() throws Exception {
		signUp("secret");
		StubServer.get().refuseSessions(true);
		try {
			final AddMessageActivity add = openAddMessage();
			type(add, R.id.messageEditText, "Hello");
			click(add, R.id.postButton);
			waitFor(() -> add.findViewById(R.id.postButton).isEnabled());
			assertEquals("Please log in", toast());
			assertFalse(add.isFinishing());
		} finally {
			StubServer.get().refuseSessions(false);
		}
	}
}
