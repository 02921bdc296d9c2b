/*
 * Shows the videos of one YouTube feed in a list, chosen when the view is built. With no arguments
 * it is the video feed of the channel in TabActivity.USER_ID; with arguments it is the playlist
 * whose id is under PlayListFragment.ID_EXTRA. startLoading checks the network and then runs
 * LoadMoviesAsync. That task parses the feed off the main thread and adds each Video to the shared
 * list, which the adapter shows. A tap opens the player for that video and a long press shares its
 * watch link.
 */
package org.cydelix.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.cydelix.Tibetannews.R;
import org.cydelix.Tibetannews.TabActivity;
import org.cydelix.Tibetannews.YoutubePlayerActivity;
import org.cydelix.adapter.YouTubeVideoListAdapter;
import org.cydelix.javafiles.InternetConnection;
import org.cydelix.javafiles.RssFeedParser;
import org.cydelix.javafiles.UrlFormatter;
import org.cydelix.javafiles.Video;
import org.w3c.dom.NodeList;

public class ChannelVideoFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public static final String PROCESS_DIALOG_MSG = "Loading...";
	/**
	 * The same list object is given to the adapter, so items added to it appear after
	 * notifyDataSetChanged.
	 */
	List<Video> list;
	private YouTubeVideoListAdapter adapter;
	public String URL;

	private ListView movieList;
	/**
	 * Kept so onDestroyView can cancel the running load and close its dialog. It stays null when
	 * no network was found.
	 */
	private LoadMoviesAsync task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.video_list_view, container,false);

		list = new ArrayList<Video>();
		adapter = new YouTubeVideoListAdapter(getActivity(), list);
		movieList = v.findViewById(R.id.list_view_video);
		movieList.setAdapter(adapter);
		movieList.setOnItemClickListener(this);
		movieList.setOnItemLongClickListener(this);

		// USER_ID is a static field set by the channel list before TabActivity starts. It is read
		// once, when this view is built. HomeActivity gives a playlist's id instead.
		URL = getArguments() == null ? UrlFormatter.buildUrlForYoutubeVideolistFeed(TabActivity.USER_ID)
				: UrlFormatter.buildUrlForYoutubePlaylistFeed(getArguments().getString(PlayListFragment.ID_EXTRA));

		startLoading(URL);
		return v;
	}

	/**
	 * Stops the loader and closes its dialog with the view; the next onCreateView loads again.
	 */
	@Override
	public void onDestroyView() {
		// The null check covers the offline case, where startLoading never made a task.
		if (task != null) {
			task.cancel(true);
			task.dialog.dismiss();
		}
		super.onDestroyView();
	}

	/**
	 * Each call starts a new task. Without a connection it only shows a toast and loads nothing.
	 */
	public void startLoading(String URL) {
		if (InternetConnection.checkNetworkConnection(getActivity().getBaseContext())) {
			task = new LoadMoviesAsync();
			task.execute(URL);
		} else {
			Toast.makeText(getActivity().getBaseContext(), "Check Your Network Connection",
					Toast.LENGTH_LONG).show();
		}
	}

	class LoadMoviesAsync extends AsyncTask<String, Video, Void> {
		ProgressDialog dialog;
		/**
		 * Set on the background thread and read in onPostExecute, which runs after doInBackground
		 * has finished.
		 */
		boolean isUrlWrong = false;
		// The list of the view that started this load, so a newer view's list gets no copies.
		List<Video> items = list;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(PROCESS_DIALOG_MSG);
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			Log.i("url", "" + url);
			RssFeedParser parser = new RssFeedParser();
			// A null list means the feed could not be fetched or parsed, which is reported as a
			// wrong id.
			NodeList movieContentLst = parser.getResponceNodeList(url);

			if (movieContentLst != null) {
				for (int i = 0; i < movieContentLst.getLength(); i++) {
					// Each item is published on its own, so rows show up one by one while parsing
					// goes on.
					publishProgress(parser.getChannelVideoItems(
							movieContentLst, i));
				}
			} else {
				isUrlWrong = true;
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Video... values) {

			super.onProgressUpdate(values);
			// Any failure while adding an item is dropped silently, and the remaining items are
			// still published.
			try {
				addItem(values);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}

		public void addItem(Video... item) {
			for (Video curItem : item) {
				items.add(curItem);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog may already be closed by onDestroyView, hence the check.
			if (dialog.isShowing())
				dialog.dismiss();
			if (isUrlWrong) {
				Toast.makeText(getActivity().getBaseContext(), "Channel id is worng",
						Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(getActivity(), YoutubePlayerActivity.class);
		// The position indexes list, the same list the adapter shows, so the row and the item
		// match.
		i.putExtra(YoutubePlayerActivity.ID, "" + list.get(position).getVideoId());
		startActivity(i);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Builds the public watch link from the video id and offers it to any app that accepts
		// plain text.
		String videoLink = "https://www.youtube.com/watch?v="+list.get(position).getVideoId();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, videoLink);
		startActivity(Intent.createChooser(intent, "Share via"));
		return true;
	}
}
