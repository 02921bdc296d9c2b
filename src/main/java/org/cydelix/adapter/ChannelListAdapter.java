/*
 * Reuses a recycled row when one is given and inflates listview_items otherwise. Both child views
 * are looked up again on every call, with no holder. inflater and itemsList come from
 * YouTubeVideoListAdapter.
 */
package org.cydelix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.cydelix.Tibetannews.R;
import org.cydelix.javafiles.Video;

/**
 * Binds each Video's title and logo resource to a listview_items row.
 */
public class ChannelListAdapter extends YouTubeVideoListAdapter {

	public ChannelListAdapter(Activity activity, List<Video> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_items, parent, false);
		}
		TextView txtTitle = convertView.findViewById(R.id.video_title);
		ImageView logo = convertView.findViewById(R.id.video_poster);
		txtTitle.setText(itemsList.get(position).getTitle());
		// An item built without a resource has videoResourceId 0, and setImageResource(0) clears
		// the image rather than failing.
		logo.setImageResource(itemsList.get(position).getVideoResourceId());
		return convertView;
	}
}
