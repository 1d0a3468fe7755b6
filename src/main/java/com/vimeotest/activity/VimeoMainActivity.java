package com.vimeotest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the Vimeo video whose id is the videopath extra, in the Vimeo player page.
 */
public class VimeoMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl("http://player.vimeo.com/video/"
				+ getIntent().getStringExtra("videopath"));
	}
}
