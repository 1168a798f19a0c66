/*
 * Shows one full-screen WebView that loads the address in the apps_url string resource.
 */
package com.velmedex.slidingtilepuzzle;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;

public class MyWebView extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getString(R.string.apps_url));
	}
}
