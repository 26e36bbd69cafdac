package com.talbevel.app.uilib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;

/**
 * Plays a downloaded SCORM package: loads the start page that ScormListAdapter found in the
 * package's imsmanifest.xml ("scormURL" in the parameters, a path in the unpacked package folder).
 */
public class TalbevelScormWebView extends TalbevelModuleSearchImplActivity {

	Context context;
	CommonWebView mWebView;
	private Bundle bundle;
	private String scormURL;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments().getBundle("parameters");
	}

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup parent, Bundle extras) {
		View view = aInflater.inflate(R.layout.talbevel_webview, parent, false);
		try {
			if (bundle != null) {
				scormURL = bundle.getString("scormURL");
			}
			mWebView = (CommonWebView) view.findViewById(R.id.webview_quiz);
			WebSettings settings = mWebView.getSettings();
			// SCORM pages are script driven and load their own files from the package folder
			settings.setJavaScriptEnabled(true);
			settings.setDomStorageEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// links inside the package stay in this view
					return false;
				}
			});
			if (scormURL != null) {
				mWebView.loadUrl(scormURL.startsWith("file:") || scormURL.startsWith("http") ? scormURL
						: "file://" + new File(scormURL).getAbsolutePath());
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		currentClassName = TalbevelScormWebView.class.getName();
	}

	/** The URL the page was opened with, as given by the package's manifest. */
	public String getScormURL() {
		return scormURL;
	}

	/**
	 * Sets the "fragmentname" and "parameters" keys that onCreate reads; scormURL is taken from
	 * the parameters bundle.
	 */
	public static TalbevelScormWebView newInstance(String fragmentname, Bundle bundle) {
		TalbevelScormWebView fragment = new TalbevelScormWebView();
		Bundle args = new Bundle();
		args.putString("fragmentname", fragmentname);
		args.putBundle("parameters", bundle);
		fragment.setArguments(args);
		return fragment;
	}
}
