package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.net.URLEncoder;

/**
 * Shows a page of the LMS site (e-library, online quiz …) signed in with the user's token:
 * ApplicationConstant.EXTERNAL_PAGE_URL (relative to SERVICE_URL, or a full address on it) is
 * opened through loginthroughtoken.php; the header is ApplicationConstant.EXTERNAL_PAGE_HEADER_TEXT.
 * Parameters: "elib" (e-library from the drawer) or "quizURL" (online quiz from search).
 */
public class TalbevelExternalWebViewPage extends TalbevelModuleSearchImplActivity {

	private WebView webView;
	private String loadedUrl;

	public static TalbevelExternalWebViewPage newInstance(String fragmentname, Bundle bundle) {
		return withArguments(new TalbevelExternalWebViewPage(), fragmentname, bundle);
	}

	/** The address loaded for the page: the token login with the page as redirect target. */
	public static String buildUrl(String page) {
		String target = page == null ? "" : page;
		if (target.startsWith(ApplicationConstantBase.SERVICE_URL)) {
			target = target.substring(ApplicationConstantBase.SERVICE_URL.length());
		} else if (target.startsWith("http://") || target.startsWith("https://")) {
			return target;
		}
		return String.format(ApplicationConstantBase.SERVICE_URL + "/loginthroughtoken.php?uid=%1$s&wstoken=%2$s&redirecturl=%3$s",
				ApplicationUtil.userId, ApplicationUtil.accessToken, URLEncoder.encode(target));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.webview_for_esp, container, false);
		if (toolbar != null) {
			View header = toolbar.findViewById(R.id.topHeaderText);
			if (header instanceof TextView) {
				((TextView) header).setText(ApplicationConstant.EXTERNAL_PAGE_HEADER_TEXT);
			}
		}
		webView = (WebView) view.findViewById(R.id.webViewRequest);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
					webView.goBack();
					return true;
				}
				return false;
			}
		});
		if (ApplicationUtil.checkInternetConn(context)) {
			loadedUrl = buildUrl(ApplicationConstant.EXTERNAL_PAGE_URL);
			webView.loadUrl(loadedUrl);
		} else {
			Toast.makeText(context, R.string.NO_INTERNET, Toast.LENGTH_LONG).show();
		}
		return view;
	}

	/** The address the page was opened with (null when offline). */
	public String getLoadedUrl() {
		return loadedUrl;
	}

	@Override
	public void onResume() {
		super.onResume();
		currentClassName = TalbevelExternalWebViewPage.class.getName();
	}
}
