/*
 * Builds YouTube GData feed URLs by inserting a playlist or channel id, concatenated as given
 * without encoding, into fixed templates.
 */
package org.cydelix.javafiles;

public class UrlFormatter {
	
	public static String buildUrlForYoutubePlaylistFeed(String playlistId) {
		// Asks for API version 2 and at most 50 entries per feed.
		return "http://gdata.youtube.com/feeds/api/playlists/" + playlistId + "?v=2&max-results=50";
	}
	
	public static String buildUrlForYoutubeVideolistFeed(String channelId) {
		return "https://gdata.youtube.com/feeds/api/users/" + channelId + "/uploads?&max-results=50";
	}
	
	public static String buildUrlForPlaylistFeed(String channelId) {
		// Unlike the other two URLs, this one sets no result limit.
		return "https://gdata.youtube.com/feeds/api/users/" + channelId + "/playlists?v=2";
	}
}
