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
	 * Shows one tab per label and fragment class given in pairs.
	 */
	static void showTabs(FragmentActivity activity, Object... tabs) {
		FragmentTabHost tabHost = new FragmentTabHost(activity);
		tabHost.setup(activity, activity.getSupportFragmentManager(), R.id.tab_content);
		for (int i = 0; i < tabs.length; i += 2) {
			tabHost.addTab(tabHost.newTabSpec((String) tabs[i]).setIndicator((String) tabs[i]),
					(Class<?>) tabs[i + 1], null);
		}
		activity.setContentView(tabHost);
	}
}
