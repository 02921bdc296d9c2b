/*
 * Shows a fixed, built-in list of nine YouTube channels, each with a logo drawable, a title and an
 * identifier kept in path. Tapping a row writes that channel's path into the static
 * TabActivity.USER_ID and then starts TabActivity, whose fragments read it when their views are
 * built. Banner and interstitial ads are requested with the view. The list is rebuilt on each
 * onCreateView, and onItemClick reads positions from the same static list the adapter was given.
 */
package org.cydelix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.cydelix.Tibetannews.R;
import org.cydelix.Tibetannews.TabActivity;
import org.cydelix.adapter.ChannelListAdapter;
import org.cydelix.javafiles.Video;

public class YoutubeChannelListFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private ChannelListAdapter adapter;
	/**
	 * Static and rebuilt by getChannelList on each onCreateView. onItemClick reads positions from
	 * it, so its order must match the adapter's.
	 */
	private static List<Video> channelList;
	public InterstitialAd interstitial;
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
		// The adapter and onItemClick share the list that getChannelList has just built.
		adapter = new ChannelListAdapter(getActivity(), getChannelList());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return v;
	}

	/**
	 * Builds the entries in display order. path holds either a channel name or a channel id
	 * string, and is passed on unchanged as USER_ID.
	 */
	private List<Video> getChannelList() {
		channelList = new ArrayList<Video>();

		// A new Video is made before each entry's setters run, so every list element is a separate
		// object even though the variable is reused.
		Video resource = new Video();
		resource.setVideoResourceId(R.drawable.logo1);
		resource.setTitle("VOA Tibetan");
		resource.setPath("VOAKunleng");
		channelList.add(resource);

		resource = new Video();
		resource.setVideoResourceId(R.drawable.logo2);
		resource.setTitle("RFA Tibetan");
		resource.setPath("RFATibetan");
		channelList.add(resource);

		resource = new Video();
		resource.setVideoResourceId(R.drawable.logo3);
		resource.setTitle("Voice of Tibet");
		resource.setPath("TheVOTbeamRadio");
		channelList.add(resource);

		resource = new Video();
		resource.setVideoResourceId(R.drawable.logo4);
		resource.setTitle("Tibetan Online TV");
		resource.setPath("ctaonlinetv");
		channelList.add(resource);

		resource = new Video();
		resource.setVideoResourceId(R.drawable.logo5);
		resource.setTitle("Boston Tibetan Truthful Public Talk");
		resource.setPath("UCgi6SOT77-57Vi5pGlxcXxA");
		channelList.add(resource);

		resource = new Video();
		resource.setVideoResourceId(R.drawable.logo6);
		resource.setTitle("Students for Free Tibet");
		resource.setPath("SFTHQ");
		channelList.add(resource);
		
		resource = new Video();
		resource.setVideoResourceId(R.drawable.logo7);
		resource.setTitle("Tibetan Comedy Shows");
		resource.setPath("UCDqvc2FITQJRmDSd5Nu4Wvg");
		channelList.add(resource);
		
		resource = new Video();
		resource.setVideoResourceId(R.drawable.logo8);
		// Titles are shown exactly as written here, including any leading space.
		resource.setTitle(" Heart Tibetan Comedy Shows");
		resource.setPath("TibetanHeartbeat");
		channelList.add(resource);
		
		resource = new Video();
		resource.setVideoResourceId(R.drawable.logo9);
		resource.setTitle(" Tibet Choongchoong");
		resource.setPath("1choongchoong");
		channelList.add(resource);

		// Returns the static list it has just filled, so the adapter and onItemClick use the same
		// instance.
		return channelList;

	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), TabActivity.class);
		// USER_ID must be set before TabActivity starts, since its fragments read it only in
		// onCreateView.
		TabActivity.USER_ID = channelList.get(position).getPath();
		startActivity(intent);
	}

}
