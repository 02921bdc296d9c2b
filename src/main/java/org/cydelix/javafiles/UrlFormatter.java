package org.cydelix.javafiles;

/**
 * Ids are appended without URL encoding; a null id becomes the text "null" in the URL.
 */
public class UrlFormatter {
	
	public static String buildUrlForYoutubePlaylistFeed(String playlistId) {
		String url = "http://gdata.youtube.com/feeds/api/playlists/" + playlistId + "?v=2&max-results=50";
		return url;
	}
	
	public static String buildUrlForYoutubeVideolistFeed(String channelId) {
		String url = "https://gdata.youtube.com/feeds/api/users/" + channelId + "/uploads?&max-results=50";
		return url;
	}
	
	public static String buildUrlForPlaylistFeed(String channelId) {
		String url = "https://gdata.youtube.com/feeds/api/users/" + channelId + "/playlists?v=2";
		return url;		
	}
}
