/*
 * Shows one help page from the app's assets in a web view inside a fragment. newInstance puts the
 * fragment name and a parameters bundle into the arguments. onAttach takes the host as a
 * GetSelected callback and gets the shared toolbar, and onCreate reads the arguments back.
 * onCreateView picks the page path, prefixes ApplicationConstantBase.assetsurl and loads it into a
 * SimpleWebView added to linearWebView. onResume retitles the toolbar, onPause may notify the
 * host, and onDestroyView removes and destroys the web view.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/* This class is responsible for showing the pages of the application's help in a web view. */
public class TalbevelHelpWebActivity extends TalbevelModuleSearchImplActivity {
	WebView mWebView;
	private LinearLayout linearWebView;
	private String url;
	
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Leaves the static refreshNoteBadge as it is, unlike the three-argument factory.
	 */
	public static TalbevelHelpWebActivity newInstance(String fragmentName,Bundle parameters){
		TalbevelHelpWebActivity talbevelFragment = new TalbevelHelpWebActivity();
		Bundle args = new Bundle();
		args.putString("fragmentname", fragmentName);
		args.putBundle("parameters", parameters);
		talbevelFragment.setArguments(args);
		return talbevelFragment;
	}
	
	private Context context;
	String fragmnetName;
	Bundle bundle;
	int listCounter = 0;
	private Toolbar toolbar;
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		this.context=activity;
		// The host must implement GetSelected, or this cast throws ClassCastException.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
		toolbar =ApplicationUtil.getInstance().getToolBar();
		MLog = Logger.getLogger(TalbevelHelpWebActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects arguments set by one of the newInstance factories; without them getArguments
		// returns null and this throws.
		fragmnetName = getArguments().getString("fragmentname");
		bundle = getArguments().getBundle("parameters");
	}
	

	protected Handler handler;
	Handler errorhandler, webViewHandler;
	TalbevelProgressDialog progressDialog; 
	ArrayList<ArrayList<String>> listDBElemnt;
	
	/**
	 * Static, so the last activity passed to the three-argument newInstance is shared by every
	 * instance. onPause calls it and onDestroy lets it go.
	 */
	static TalbevelDiscussionsWindowActivity.RefreshNoteBadge refreshNoteBadge;
	/**
	 * The activity must implement RefreshNoteBadge or be null; a null casts and just clears the
	 * static callback.
	 */
	public static Fragment newInstance(String fragmentName,Bundle parameters, Object activity){
		TalbevelHelpWebActivity talbevelFragment = new TalbevelHelpWebActivity();
		Bundle args = new Bundle();
		refreshNoteBadge=(TalbevelDiscussionsWindowActivity.RefreshNoteBadge)activity;
		args.putString("fragmentname", fragmentName);
		args.putBundle("parameters", parameters);
		talbevelFragment.setArguments(args);
		return talbevelFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.talbevel_helpwebview, container,false);
		// Tells the host code 42 each time the view is created.
		getSelected.getSelectedFragmentName(42, false);
		
		try{
			// Returning false lets Handler's own handleMessage run after the dialog is dismissed.
			webViewHandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					return false;
				}
			});
			
			errorhandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					printLog.logValue("help screen", "error handler called");
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					displayErrorMsg(getString(R.string.APPLICATION_ERROR));
					return false;
				}
			});
			// A shared bundle holding "url" replaces the parameters bundle, so its other keys such
			// as previousFragment are read in onPause too.
			Bundle urlBundle = ApplicationUtil.getInstance().getBundleInfo();
			if (urlBundle != null) {
				if (urlBundle.containsKey("url")) {
					bundle = urlBundle;
				}
			}
			if (bundle != null) {
				url = bundle.getString("url");
				if (bundle != null)
					fromHelpActivity = bundle
							.getString("fromHelpActivity");
			}
			linearWebView = (LinearLayout)view.findViewById(R.id.linearWebView);
			// Built on the application context, so the web view holds no reference to the
			// activity.
			mWebView = new SimpleWebView(context.getApplicationContext());
			linearWebView.addView(mWebView);
			ApplicationUtil.disableViewINWebView(mWebView);
			
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// The page path is appended to the assets base; a missing "url" key leaves url null,
			// and Java string concatenation then appends the text "null".
			webUrl = ApplicationConstantBase.assetsurl + url;
			printLog.logValue("help screen", "webview url------> "+ webUrl);
			mWebView.loadUrl(webUrl);
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
		}catch(Exception e){
			printLog.logException(e);
		}
	   	return view;
	}
	
	/**
	 * Posts to webViewHandler when a page finishes loading, which dismisses the progress dialog.
	 */
	class TalbevelWebView extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			webViewHandler.sendEmptyMessage(0);
		}
	} 

	@Override
	public void onDestroyView() {
		// The web view is detached from its parent before destroy, and the field is cleared so a
		// later call skips this block.
		if (mWebView != null) {
			if (linearWebView != null) {
				linearWebView.removeView(mWebView);
			}
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared callback so the static field no longer refers to the activity.
		refreshNoteBadge = null;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	
	private String webUrl;
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	@Override
	public void onResume() {
		super.onResume();
		// Assumes the toolbar contains searchbtnmain and topHeaderText; findViewById returns null
		// otherwise and the calls below throw.
		if(toolbar!=null){
			CustomAnimatedImageButton notification = toolbar.findViewById(R.id.searchbtnmain);
			notification.setVisibility(View.INVISIBLE);
			SimpleAlphaAnimatedTextView txtHeaderText = toolbar.findViewById(R.id.topHeaderText);
			txtHeaderText.setText(R.string.helptext);
			
		}	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Acts only when the navigation drawer is closed and the help was opened from
		// TalbevelTopicContentActivity, compared case-insensitively. The host is then sent code 1
		// and the note badge is refreshed.
		if(!ApplicationUtil.isLeftNavigationDrawerOpened && bundle != null){
			if(bundle.getString("previousFragment")!=null && bundle.getString("previousFragment").equalsIgnoreCase("TalbevelTopicContentActivity")){
				getSelected.getSelectedFragmentName(1, false);
				if (refreshNoteBadge != null) {
					refreshNoteBadge.getRefreshedNoteBadge(false, 0, null);
				}
			}	
		}	
	}
	 
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
