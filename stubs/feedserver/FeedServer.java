// Stand-in for the video feed server that UrlFormatter's URLs name, and for the thumbnail host.
// It builds the feeds from a data file, a tab-separated row a video: channel, playlist id,
// playlist title, video id, title, seconds (an empty playlist id: in no playlist).
// Serves plain HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 with the key store that
// javax.net.ssl.trustStore names; jdk.net.hosts.file points the feed hosts at it.
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedServer {

	private static final int CHANNEL = 0, PLAYLIST = 1, PLAYLIST_TITLE = 2, VIDEO = 3, TITLE = 4, SECONDS = 5;

	private final List<String[]> rows = new ArrayList<String[]>();
	private final byte[] thumbnail;
	private final HttpServer http;
	private final HttpsServer https;

	public FeedServer(InputStream data) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(data, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null;) {
			if (!line.isEmpty()) {
				rows.add(line.split("\t", -1));
			}
		}
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(Color.GRAY);
		graphics.fillRect(0, 0, 120, 90);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		thumbnail = png.toByteArray();

		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", this::answer);
			server.start();
		}
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	/**
	 * /feeds/api/users/{channel}/uploads, /feeds/api/users/{channel}/playlists,
	 * /feeds/api/playlists/{playlist} and /vi/{video}/default.jpg; 404 for what the data lacks.
	 */
	private void answer(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		int max = Integer.MAX_VALUE;
		String query = exchange.getRequestURI().getQuery();
		for (String part : query == null ? new String[0] : query.split("&")) {
			if (part.startsWith("max-results=")) {
				max = Integer.parseInt(part.substring("max-results=".length()));
			}
		}
		String entries = null;
		if (path.length == 6 && path[3].equals("users") && path[5].equals("uploads")) {
			entries = videos(CHANNEL, path[4], max);
		} else if (path.length == 6 && path[3].equals("users") && path[5].equals("playlists")) {
			entries = playlists(path[4]);
		} else if (path.length == 5 && path[3].equals("playlists")) {
			entries = videos(PLAYLIST, path[4], max);
		}
		byte[] body = null;
		if (entries != null) {
			body = ("<?xml version='1.0' encoding='UTF-8'?><feed xmlns='http://www.w3.org/2005/Atom'"
					+ " xmlns:media='http://search.yahoo.com/mrss/' xmlns:yt='http://gdata.youtube.com/schemas/2007'>"
					+ entries + "</feed>").getBytes(StandardCharsets.UTF_8);
		} else if (path.length == 4 && path[1].equals("vi") && videos(VIDEO, path[2], 0) != null) {
			// Every known video gets the same gray 120 by 90 PNG under its .jpg path, while the
			// real thumbnail host serves a JPEG picture of that particular video.
			body = thumbnail;
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	/**
	 * The entries of at most max videos whose column holds key, or null when no row does.
	 */
	private String videos(int column, String key, int max) {
		StringBuilder entries = null;
		int count = 0;
		for (String[] row : rows) {
			if (row[column].equals(key)) {
				if (entries == null) {
					entries = new StringBuilder();
				}
				if (count++ < max) {
					// Each entry carries only a title, a thumbnail URL, a duration and a video id,
					// while the real feed's entries hold many more elements.
					entries.append("<entry><title>").append(escape(row[TITLE]))
							.append("</title><media:group><media:thumbnail url='https://i.ytimg.com/vi/")
							.append(escape(row[VIDEO])).append("/default.jpg'/><yt:duration seconds='")
							.append(escape(row[SECONDS])).append("'/><yt:videoid>").append(escape(row[VIDEO]))
							.append("</yt:videoid></media:group></entry>");
				}
			}
		}
		return entries == null ? null : entries.toString();
	}

	/**
	 * The entries of the channel's playlists in data order, or null when no row has the channel.
	 */
	private String playlists(String channel) {
		StringBuilder entries = null;
		Set<String> listed = new HashSet<String>();
		for (String[] row : rows) {
			if (row[CHANNEL].equals(channel)) {
				if (entries == null) {
					entries = new StringBuilder();
				}
				if (!row[PLAYLIST].isEmpty() && listed.add(row[PLAYLIST])) {
					entries.append("<entry><title>").append(escape(row[PLAYLIST_TITLE]))
							.append("</title><yt:playlistId>").append(escape(row[PLAYLIST]))
							.append("</yt:playlistId></entry>");
				}
			}
		}
		return entries == null ? null : entries.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
	}
}
