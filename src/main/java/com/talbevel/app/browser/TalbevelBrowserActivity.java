/*
 * Android activity that shows one WebView. onCreate inflates the layout, finds the WebView and
 * installs a client that keeps followed links inside it. open turns on images and JavaScript and
 * then loads a fixed start page.
 */
package com.talbevel.app.browser;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talbevel.app.uilib.R;

public class TalbevelBrowserActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talbevel_browser);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new UrlLoadingClient());
	}

	/**
	 * The View parameter matches an XML onClick handler. webView must already be set, so this only
	 * works after onCreate has run.
	 */
	public void open(View view) {
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl("http://www.google.com");
	}

	// Keeps link navigation inside this WebView instead of an external browser.
	private class UrlLoadingClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
