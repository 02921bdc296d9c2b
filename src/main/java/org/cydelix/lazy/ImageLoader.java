/*
 * DisplayImage records which URL each view last asked for. It shows a cached bitmap at once or
 * clears the view, and otherwise queues a download on a pool of five threads. The worker downloads
 * and downsamples the image, fills the cache, then posts back to the UI thread. There, the view is
 * set only if its recorded URL still matches. imageViews is weakly keyed, so it does not by itself
 * keep views alive. DisplayImage touches the view directly, so it must be called on the main
 * thread.
 */
package org.cydelix.lazy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs off the main thread, scaled down to about requiredSize pixels, and shows
 * them in list rows. A recycled row only gets the image of the URL it was last given.
 */
public class ImageLoader {

	private final Activity activity;
	private final int requiredSize;
	private final Map<String, Bitmap> memoryCache;
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(5);

	public ImageLoader(Activity activity, int requiredSize, boolean useMemoryCache) {
		this.activity = activity;
		this.requiredSize = requiredSize;
		// Without the memory cache, every DisplayImage call downloads again, even for a URL shown
		// a moment before.
		memoryCache = useMemoryCache ? Collections.synchronizedMap(new HashMap<String, Bitmap>()) : null;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap cached = memoryCache == null ? null : memoryCache.get(url);
		// Setting null when nothing is cached clears a recycled row's old picture instead of
		// leaving another item's image there while the new one loads.
		imageView.setImageBitmap(cached);
		// A null URL leaves the view cleared and starts no task. The map still records null, so an
		// older pending task for this view won't apply its result.
		if (cached != null || url == null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download isn't cached, so the next call for that URL tries again. The
				// null result is still posted and clears the view if the view still wants this
				// URL.
				if (bitmap != null && memoryCache != null) {
					memoryCache.put(url, bitmap);
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The check compares URLs, not tasks. If a row asks for A, then B, then A
						// again, both A tasks may set it, which shows the same picture twice.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Reads the whole stream into memory because the bytes are decoded twice: once for bounds
	 * only, once for pixels. Any failure gives null.
	 */
	private Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			byte[] data = bytes.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int scale = 1;
			// Halves while both halved sides stay at or above requiredSize. For 4000 by 3000 and
			// requiredSize 500: 2000/1500 passes, 1000/750 passes, then 500/375 fails, so scale is
			// 4 and the result is 1000 by 750. Undecodable bytes leave outWidth at -1, so scale
			// stays 1 and the second decode returns null.
			while (options.outWidth / scale / 2 >= requiredSize && options.outHeight / scale / 2 >= requiredSize) {
				scale *= 2;
			}
			// A fresh Options drops inJustDecodeBounds; reusing the old one would decode bounds
			// again and return no bitmap.
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			Log.e("ImageLoader", "" + url, e);
			return null;
		}
	}
}
