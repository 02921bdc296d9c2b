/*
 * Both the launcher and the channel screen build their tabs through showTabs, which creates a
 * FragmentTabHost in code, binds it to the activity's fragment manager and makes it the content
 * view. USER_ID is static, so it keeps its value across activity instances until it is set again.
 */
package org.cydelix.Tibetannews;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;

import org.cydelix.fragment.ChannelVideoFragment;
import org.cydelix.fragment.PlayListFragment;

/**
 * A channel's videos and playlists, as two tabs.
 */
public class TabActivity extends FragmentActivity {

	/**
	 * Path of the channel shown, set by the channel list before this activity starts.
	 */
	public static String USER_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTabs(this, "Videos", ChannelVideoFragment.class, "Playlists", PlayListFragment.class);
	}

	/**
	 * Shows two tabs, each a label and the fragment class it holds.
	 */
	static void showTabs(FragmentActivity activity, String firstLabel, Class<?> first, String secondLabel,
			Class<?> second) {
		FragmentTabHost tabHost = new FragmentTabHost(activity);
		// setup must come before addTab; a host with no tab widget of its own builds one, plus a
		// container with id R.id.tab_content, so no layout file is needed.
		tabHost.setup(activity, activity.getSupportFragmentManager(), R.id.tab_content);
		// The label is both the tab's tag and its indicator text, so two tabs with the same label
		// would share a tag. The null bundle gives the tab's fragment no arguments.
		tabHost.addTab(tabHost.newTabSpec(firstLabel).setIndicator(firstLabel), first, null);
		tabHost.addTab(tabHost.newTabSpec(secondLabel).setIndicator(secondLabel), second, null);
		activity.setContentView(tabHost);
	}
}
