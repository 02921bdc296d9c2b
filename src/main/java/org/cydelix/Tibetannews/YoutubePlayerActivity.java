/*
 * Builds its view in code: a WebView with JavaScript on and a plain WebChromeClient, then loads
 * the embed page. For id v2, the path loaded is /embed/v2 with autoplay=1. A missing extra is
 * concatenated as the text null.
 */
package org.cydelix.Tibetannews;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays the video whose id is given under ID, in the video's embed page.
 */
public class YoutubePlayerActivity extends Activity {

	public static final String ID = "id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		setContentView(webView);
		webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra(ID) + "?autoplay=1");
	}
}
