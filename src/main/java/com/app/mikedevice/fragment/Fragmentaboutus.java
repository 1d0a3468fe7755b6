/*
 * Shows the About Us page: it inflates the aboutus layout, sets the action-bar title to About Us
 * and hides the save view, then loads one of two bundled HTML assets into a WebView, chosen by the
 * locale stored in the language_preference preferences.
 */
package com.app.mikedevice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.thecardioboss.R;

public class Fragmentaboutus extends Fragment {
	WebView webview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aboutus, container, false);
		webview = (WebView) view.findViewById(R.id.aboutus_webview);
		// Links tapped in the page are handed to MyBrowser so that they load in this same WebView.
		webview.setWebViewClient(new MyBrowser());
		((TextView)getActivity().getActionBar().getCustomView().findViewById(R.id.header_name)).setText(getString(R.string.About_Us));
		((TextView)getActivity().getActionBar().getCustomView().findViewById(R.id.header_save)).setVisibility(View.GONE);
		String localeLang = getActivity().getSharedPreferences("language_preference", Context.MODE_PRIVATE).getString("locale", "en");	
		// Only "en" (case ignored) gets the English page; any other stored locale, such as "pt" or
		// "fr", gets the _pt asset.
		if (localeLang.equalsIgnoreCase("en")) {
			webview.loadUrl("file:///android_asset/about_us.html");
		}else{
			webview.loadUrl("file:///android_asset/about_us_pt.html");
		}

		return view;

	}

	private class MyBrowser extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return false;
		}

	}
}
