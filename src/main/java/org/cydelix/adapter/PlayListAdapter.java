/*
 * Binds rows exactly as ChannelListAdapter does; the blank image comes from videoResourceId left
 * at 0.
 */
package org.cydelix.adapter;

import android.app.Activity;

import java.util.List;

import org.cydelix.javafiles.Video;

/**
 * Lists playlists by title. They carry no logo resource, so the row shows no image.
 */
public class PlayListAdapter extends ChannelListAdapter {

	public PlayListAdapter(Activity activity, List<Video> list) {
		super(activity, list);
	}
}
