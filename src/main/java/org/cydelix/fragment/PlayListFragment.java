/*
 * Lists the playlists of the channel in TabActivity.USER_ID and opens HomeActivity for a tapped
 * one. When the view is built it requests ads, makes a fresh playList for the adapter and starts
 * LoadMoviesAsync if the network is up. The task parses the playlist feed off the main thread and
 * adds each Video as it is published. onDestroyView cancels a running load and closes its dialog.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.cydelix.Tibetannews.HomeActivity;
import org.cydelix.Tibetannews.R;
import org.cydelix.Tibetannews.TabActivity;
import org.cydelix.adapter.PlayListAdapter;
import org.cydelix.javafiles.InternetConnection;
import org.cydelix.javafiles.RssFeedParser;
import org.cydelix.javafiles.UrlFormatter;
import org.cydelix.javafiles.Video;
import org.w3c.dom.NodeList;

public class PlayListFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView listView;
	private PlayListAdapter adapter;
	/**
	 * Static and replaced on every onCreateView. onItemClick indexes it by row position, so it has
	 * to be the list the adapter shows.
	 */
	private static List<Video> playList;
	public static final String PROCESS_DIALOG_MSG = "Loading...";
	/**
	 * Extra key that HomeActivity's ChannelVideoFragment reads back as the playlist id.
	 */
	public static final String ID_EXTRA = "ID";
	public static final String ID_TITLE = "title";
	public String URL;
	public InterstitialAd interstitial;
	private LoadMoviesAsync task;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.listview, container, false);

		listView = v.findViewById(R.id.list_view);
		AdView adView = v.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial = new InterstitialAd(getActivity().getBaseContext());
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
		interstitial.loadAd(adRequest);
		playList = new ArrayList<Video>();
		adapter = new PlayListAdapter(getActivity(), playList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// USER_ID is read once, here, so a channel change shows only after the view is rebuilt.
		URL = UrlFormatter.buildUrlForPlaylistFeed(TabActivity.USER_ID);
		startLoading(URL);

		return v;
	}

	/**
	 * Stops the loader and closes its dialog with the view; the next onCreateView loads again.
	 */
	@Override
	public void onDestroyView() {
		// task stays null when the network check failed, so there is nothing to stop.
		if (task != null) {
			task.cancel(true);
			task.dialog.dismiss();
		}
		super.onDestroyView();
	}

	public void startLoading(String URL) {
		if (InternetConnection.checkNetworkConnection(getActivity().getBaseContext())) {
			task = new LoadMoviesAsync();
			task.execute(URL);
		} else {
			Toast.makeText(getActivity().getBaseContext(), "Check Your Network Connection",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fetches the playlist feed off the main thread and publishes each item. Items are added to
	 * the starting view's playList only in onProgressUpdate, on the main thread.
	 */
	class LoadMoviesAsync extends AsyncTask<String, Video, Void> {
		ProgressDialog dialog;
		/**
		 * Written in doInBackground and read in onPostExecute, which the task runs in that order.
		 */
		boolean isUrlWrong = false;
		// The list of the view that started this load, so a newer view's list gets no copies.
		List<Video> items = playList;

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
			// Null when the feed could not be fetched or parsed, which leads to the wrong-id
			// toast.
			NodeList movieContentLst = parser.getResponceNodeList(url);

			if (movieContentLst != null) {
				for (int i = 0; i < movieContentLst.getLength(); i++) {
					// Each playlist entry is published as soon as it is parsed, so the list fills
					// in while loading goes on.
					publishProgress(parser.getPlaylistFromChannel(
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
			// Exceptions while adding are swallowed, so one bad item does not stop later updates.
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
			// Guards against a dialog that onDestroyView has already dismissed.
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
		Log.i("play list id", "" + playList.get(position).getVideoId());
		// HomeActivity gets the playlist title and id as string extras, each turned into a string
		// by the "" prefix.
		Intent i = new Intent(getActivity(), HomeActivity.class);
		i.putExtra(ID_TITLE, "" + playList.get(position).getTitle());
		i.putExtra(ID_EXTRA, "" + playList.get(position).getVideoId());
		startActivity(i);
	}

}
