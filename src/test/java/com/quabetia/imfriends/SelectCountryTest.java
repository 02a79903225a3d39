/*
 * Runs the country picker as signup uses it. The click on the country field is captured as a
 * start-for-result intent, and the picker is built from that intent. The test checks that the
 * search box filters the list and that clearing it resets the list. The picked country's result
 * intent is then fed back to signup.
 */
package com.quabetia.imfriends;

import static com.quabetia.imfriends.TestSupport.openSignup;
import static com.quabetia.imfriends.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quabetia.imfriends.activity.SelectCountryActivity;
import com.quabetia.imfriends.activity.SignupActivity;
import com.quabetia.imfriends.entity.Country;
import com.quabetia.imfriends.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectCountryTest {

	@Test
	public void searchFiltersCountriesAndPickGoesBackToSignup() throws Exception {
		SignupActivity signup = openSignup(Constant.REQUEST_SIGNUP);
		signup.findViewById(R.id.countryEditText).performClick();
		// Robolectric only records the start, so nothing opens here. The same intent is reused in
		// receiveResult below so that its request code matches.
		Intent request = shadowOf(signup).getNextStartedActivityForResult().intent;
		SelectCountryActivity select = Robolectric.buildActivity(SelectCountryActivity.class, request).setup().get();
		ListView list = (ListView) select.findViewById(R.id.countryListView);
		// The unfiltered list has one row for each entry of CountryCodes.
		int all = select.getResources().getStringArray(R.array.CountryCodes).length;
		assertEquals(all, list.getCount());

		// The misspelt query must still rank Germany first, so the filter is expected to match
		// loosely rather than by substring.
		type(select, R.id.searchEditText, "germny");
		assertEquals("Germany", list.getItemAtPosition(0));
		type(select, R.id.searchEditText, "");
		assertEquals(all, list.getCount());
		type(select, R.id.searchEditText, "viet");
		assertEquals("Vietnam", list.getItemAtPosition(0));
		list.performItemClick(null, 0, 0);

		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		Intent result = shadowOf(select).getResultIntent();
		assertEquals("VN", ((Country) result.getSerializableExtra(Constant.EXTRA_COUNTRY)).getCode());
		shadowOf(signup).receiveResult(request, Activity.RESULT_OK, result);
		assertEquals("Vietnam", ((EditText) signup.findViewById(R.id.countryEditText)).getText().toString());
	}
}
