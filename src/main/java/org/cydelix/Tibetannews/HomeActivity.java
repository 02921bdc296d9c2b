/*
 * Expects an intent whose extras hold the title under PlayListFragment.ID_TITLE. The title goes to
 * the window, and the whole extras bundle is handed on unchanged as the fragment's arguments.
 */
package org.cydelix.Tibetannews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.cydelix.fragment.ChannelVideoFragment;
import org.cydelix.fragment.PlayListFragment;

/**
 * One playlist: its title, and its videos listed by a ChannelVideoFragment given the playlist's id.
 */
public class HomeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(PlayListFragment.ID_TITLE));
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// itself, so adding it again would stack a second copy over android.R.id.content.
		if (savedInstanceState == null) {
			Fragment videos = new ChannelVideoFragment();
			videos.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commit();
		}
	}
}
