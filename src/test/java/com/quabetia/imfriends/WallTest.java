/*
 * Checks the message wall against the StubServer. The first page is compared with what getMessages
 * returns when fetched directly, and scrolling to the last row must append the next older page.
 * Tapping a message must open its writer's profile read-only, and that profile's open-IM button
 * must copy the IM id and start Viber with a tel: URI.
 */
package com.quabetia.imfriends;

import static com.quabetia.imfriends.TestSupport.openWall;
import static com.quabetia.imfriends.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quabetia.imfriends.activity.MainActivity;
import com.quabetia.imfriends.activity.SignupActivity;
import com.quabetia.imfriends.dto.MessageDto;
import com.quabetia.imfriends.entity.UserEntity;
import com.quabetia.imfriends.util.Constant;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WallTest {

	private long idAt(ListView list, int position) {
		return ((MessageDto) list.getItemAtPosition(position)).getMessage().getId();
	}

	@Test
	public void startShowsNewestMessagesOfTheServer() throws Exception {
		ListView list = openWall();
		// Reads getMessages straight from the server; the "\A" delimiter makes Scanner return the
		// whole body as one token.
		String json = new Scanner(new URL(StubServer.url() + "index.php/messages/getMessages").openStream()).useDelimiter("\\A").next();
		JSONObject newest = new JSONObject(json).getJSONArray("messages").getJSONObject(0);

		// Expects a full page, so the server must hold at least PAGE_SIZE messages.
		assertEquals(StubServer.PAGE_SIZE, list.getCount());
		MessageDto first = (MessageDto) list.getItemAtPosition(0);
		assertEquals(newest.getLong("id"), first.getMessage().getId());
		assertEquals(newest.getString("message"), first.getMessage().getMessage());
		assertEquals(newest.getString("username"), first.getWriter().getUsername());
		assertEquals(newest.getLong("user_id"), first.getWriter().getId());
	}

	@Test
	public void reachingTheEndLoadsOlderMessages() throws Exception {
		final ListView list = openWall();
		// Selecting the last row is what must trigger the request for older messages.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getCount() > StubServer.PAGE_SIZE);

		// Ids must drop by exactly one from row to row, also where the two pages join. With 25
		// server messages, the first page runs from 25 to 16 and the next from 15 to 6.
		for (int i = 1; i < list.getCount(); i++) {
			assertEquals(idAt(list, i - 1) - 1, idAt(list, i));
		}
	}

	@Test
	public void tapOpensWritersProfileWhoseOpenImCopiesIdAndLaunchesViber() throws Exception {
		ListView list = openWall();
		UserEntity writer = ((MessageDto) list.getItemAtPosition(0)).getWriter();
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The list's context is the MainActivity, whose shadow records the start instead of
		// launching it.
		Intent intent = shadowOf((MainActivity) list.getContext()).getNextStartedActivityForResult().intent;
		assertEquals(Constant.REQUEST_VIEW_PROFILE, intent.getIntExtra(Constant.EXTRA_REQUEST_CODE, Constant.REQUEST_NO_CODE));

		// Built from the captured intent, SignupActivity shows the writer's profile with its
		// signup button hidden.
		SignupActivity profile = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
		assertEquals(writer.getUsername(), ((EditText) profile.findViewById(R.id.usernameEditText)).getText().toString());
		assertEquals(writer.getImId(), ((EditText) profile.findViewById(R.id.imEditText)).getText().toString());
		assertEquals(View.GONE, profile.findViewById(R.id.signupButton).getVisibility());
		profile.findViewById(R.id.openImButton).performClick();

		Application app = RuntimeEnvironment.getApplication();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(writer.getImId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Intent viber = shadowOf(app).getNextStartedActivity();
		assertEquals("com.viber.voip", viber.getComponent().getPackageName());
		// A plus sign must reach Viber encoded: an IM id of +15550100 gives tel:%2B15550100.
		assertEquals("tel:" + writer.getImId().replace("+", "%2B"), viber.getDataString());
		// Launching Viber must leave the profile open.
		assertTrue(profile.findViewById(R.id.openImButton).isShown());
	}
}
