/*
 * Checks the launcher's first tab. The fixed channel titles must appear in order, leading spaces
 * included. Tapping a row must set TabActivity.USER_ID to that channel's path before TabActivity
 * starts.
 */
package org.cydelix.Tibetannews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherListsTheChannelsAndATapOpensTheChosenOne() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first tab's fragment is already in place after setup, so the list is found without
		// idling the looper.
		ListView channels = activity.findViewById(R.id.list_view);
		// Titles are compared exactly, so the leading spaces of the last two are part of the
		// expected data.
		String[] titles = { "VOA Tibetan", "RFA Tibetan", "Voice of Tibet", "Tibetan Online TV",
				"Boston Tibetan Truthful Public Talk", "Students for Free Tibet", "Tibetan Comedy Shows",
				" Heart Tibetan Comedy Shows", " Tibet Choongchoong" };
		assertEquals(titles.length, channels.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			TextView title = (TextView) channels.getAdapter().getView(i, null, channels).findViewById(R.id.video_title);
			assertEquals(titles[i], title.getText().toString());
		}

		// Position 2 is the third channel; its path, not its title, becomes USER_ID.
		channels.performItemClick(null, 2, 0);

		assertEquals("TheVOTbeamRadio", TabActivity.USER_ID);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(TabActivity.class.getName(), started.getComponent().getClassName());
	}
}
