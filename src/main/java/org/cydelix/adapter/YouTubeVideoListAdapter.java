/*
 * Binds a list of Video items to rows of the listview_items layout, showing each video's title,
 * its formatted duration and a thumbnail. getView reuses a recycled row when one is given, fills
 * its three views from the item at that position and returns it. Thumbnails go through the shared
 * ImageLoader. The adapter reads itemsList directly, so the caller adds to that same list and then
 * calls notifyDataSetChanged.
 */
package org.cydelix.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

import org.cydelix.Tibetannews.R;
import org.cydelix.javafiles.Video;
import org.cydelix.lazy.ImageLoader;

public class YouTubeVideoListAdapter extends BaseAdapter {

	Activity activity;
	Random color;
	LayoutInflater inflater;
	public List<Video> itemsList;
	Paint paint;
	ImageLoader loader;

	public YouTubeVideoListAdapter(Activity activity, List<Video> movieInfoList) {
		this.activity = activity;
		itemsList = movieInfoList;
		inflater = LayoutInflater.from(activity);
		paint = new Paint();
		// One loader per adapter, so every row's thumbnail request goes through the same loader.
		loader = new ImageLoader(activity, 85, true);
	}

	@Override
	public int getCount() {

		return itemsList.size();
	}

	@Override
	public Object getItem(int position) {

		return itemsList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so callers should identify rows by position, not by id.
		return 0;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		// Only inflate when no recycled row is offered; otherwise the old row's views are
		// overwritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_items, parent, false);
		}
		TextView txtTitle = convertView.findViewById(R.id.video_title);
		TextView txtDuration = convertView.findViewById(R.id.video_duration);
		ImageView videoPoster = convertView.findViewById(R.id.video_poster);
	
		// A duration that is not a whole number makes parseInt throw. The title is already set by
		// then, but the duration and thumbnail are not, so a recycled row keeps the text and image
		// it had before.
		try {

			txtTitle.setText(itemsList.get(position).getTitle().trim());

			txtDuration.setText(convertTime(Integer.parseInt(itemsList.get(position).getDuration())));
			loader.DisplayImage(itemsList.get(position).getThumb(), videoPoster);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	

	/**
	 * Splits whole seconds into hours, minutes and seconds with integer division and remainder.
	 * For example, 3725 gives 1 hour, then 125 / 60 = 2 minutes, then 3725 % 60 = 5 seconds, shown
	 * as "1hh :2mm :5ss".
	 */
	public String convertTime(int totalSecs) {
		int hours = totalSecs / 3600;
		int minutes = (totalSecs % 3600) / 60;
		int seconds = totalSecs % 60;

		return hours + "hh :" + minutes + "mm :" + seconds + "ss";
	}

}
