/*
 * A caller first fetches the entry list with getResponceNodeList, then turns each index into a
 * Video: getChannelVideoItems for video feeds, or getPlaylistFromChannel for the playlists feed.
 * The fetch blocks on the network, so Android requires it to run off the main thread. A missing
 * element gives a null field, not an error, through the text and attribute helpers.
 */
package org.cydelix.javafiles;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the entries of a channel's uploads, a playlist's videos or a channel's playlists feed.
 */
public class RssFeedParser {

	/**
	 * Returns the feed's entry elements, or null when the feed can't be fetched or read.
	 */
	public NodeList getResponceNodeList(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 gives null, just as a network or parse failure does, so
			// callers can't tell these cases apart.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				// The default DocumentBuilderFactory is not namespace-aware, so tags are matched
				// by their prefixed names such as yt:videoid. A feed that used another prefix
				// would yield null fields.
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("entry");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("feed", "" + url, e);
			return null;
		}
	}

	/**
	 * i must be below list.getLength(); otherwise item returns null and the first lookup fails.
	 */
	public Video getChannelVideoItems(NodeList list, int i) {
		Element entry = (Element) list.item(i);
		Video video = new Video();
		video.setTitle(text(entry, "title"));
		video.setVideoId(text(entry, "yt:videoid"));
		// Kept as the raw seconds text, not a number. An entry without yt:duration gives null, and
		// an element lacking the attribute gives an empty string, which is getAttribute's rule.
		video.setDuration(attribute(entry, "yt:duration", "seconds"));
		video.setThumb(attribute(entry, "media:thumbnail", "url"));
		return video;
	}

	/**
	 * The playlist's id is kept in videoId.
	 */
	public Video getPlaylistFromChannel(NodeList list, int i) {
		Element entry = (Element) list.item(i);
		Video playlist = new Video();
		playlist.setTitle(text(entry, "title"));
		playlist.setVideoId(text(entry, "yt:playlistId"));
		return playlist;
	}

	/**
	 * Takes the first matching descendant at any depth in document order, so a name that also
	 * occurs inside a nested element matches wherever it appears first.
	 */
	private static Element first(Element entry, String name) {
		return (Element) entry.getElementsByTagName(name).item(0);
	}

	private static String text(Element entry, String name) {
		Element element = first(entry, name);
		return element == null ? null : element.getTextContent();
	}

	private static String attribute(Element entry, String name, String attribute) {
		Element element = first(entry, name);
		return element == null ? null : element.getAttribute(attribute);
	}
}
