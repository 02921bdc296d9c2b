/*
 * Robolectric tests that run the channel, playlist and player screens against a local FeedServer
 * built from the feeds.tsv resource. Setup makes AsyncTasks run at once on the calling thread and
 * sets TabActivity.USER_ID to a channel the data holds. Each test builds an activity, idles the
 * main looper so posted work finishes, and reads rows from the list adapters. The tests cover
 * listing, a wrong channel id, no network, leaving mid-load, tab switching, tap to play, long
 * press to share and opening a playlist.
 */
package org.cydelix.Tibetannews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import feedserver.FeedServer;

import org.cydelix.fragment.PlayListFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelFeedTest {

	private FeedServer server;

	@Before
	public void startFeedServer() throws Exception {
		server = new FeedServer(getClass().getResourceAsStream("/feeds.tsv"));
		// With a direct executor, every AsyncTask's background work runs synchronously, so the
		// lists are filled once the looper is idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// USER_ID is static and survives between tests, so each test starts from this value and
		// some tests change it.
		TabActivity.USER_ID = "VOAKunleng";
	}

	@After
	public void stopFeedServer() {
		// Stopping frees ports 80 and 443, which the next test's server binds again.
		server.stop();
	}

	private static TabActivity openChannel() {
		TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
		// Idling runs the posted fragment transactions and the tasks' results, so the lists are
		// filled when this returns.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void showTab(TabActivity activity, int tab) {
		((FragmentTabHost) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).setCurrentTab(tab);
		// Runs the tab's pending fragment transaction now, so its views can be found right after
		// the switch.
		activity.getSupportFragmentManager().executePendingTransactions();
	}

	private static String text(ListView list, int position, int id) {
		// Builds a fresh row with no recycled view, so the check reads what the adapter binds, not
		// what the ListView happened to lay out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void videosTabListsTheChannelsVideosWithDurationAndThumbnail() throws Exception {
		ListView videos = openChannel().findViewById(R.id.list_view_video);

		assertEquals(3, videos.getAdapter().getCount());
		assertEquals("Morning news", text(videos, 0, R.id.video_title));
		// The duration is expected in this formatted form: 1 hour, 2 minutes and 5 seconds,
		// written as 1hh :2mm :5ss.
		assertEquals("1hh :2mm :5ss", text(videos, 0, R.id.video_duration));
		assertEquals("Talk", text(videos, 2, R.id.video_title));
		ImageView poster = (ImageView) videos.getAdapter().getView(1, null, videos).findViewById(R.id.video_poster);
		// The poster is set later from a background thread through a posted runnable, so the test
		// polls up to 100 times at 50 ms, about 5 seconds, idling the looper on each pass. The
		// cast works even before loading because setImageBitmap(null) still installs a
		// BitmapDrawable with a null bitmap.
		for (int i = 0; i < 100 && ((BitmapDrawable) poster.getDrawable()).getBitmap() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(((BitmapDrawable) poster.getDrawable()).getBitmap());
	}

	@Test
	public void unknownChannelOrNoNetworkIsToldInAToast() {
		// A channel the data doesn't hold makes the server answer 404. The screen is expected to
		// report that in a toast whose text is matched exactly.
		TabActivity.USER_ID = "nosuchchannel";
		openChannel();
		assertEquals("Channel id is worng", ShadowToast.getTextOfLatestToast());

		Context context = RuntimeEnvironment.getApplication();
		// A null active network is what InternetConnection reads as offline. The toast must appear
		// and the video list must stay empty.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		TabActivity.USER_ID = "VOAKunleng";
		ListView videos = openChannel().findViewById(R.id.list_view_video);
		assertEquals("Check Your Network Connection", ShadowToast.getTextOfLatestToast());
		assertEquals(0, videos.getAdapter().getCount());
	}

	@Test
	public void leavingWhileAWrongChannelLoadsClosesItsDialogsWithoutACrash() {
		// With a wrong channel, each tab's load is expected to show a dialog. Destroying the
		// activity must close both, and the final idle runs whatever was still posted, which must
		// not crash after the activity is gone.
		TabActivity.USER_ID = "nosuchchannel";
		ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
		Dialog videosLoading = ShadowDialog.getLatestDialog();
		showTab(controller.get(), 1);
		Dialog playlistsLoading = ShadowDialog.getLatestDialog();
		controller.pause().stop().destroy();
		assertFalse(videosLoading.isShowing());
		assertFalse(playlistsLoading.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void switchingTabsWhilePlaylistsLoadKeepsOneCopyOfEach() {
		// The looper is not idled between switches, so the playlist tab is shown, left and shown
		// again while its load is still pending. The idle afterwards must leave exactly two
		// playlists, not a doubled list.
		TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
		showTab(activity, 1);
		showTab(activity, 0);
		showTab(activity, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());
	}

	@Test
	public void tapPlaysTheVideoAndLongPressSharesItsLink() {
		TabActivity activity = openChannel();
		ListView videos = activity.findViewById(R.id.list_view_video);

		// Position 1 is expected to play video v2. A player activity is then built from the same
		// intent to check the URL its WebView loaded.
		videos.performItemClick(null, 1, 0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(YoutubePlayerActivity.class.getName(), play.getComponent().getClassName());
		WebView player = (WebView) ((ViewGroup) Robolectric.buildActivity(YoutubePlayerActivity.class, play).setup()
				.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://www.youtube.com/embed/v2?autoplay=1", shadowOf(player).getLastLoadedUrl());

		// The long-press listener is called directly with position 2. The share must go through a
		// chooser whose wrapped intent carries v3's watch link as EXTRA_TEXT.
		videos.getOnItemLongClickListener().onItemLongClick(videos, null, 2, 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://www.youtube.com/watch?v=v3", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void playlistsTabListsThePlaylistsAndATapOpensOne() {
		TabActivity activity = openChannel();
		showTab(activity, 1);
		// The second tab's fragment and its load finish only after this idle.
		shadowOf(Looper.getMainLooper()).idle();
		ListView playlists = activity.findViewById(R.id.list_view);

		assertEquals(2, playlists.getAdapter().getCount());
		assertEquals("News", text(playlists, 0, R.id.video_title));
		assertEquals("Talk shows", text(playlists, 1, R.id.video_title));

		// A playlist tap must hand HomeActivity both the title and the playlist id, which
		// HomeActivity passes on as its fragment's arguments.
		playlists.performItemClick(null, 1, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("Talk shows", open.getStringExtra(PlayListFragment.ID_TITLE));
		assertEquals("PLtalk", open.getStringExtra(PlayListFragment.ID_EXTRA));
	}

	@Test
	public void playlistShowsItsTitleAndOnlyItsVideos() {
		// HomeActivity is started directly with the two extras a playlist tap sends, so this test
		// doesn't depend on the playlists tab.
		Intent open = new Intent().putExtra(PlayListFragment.ID_TITLE, "News").putExtra(PlayListFragment.ID_EXTRA, "PLnews");
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView videos = activity.findViewById(R.id.list_view_video);

		assertEquals("News", activity.getTitle().toString());
		// Only the playlist's two videos may be listed, not the channel's whole upload list.
		assertEquals(2, videos.getAdapter().getCount());
		assertEquals("Morning news", text(videos, 0, R.id.video_title));
		assertEquals("Evening news", text(videos, 1, R.id.video_title));

		videos.performItemClick(null, 1, 0);
		assertEquals("v2", shadowOf(activity).getNextStartedActivity().getStringExtra(YoutubePlayerActivity.ID));
	}
}
