/*
 * Hosts a WebView that logs the user in through a token login URL and then redirects to a course
 * page on the server. Each navigation passes through the client's shouldOverrideUrlLoading, which
 * retitles the toolbar, records course, topic and block ids, and hands some pages over to native
 * screens. onAttach takes the shared toolbar and drawer, onCreate reads the arguments, and
 * onCreateView builds the WebView and loads the login URL. Flags set during navigation are read
 * later by onPause, onActivityResult and the quit dialog. The last intercepted URL is kept across
 * pauses through ApplicationConstant.NAVIGATED_URL, written in onPause and read back into webUrl
 * in onResume.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.LoginTokenSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.SyncStripHandler;

import app.adapters.DrawerToggleHelper;

import com.talbevel.teacher.R;

import java.io.File;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

@SuppressWarnings({ "deprecation", "static-access" })
public class TalbevelExternalPageWebView extends TalbevelModuleSearchImplActivity {
	// Request code for every file chooser launch; onActivityResult ignores results with any other
	// code.
	private static final int REQUEST_FILE_PICKER = 1;
	private WebView webViewWall;
	private Toolbar toolbar;
	private SimpleAlphaAnimatedTextView topHeaderText;
	TalbevelProgressDialog	progressDialog;
	private Context context;
	private View view;
	Bundle bundle;
	String fragmnetName;
	private boolean isLoaded = false;
	private String courseName;
	private String courseShortName;
	private String courseServerId;
	private String fromScreen;
	// Set when the publish page is reached and cleared by the negative button of either quit
	// dialog.
	private boolean publishClicked =false;
	private String courseType;
	private String courseCurrency;
	private String courseAmount;
	private String courseCommission;
	private boolean courseComplete = false;
	private boolean actvityAdded = false;
	// True while a file chooser or the checkout page is open, so onPause skips the manual sync
	// that would otherwise start when another activity covers this screen.
	private boolean isPickerOpened = false;
	private boolean addActivity =false;
	private LinearLayout linearWebView;
	private DrawerLayout leftDrawer;
	private DrawerToggleHelper myCustomToggleListener;
	// Parsed from the topic detail URL and passed, with blockId, to the attach-file and add-notes
	// screens.
	private String topicId = "";
	private String blockId = "";
	// Pending URL that replaces the next intercepted URL, used once and then reset to ""; filled
	// from NAVIGATED_URL in onResume or from previousUrl before opening a native screen.
	private String webUrl = "";
	// Last URL handled without an exception; copied into webUrl before leaving for a native screen
	// so the next navigation reloads that page.
	private String previousUrl = "";
	private boolean isAddCreditOpened =false;
	// True on checkout, chat and forum pages; makes the quit dialog's OK pop the back stack
	// instead of opening the course list.
	private boolean addActivityWeb = false;
	private String previousFragment = null;
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;

	// Only one of these two callbacks is expected at a time; onActivityResult answers whichever is
	// set and then clears both.
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mFilePathCallback;

	// Does nothing when no dialog exists or it is already hidden, so it can be called from any
	// lifecycle step.
	private void dismissProgressDialog() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	// Shown when back is pressed with no WebView history left; OK chooses where to go and Cancel
	// only clears publishClicked.
	private void displayExternalPageQuitAlert(String mainMsg) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		alertDialog.setMessage(mainMsg);


		alertDialog.setPositiveButton(R.string.oktext,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// The order matters: a page reached from checkout, chat or forum goes back
						// one step, even when the key check below would match.
						if (addActivityWeb){
							ApplicationUtil.getFragmentManager().popBackStackImmediate();
						}else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5){
							android.os.Bundle bundle = null;

							ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelCourseTeacherMergedListFragment" , bundle);
						}else {

							ApplicationUtil.openClass(TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(),null),  (AppCompatActivity) context);
						}
					}
				});


		alertDialog.setNegativeButton(R.string.canceltext,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						publishClicked = false;

					}
				});

		alertDialog.show();

	}
	// Same as the quit alert, but OK never pops the back stack, and the negative button is
	// labelled Continue.
	private void displayExternalPageQuitContinueAlert(String mainMsg) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		alertDialog.setMessage(mainMsg);


		alertDialog.setPositiveButton(R.string.oktext,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5){
							android.os.Bundle bundle = null;

							ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelCourseTeacherMergedListFragment" , bundle);
						}else {

							ApplicationUtil.openClass(TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(),null),  (AppCompatActivity) context);
						}
					}
				});


		alertDialog.setNegativeButton( getString(R.string.textContinue),
				new DialogInterface.OnClickListener() {


					@Override
					public void onClick(DialogInterface dialog,int which) {
						publishClicked = false;

					}
				});




		alertDialog.show();

	}

	// Stores the tag under "fragmentname" and the caller's bundle under "parameters"; onCreate
	// reads both back with the same keys.
	public static TalbevelExternalPageWebView newInstance(String Tag, Bundle bundle) {
		TalbevelExternalPageWebView externalPageWebView = new TalbevelExternalPageWebView();
		Bundle bundleResult = new Bundle();
		bundleResult.putString("fragmentname", Tag);
		bundleResult.putBundle("parameters", bundle);
		externalPageWebView.setArguments(bundleResult);

		return externalPageWebView;
	}





	// Drives the progress dialog and routes each link click through shouldOverrideUrlLoading.
	private class ESPWebClient extends WebViewClient {

		/**
		 * Set just before this client calls loadUrl itself, so the onPageStarted for that reload
		 * shows no second dialog; onPageStarted clears it again.
		 */
		private boolean isRedirected;

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Dismissal is skipped while an intercepted load is pending, which keeps the dialog up
			// until the page the user asked for has loaded.
			if (!isRedirected) {

				MLog.info("request for enrollment onPageFinished called URL == "	+ url);

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					// Cleared so that dismissProgressDialog does nothing until onPageStarted
					// creates the next dialog.
					progressDialog = null;
				}

			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			MLog.info("request for student enrollment onPageStarted called URL == "+ url);

			if (!isRedirected) {
				// Any earlier dialog is dismissed first, so at most one is on screen, and it
				// cannot be cancelled by the user.
				dismissProgressDialog();
				progressDialog = new TalbevelProgressDialog(
						context).show(context, "", context.getString(R.string.PROGRESS_MSG));
				progressDialog.setCancelable(false);
			}

			// Reset on every start, so only the first page start after an intercepted click skips
			// the dialog.
			isRedirected = false;

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			MLog.info("request for enrollment onReceivedError called errorCode == " + errorCode +" description == "+ description + " failingUrl == "+failingUrl);
			// Shows the WebView's error description to the user without retrying or leaving the
			// page.
			Toast.makeText(context, description, Toast.LENGTH_SHORT).show();

		}


		/**
		 * Always returns true and loads the URL itself, so every link click lands here, and the
		 * chain below is tested in order with the first matching substring winning.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			try {

				// Example: onPause saved ".../course/view.php?id=3" and onResume put it back into
				// webUrl; the next click then loads that saved page instead of the clicked one,
				// and webUrl becomes "" again.
				if (!webUrl.equals("")){
					url = webUrl;
					webUrl = "";
				}
				isRedirected = true;

				MLog.info("request for enrollment shouldOverrideUrlLoading called URL == "+ url);

				// Leaving checkout clears its flags; the checkout branch below sets them again.
				if (isAddCreditOpened){
					isAddCreditOpened = false;
					isPickerOpened = false;
				}
				// The load starts before the URL is classified, so the course list branch must
				// stop it again afterwards.
				view.loadUrl(url);
				if (url.contains("publish_course.php")){//Publish course
					publishClicked =true;
					topHeaderText.setText(getResources().getString(R.string.publish_course));
				}else if (url.contains("/course/cc.php")){//Create concept
					topHeaderText.setText(getResources().getString(R.string.create_concept));
				}else if (url.contains("/course/topicdetail.php")){//Topic detail
					addActivity = true;
					// For "...topicdetail.php?topicid=12&blockid=7", adding 8 skips "topicid=" and
					// the text up to the first "&" gives "12", and everything after "blockid="
					// gives "7"; without an "&", substring throws, the catch below logs it, and
					// previousUrl stays as it was.
					topicId = url.substring(url.indexOf("topicid")+8 ,url.indexOf("&"));
					blockId = url.substring(url.indexOf("blockid") +8);
					topHeaderText.setText(getResources().getString(R.string.add_activities));
				}else if (url.contains("/course/thankyou_course.php")){//Thank you

					topHeaderText.setText(getResources().getString(R.string.course_published));
				}else if (url.contains("/course/view.php")){//View topic
					// Only the topic view page sets courseComplete; the header shows the course
					// name when one came from the arguments.
					courseComplete = true;
					if (courseName !=null){
						topHeaderText.setText(courseName);
					}else {

						topHeaderText.setText(getResources().getString(R.string.course_topic));
					}
				}else if (url.contains("/course/edit.php")){//  Course Details Edit


					topHeaderText.setText(getResources().getString(R.string.edit_course));
				}else if (url.equals(ApplicationConstantBase.SERVICE_URL+ "/course/") || url.equals(ApplicationConstantBase.SERVICE_URL+ "/course/index.php")|| url.contains("enroll_student.php")){//Go back to course list
					// Stops the page loadUrl started above and drops its dialog, because this
					// screen is being left for a native one.
					view.stopLoading();
					dismissProgressDialog();
					if (url.contains("enroll_student.php")){
						// Without a course id there is nothing to invite into, so it falls back to
						// the course list, keeping the last page for a later return.
						if (courseServerId==null){
							webUrl = previousUrl;
							if(ApplicationUtil.checkApplicationDifferenceKey(context) == 5){
								ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelCourseTeacherMergedListFragment" , null);
							}else {
								ApplicationUtil.openClass(TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), null), (AppCompatActivity) context);
							}
						}else {
							Bundle b = new Bundle();
							b.putString("courseServerId",courseServerId);
							b.putString("fromExternal", "external");
							// fromScreen is set only when the arguments carried
							// "fromScreenInvite"; "invite" means the invite screen is already
							// below this one, so it pops back to it instead of opening it again.
							if (fromScreen.equals("invite")){
								ApplicationUtil.getFragmentManager().popBackStack();
							}else {

								ApplicationUtil.openClass(TalbevelInviteStudentFragment.newInstance(TalbevelInviteStudentFragment.class.getName(), b), (AppCompatActivity) context);
							}

						}

					}else {
						webUrl = previousUrl;
						if(ApplicationUtil.checkApplicationDifferenceKey(context) == 5){
							ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelCourseTeacherMergedListFragment" , null);
						}else {
							ApplicationUtil.openClass(TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(),null),  (AppCompatActivity) context);
						}
					}
				}else if (url.contains("add=resource") && addActivity){//Add file activity
					webUrl = previousUrl;
					Bundle bundleResult = new Bundle();
					bundleResult.putString("courseServerId",courseServerId );
					bundleResult.putString("topicId",topicId );
					bundleResult.putString("blockId",blockId );
					bundleResult.putString("fromExternal", "external" );
					ApplicationUtil.openClassNotAdded(TalbevelAttachFileActivity.newInstance(TalbevelAttachFileActivity.class.getName(), bundleResult),"ExternalWebView",bundleResult);
				}else if (url.contains("add=url") && addActivity){//Add url
					webUrl = previousUrl;
					Bundle bundleResult = new Bundle();
					bundleResult.putString("courseServerId",courseServerId );
					bundleResult.putString("topicId",topicId );
					bundleResult.putString("blockId",blockId );
					bundleResult.putString("fromExternal", "external" );
					ApplicationUtil.openClassNotAdded(TalbevelAddTeacherNotesActivity.newInstance(TalbevelAddTeacherNotesActivity.class.getName(), bundleResult),"ExternalWebView",bundleResult);
				}else if (url.contains("checkout_teacher.php")){

					isPickerOpened = true;
					isAddCreditOpened = true;
					addActivityWeb = true;
				}else if (url.contains("add=chat") ||url.contains("add=forum")){
					addActivityWeb = true;

				}else {
					addActivityWeb = false;
				}
				// Updated only after classification succeeded, so a URL whose parsing threw is not
				// remembered.
				previousUrl = url;
			}catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}
			// Returning true even when an exception was caught keeps the WebView from loading the
			// URL a second time.
			return true;
		}

	}
	// Handles only REQUEST_FILE_PICKER: it turns the picked content URI into a file path, wraps it
	// as a file Uri, and hands it to whichever WebView callback is waiting.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {


		if (requestCode == REQUEST_FILE_PICKER){
			isPickerOpened = false;
			if (mUploadMessage != null) {
				// A cancelled pick, or a result with no intent, yields null, which is passed on so
				// the page sees the pick as cancelled.
				Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
				if (result != null){
					// The path comes from ApplicationUtil, and the page receives a file Uri rather
					// than the chooser's content Uri.
					String path = ApplicationUtil.getUpdatedPathFromURI(getActivity(), result);



					Uri uri = Uri.fromFile(new File(path));

					mUploadMessage.onReceiveValue(uri);
					Toast.makeText(context,getString(R.string.file_attached_confirm), Toast.LENGTH_SHORT).show();
				}else {
					mUploadMessage.onReceiveValue(null);
				}

			}
			if (mFilePathCallback != null) {
				Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
				if (result != null){
					String path = ApplicationUtil.getUpdatedPathFromURI(getActivity(), result);
					Uri uri = Uri.fromFile(new File(path));
					mFilePathCallback.onReceiveValue(new Uri[]{uri});
					Toast.makeText(context,getString(R.string.file_attached_confirm), Toast.LENGTH_SHORT).show();
				}else {
					mFilePathCallback.onReceiveValue(null);
				}
			}
			// Both callbacks are dropped after answering, so a later result cannot reach a page
			// request that has already been answered.
			mUploadMessage = null;
			mFilePathCallback = null;
		}

	}


	// Only the file chooser hooks add behaviour; every other method here delegates straight to
	// WebChromeClient.
	private class ESPWebChromeClient extends WebChromeClient{


		public ESPWebChromeClient() {
			super();
		}


		/**
		 * These openFileChooser overloads override nothing in WebChromeClient; each stores a
		 * single-Uri callback in mUploadMessage and opens a chooser for any file type.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {


			isPickerOpened = true;
			mUploadMessage = uploadMsg;

			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(
					Intent.createChooser(i, "File Chooser"),
					REQUEST_FILE_PICKER);

		}

		/**
		 * The raw ValueCallback is stored as a single-Uri callback; acceptType is ignored and
		 * every type is offered.
		 */
		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {


			isPickerOpened = true;

			mUploadMessage = uploadMsg;



			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(
					Intent.createChooser(i, "File Chooser"),
					REQUEST_FILE_PICKER);

		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
									String acceptType, String capture) {

			isPickerOpened = true;

			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(
					Intent.createChooser(i, "File Chooser"),
					REQUEST_FILE_PICKER);


		}

		// For Android 5.0+
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
		{

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				try
				{

					mFilePathCallback = filePathCallback;
					// The flag is set before launching, because the chooser pauses this screen and
					// onPause reads it to skip the manual sync.
					isPickerOpened = true;
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("*/*");
					startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_PICKER);
					return true;
				} catch (Exception e)
				{
					// Cannot open file chooser
					return false;
				}

			}
			return false;
		}

		/**
		 * This and every override after it only call super, so they keep the default
		 * WebChromeClient behaviour.
		 */
		@Override
		public Bitmap getDefaultVideoPoster() {
			return super.getDefaultVideoPoster();
		}

		@Override
		public View getVideoLoadingProgressView() {
			return super.getVideoLoadingProgressView();
		}

		@Override
		public void getVisitedHistory(ValueCallback<String[]> callback) {
			super.getVisitedHistory(callback);
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}


		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
									  boolean isUserGesture, Message resultMsg) {
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public void onGeolocationPermissionsHidePrompt() {

			super.onGeolocationPermissionsHidePrompt();
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
													   GeolocationPermissions.Callback callback) {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url,
										String message, JsResult result) {
			return super.onJsBeforeUnload(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
								   JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
								  String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onPermissionRequest(PermissionRequest request) {
			super.onPermissionRequest(request);
		}

		@Override
		public void onPermissionRequestCanceled(PermissionRequest request) {
			super.onPermissionRequestCanceled(request);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onReceivedTouchIconUrl(WebView view, String url,
										   boolean precomposed) {
			super.onReceivedTouchIconUrl(view, url, precomposed);
		}

		@Override
		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}


	}
	// Needs view to be inflated first, so it is called from onCreateView; it installs both clients
	// and the back key handling.
	@SuppressLint("JavascriptInterface")
	public void initializeWebView() {

		webViewWall = (WebView) view.findViewById(R.id.webViewRequest);

		webViewWall.getSettings().setJavaScriptEnabled(true);
		webViewWall.setWebViewClient(new ESPWebClient());
		webViewWall.setWebChromeClient(new ESPWebChromeClient());
		webViewWall.getSettings().setLoadsImagesAutomatically(true);
		ApplicationUtil.disableViewINWebView(webViewWall);
		webViewWall.getSettings().setBuiltInZoomControls(true);
		webViewWall.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webViewWall.setScrollbarFadingEnabled(false);
		webViewWall.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down events are handled, so one back press acts once rather than also
				// on key-up.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					WebView webView = (WebView) v;
					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							if (webView.canGoBack()) {
								webView.goBack();
								return true;
							}else {

								// The static flag is set before the quit dialog opens, for code
								// outside this screen to read.
								ApplicationConstantTeacher.BACK_PRESS_FROM_EXTERNAL_PAGE = true;
								displayExternalPageQuitAlert(getString(R.string.Leave_external_page));
							}
					}
				}
				// False is returned for other keys and when the quit dialog was shown, so the
				// event continues to other handlers.
				return false;
			}});

	}
	// The host activity must implement GetSelected, or the cast throws; the toolbar taken here is
	// used by onCreateView.
	@Override
	public void onAttach(Activity context) {

		super.onAttach(context);
		this.context = context;
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
		toolbar= ApplicationUtil.getInstance().getToolBar();
		leftDrawer = ApplicationUtil.getInstance().getDrawer();
		myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			fragmnetName = getArguments().getString("fragmentname");
			bundle = getArguments().getBundle("parameters");
		}
		// With no "parameters" in the arguments, the bundle stored in ApplicationUtil is used
		// instead.
		if (bundle == null){
			bundle =  ApplicationUtil.getInstance().getBundleInfo();
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.webview_for_esp, container, false);
		topHeaderText = (SimpleAlphaAnimatedTextView)toolbar.findViewById(R.id.topHeaderText);
		// The toolbar is shared, so the header is reset here and then retitled on each intercepted
		// page.
		topHeaderText.setText(ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT);
		CustomAnimatedImageButton searchbtn = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
		// The search button is hidden on the shared toolbar; nothing shown here makes it visible
		// again.
		searchbtn.setVisibility(View.INVISIBLE);
		// MLog is assigned before initializeWebView, so the client callbacks that log find it set.
		MLog = org.apache.log4j.Logger.getLogger(TalbevelExternalPageWebView.class);
		if (bundle != null){
			if (bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT)){
				previousFragment = bundle.getString(ApplicationUtil.PREVIOUS_FRAGMENT);
			}
			if (bundle.containsKey("fromScreen")){
				// An invite from the home screen replaces the shared EXTERNAL_PAGE_URL with that
				// course's enroll page, which the login redirect below then opens.
				if (bundle.getString("fromScreen").equalsIgnoreCase("isHome") && bundle.getBoolean("isInvite")){
					MLog.warn("invite student courseid is == "+ bundle.getString("courseID"));
					ApplicationConstantTeacher.EXTERNAL_PAGE_URL = "/course/enroll_student.php?id="
							+ bundle.getString("courseID");

				}else {
					MLog.warn("invite student the navigation is not from home screen");
				}
			}
			if (bundle.containsKey("fromScreenInvite")){
				// The course server id comes from the "courseId" key and is used later by the
				// enroll and add-activity branches.
				courseServerId = bundle.getString("courseId");
				courseName = bundle.getString("courseName");
				courseShortName = bundle.getString("courseShortName");
				fromScreen = bundle.getString("fromScreenInvite");
			}
			if (bundle.containsKey("editcourse")){
				courseName = bundle.getString("courseName");
			}

		}

		initializeWebView();
		// When offline, only a toast is shown and the WebView stays blank.
		if (ApplicationUtil.checkInternetConn(context)) {

			// Encoding keeps the target's own ? and & inside the redirecturl parameter, e.g.
			// "/course/enroll_student.php?id=5" becomes "%2Fcourse%2Fenroll_student.php%3Fid%3D5".
			String encoded_url = URLEncoder.encode(ApplicationConstantTeacher.EXTERNAL_PAGE_URL);
			// The positional placeholders take the user id, the access token and the encoded
			// target, in that order.
			String request_loc_url = String.format(ApplicationConstantBase.SERVICE_URL+"/loginthroughtoken.php?uid=%1$s&wstoken=%2$s&redirecturl=%3$s", ApplicationUtil.userId,ApplicationUtil.accessToken,encoded_url);
			// the full URL carries the access token, so only the redirect target is logged
			MLog.info("external page URL load == "+ ApplicationConstantTeacher.EXTERNAL_PAGE_URL);

			webViewWall.loadUrl(request_loc_url);
		} else {
			Toast.makeText(context,ApplicationUtil.getApplicatioContext().getString(R.string.invite_offline), Toast.LENGTH_LONG) .show();
		}
		setHelpURL();
		sendAnalyticsData("TalbevelExternalPageWebView");
		return view ;
	}
	@Override
	public void onDestroy() {
		// Dismissed in both teardown steps so the dialog is not left on screen after the view or
		// the fragment is gone.
		super.onDestroy();
		dismissProgressDialog();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		dismissProgressDialog();
	}
	// Runs on a new thread; it needs a non-empty access token and a connection, and otherwise only
	// logs.
	private void startManualSync(final Messenger messenger) {
		Thread thread = new Thread("Thread1") {
			public void run() {
				try {
					if (ApplicationUtil.accessToken!=null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)){
						// If any sync is already marked running, the user_setting sync columns are
						// reset to '0' before the new request is flagged.
						if(ApplicationConstantBase.COURSE_SYNC_FLAG|| ApplicationConstantBase.FILE_SYNC_FLAG || ApplicationConstantBase.IMAGE_SYNC_FLAG){
							MLog.error("sync is stopped as new sync request is found so let it get completed");
							try {
								ApplicationUtil.getInstance().executeQuery("UPDATE user_setting SET last_sync_time = '0', sync_pending_status = '0', course_structure = '0', image_download = '0', file_download = '0'", context);
							} catch (Exception e) {
								ApplicationUtil.loggerInfo(e);
							}
						}else {
							MLog.warn("sync was not running earlier so new request is processed");
						}
						// The flags are set before the service starts, and the messenger passed in
						// the intent lets the service update the sync strip.
						ApplicationConstantBase.START_SYNC_FLAG = true; 	//to start Sync
						ApplicationConstantBase.MANUAL_SYNC_FLAG = true;    // to start Manual Sync
						ApplicationConstantBase.isRegularSyc = true;		// to start Regular Sync

						Intent i = new Intent(getActivity(), BGNotificationService.class);
						i.putExtra("SYNC_STRIP_MESSANGER",messenger);
						getActivity().startService(i);
					}else {
						MLog.warn("sync not started due to login or wifi");
					}
				} catch(Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
			}
		};
		thread.start();
	}
	// Restores the URL that onPause saved, so the next intercepted click reloads it.
	@Override
	public void onResume() {
		super.onResume();
		webUrl = ApplicationConstant.NAVIGATED_URL;
		// The values 65 and false are passed to the host's selection callback as they are.
		getSelected.getSelectedFragmentName(65, false);
		// Reached from the publish or course type screens, the drawer is locked shut and the
		// navigation icon removed; otherwise the drawer toggle is shown again.
		if(previousFragment!=null && (previousFragment.equalsIgnoreCase("TalbevelClosedCoursePublish")|| previousFragment.equalsIgnoreCase("TalbevelCourseTypeFrgrament"))){
			leftDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			toolbar.setNavigationIcon(null);
		}else {

			myCustomToggleListener.setDrawerIndicatorEnabled(true);
			myCustomToggleListener.syncState();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	// Always saves webUrl, then picks a sync: a manual sync when no picker or checkout page is
	// open, a token sync when checkout is open, and none while only a file chooser is open.
	@Override
	public void onPause() {

		super.onPause();

		dismissProgressDialog();
		ApplicationConstant.NAVIGATED_URL = webUrl ;

		if (!isPickerOpened){
			SyncStripHandler strip;
			// The messenger wraps the sync strip handler from the home instance, so sync progress
			// is shown there rather than here.
			strip = SyncStripHandler.getSyncStripHandler(ApplicationUtil.getHomeInstance());
			Messenger messenger = new Messenger(strip);
			startManualSync(messenger);
		}else {
			if (isAddCreditOpened){
				startTokenSync();
			}

		}
	}
	// On a new thread, builds a LoginTokenSyncService through SyncManager, configures it for
	// "editprofile", and fires it through SyncEventManager.
	private void startTokenSync(){
		Thread thread = new Thread(new Runnable() {
			public void run()
			{
				try
				{
					INetworkService service = null;
					service = SyncManager.getInstance()
							.createService(LoginTokenSyncService.class);
					// If createService returns null, the service is not configured but is still
					// passed to fireEventStartNetwork.
					if (service != null)
					{
						service.setEntityDTO(Boolean.FALSE);
						service.setContext(context);
						service.setInput();
						service.setModuleType("editprofile");
					}

					// *CALLING THE SYNC MANAGER METHOD WITH MY NETWORK SERVICE*
					SyncEventManager.getInstance().fireEventStartNetwork(service);
				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});
		thread.start();

	}


	// Points this screen's help link at the requestForEnrollHelpUrl string resource; onCreateView
	// calls it after the page load starts.
	@Override
	protected void setHelpURL() {
		this.helpWebURL = context.getString(R.string.requestForEnrollHelpUrl);
	}



}
