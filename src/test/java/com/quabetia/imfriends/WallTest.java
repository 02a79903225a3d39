package com.quabetia.imfriends;

import static com.quabetia.imfriends.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.quabetia.imfriends.activity.MainActivity;
import com.quabetia.imfriends.dto.MessageDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallTest {

	@Test
	public void startShowsNewestMessagesOfTheServer() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.messageListView);
		waitFor(() -> list.getCount() > 0);
		MessageDto first = (MessageDto) list.getItemAtPosition(0);
		assertEquals("Good night from Madrid", first.getMessage().getMessage());
		assertEquals("ben", first.getWriter().getUsername());
	}
}
