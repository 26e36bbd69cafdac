/*
 * Fragment that opens a quiz page in a CommonWebView, logging in through the server's autologin
 * endpoint with the stored access token. The target URL comes from the "quizURL" entry of the
 * parameters bundle given to newInstance. A progress dialog is shown while the page loads. The
 * WebViewClient signals webViewHandler when a page finishes, and that handler dismisses the dialog
 * on the UI thread. errorhandler dismisses the dialog and shows the application error message.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * The Class TalbevelWebView is used to load webpages by passing the URL
 */
public class TalbevelWebView extends TalbevelModuleSearchImplActivity {

	Context context;
	CommonWebView mWebView;
	ArrayList<ArrayList<String>> listDBElemnt;
	protected Handler handler;
	private LinearLayout maincourseList;

	private Bundle bundle;
	public View view;
	private String fragmnetName;
	private Logger MLog;
	Handler webViewHandler;
	TalbevelProgressDialog progressDialog;
	int listCounter=0;
	Handler errorhandler;
	private String quizURL;
	private Chronometer chronoStart;
	private String webUrl;
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmnetName = getArguments().getString("fragmentname");
		bundle = getArguments().getBundle("parameters");
	}

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup parent,
			Bundle extras) {
		// context is set in onAttach, which runs before this method.
		initContext(context);
		System.out.println("oncreate called talbevelWebview----> ");
		try {
			// Created on the UI thread, so dismissals run there no matter which callback sends the
			// message.
			webViewHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if(progressDialog!=null &&progressDialog.isShowing() ){
						progressDialog.dismiss();
					}
					return false;
				}
			});
			errorhandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					displayErrorMsg(getString(R.string.APPLICATION_ERROR));
					return false;
				}
			});

			view = aInflater.inflate(R.layout.talbevel_webview, parent, false);
			maincourseList = (LinearLayout) view.findViewById(R.id.maincourseList);
			if (bundle != null) {
				quizURL = bundle.getString("quizURL");

			}
			progressDialog = new TalbevelProgressDialog(context);
			progressDialog = progressDialog.show(context, "", getString(R.string.PROGRESS_MSG));

			// The dialog is dismissed when a page finishes or in onPause.
			progressDialog.show();	

			// the quiz page is opened through the server's auto login
			webUrl = ApplicationConstantBase.SERVICE_URL + "/login/autologin1.php?token="+ApplicationUtil.accessToken+"&url="+Uri.encode(quizURL);

			
			mWebView =  (CommonWebView) view.findViewById(R.id.webview_quiz);
			mWebView.setWebViewClient(new WebViewClass());
			// The client is set before loadUrl, so onPageFinished is reported for this first load.
			mWebView.loadUrl(webUrl);

			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setBuiltInZoomControls(true);

		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the course container when the fragment is destroyed.
		if (maincourseList!=null) {
			maincourseList.removeAllViews();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("on pause called talbevelWebview activity");
		// Dismisses the dialog so it is not left showing once the fragment leaves the screen.
		if (progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onresume called talbevelWebview----> ");
		// A new Chronometer is created and started on every resume, replacing the earlier one.
		chronoStart = new Chronometer(context);
		chronoStart.start();
		currentClassName = TalbevelWebView.class.getName();
		
		setHelpURL();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}


	class WebViewClass extends WebViewClient{


		@Override
		public void onPageFinished(WebView view, String url) {			
			super.onPageFinished(view, url);			
			// Can run once for each page in a redirect chain. The handler's isShowing check makes
			// repeat messages harmless.
			webViewHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * The argument keys must match those read in onCreate. The bundle should hold "quizURL".
	 */
	static public TalbevelWebView newInstance(String fragmentname, Bundle bundle) {
		TalbevelWebView fragment = new TalbevelWebView();

		Bundle args = new Bundle();
		args.putString("fragmentname", fragmentname);
		args.putBundle("parameters", bundle);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void setHelpURL() {
		helpWebURL= context.getString(R.string.quizListHelpUrl);
	}


}
