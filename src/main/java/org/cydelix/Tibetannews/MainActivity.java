/*
 * The whole screen is built by TabActivity.showTabs, and tab order is fixed by argument order: the
 * channel list is tab index 0 and the add form is index 1.
 */
package org.cydelix.Tibetannews;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.cydelix.fragment.AddChannelFragment;
import org.cydelix.fragment.YoutubeChannelListFragment;

/**
 * Launcher: the channel list and the form to add a channel, as two tabs.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabActivity.showTabs(this, "Channels", YoutubeChannelListFragment.class, "Add Channel",
				AddChannelFragment.class);
	}
}
