/*
 * A plain mutable holder with no validation. Every field starts at null or 0 until a setter fills
 * it. RssFeedParser fills title, videoId, duration and thumb from feeds. The adapters read title
 * and videoResourceId. image holds a decoded Bitmap, so each instance kept alive keeps its pixels
 * in memory.
 */
package org.cydelix.javafiles;

import android.graphics.Bitmap;

/**
 * One item of the app's lists: a video, a playlist (its id in videoId), a channel of the fixed
 * list (logo resource and path) or a saved channel (its channel id in videoId and an image).
 * The duration is the text of a number of seconds.
 */
public class Video {

	private int id;
	private String title;
	private String videoId;
	private Bitmap image;
	private String duration;
	/**
	 * A URL string taken from the media:thumbnail url attribute. It is null when the entry has no
	 * such element.
	 */
	private String thumb;
	/**
	 * 0 means no resource; ChannelListAdapter passes it straight to setImageResource, which then
	 * clears the row's image.
	 */
	private int videoResourceId;
	private String path;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getVideoResourceId() {
		return videoResourceId;
	}

	public void setVideoResourceId(int videoResourceId) {
		this.videoResourceId = videoResourceId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
