/*
 * Shows one content page: onCreate reads the page fields from the nested "parameters" bundle set
 * by newInstance, and onCreateView looks up the page's image paths through TopicEntity, decrypts
 * each image to a plain file, wraps the page HTML in a body, writes it to a .temp HTML file and
 * loads that file into a WebView. Link taps inside the WebView are handed to other apps. The
 * lifecycle order matters: onAttach must set context, toolbar and the host callback before
 * onCreateView and setHelpURL use them. onResume puts the page title in the toolbar and notifies
 * the host, and onPause stores a view log entry for the page.
 */
package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.CryptoException;
import com.talbevel.app.encryptionserver.FileCipher;
import com.talbevel.app.encryptionserver.SecureFileStore;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Page List Fragement Logic.
 * 
 */
public class TalbevelPageListActivity extends TalbevelModuleSearchImplActivity {

	/**
	 * Host activity cast in onAttach; onResume calls it on every resume.
	 */
	private TalbevelDirectionHelpImplActivity.GetSelected getSelected;

	Context context;
	private View view;
	private WebView mWebView;
	private String pageId, pageTopicId;
	/**
	 * Replaced by the TopicEntity lookup in onCreateView, and stays empty if that lookup throws,
	 * so no image is decrypted.
	 */
	private ArrayList<String> TopicPageImageList = new ArrayList<String>();
	private Bundle bundle;
	private Toolbar toolbar;
	private String pageHeaderName, pageDescription, pageContent,fragmnetName;
	/**
	 * Set in onCreateView and read by onResume for the toolbar title.
	 */
	private Spanned pagetextName;

	/**
	 * Decrypts the image files referenced by the page content.
	 * 
	 * @param pageImageList
	 */
	@SuppressLint("LongLogTag")
	private void decryptPageListImages(ArrayList<String> pageImageList) {
		// A null or empty list does nothing, and the catch inside the loop logs a failing entry
		// and moves on to the next.
		if (pageImageList != null && !pageImageList.isEmpty()) {
			for (int i = 0; i < pageImageList.size(); i++) {
				try {
					if (pageImageList.get(i) != null && !pageImageList.get(i).equals("")) {
						String pageImagePth = "";
						String pageImageSdcardPath = "";
						// Two path forms are handled. An entry containing "sdcard" is itself the
						// encrypted source, and its output path is the entry without its first 32
						// characters. Any other entry is appended to DBAdapter.basePath for the
						// source, and its output path drops the first 15 characters. An entry
						// shorter than the cut throws, and the catch below logs it.
						if (pageImageList.get(i).indexOf("sdcard") != -1) {
							pageImagePth = pageImageList.get(i).substring(32, pageImageList.get(i).length());
							pageImageSdcardPath = (pageImageList.get(i));
							Log.e("page image descryption contains", "page encryption topic image path is-----> "
									+ pageImageList.get(i) + " pageImagePth is---> " + pageImagePth
									+ " pageImageSdcardPath is---> " + pageImageSdcardPath);
						} else {
							pageImagePth = pageImageList.get(i).substring(15, pageImageList.get(i).length());
							pageImageSdcardPath = DBAdapter.basePath + pageImageList.get(i);
						}
						File mediaFileEnc = new File(pageImageSdcardPath);
						File mediaFile = new File(pageImagePth);
						// Android 8.1 and later use a different cipher than earlier versions
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
							try {
				                FileCipher.decrypt(FileCipher.getKey(), mediaFileEnc, mediaFile);
				            } catch (CryptoException ex) {
				                // A failed decryption is only printed, so the loop continues with
				                // the remaining images.
				                System.out.println(ex.getMessage());
				                ex.printStackTrace();
				            }
						} else {
							byte[] key = SecureFileStore.generateKey("YOUR_KEY_HERE".getBytes());
							String fileName = mediaFile.getName();
							SecureFileStore.decrypt(mediaFileEnc, context, key, fileName);
						}
					}
				} catch (Exception e) {
					printLog.logException(e);
				}
			}
		}

	}

	public TalbevelPageListActivity() {
	}

	/**
	 *  Function creates new instance of PageListActivity
	 * @param fragmetnName
	 * @param bundle
	 * @return Fragment instance
	 */
	public static TalbevelPageListActivity newInstance(String fragmetnName, Bundle bundle) {
		// Arguments go under "fragmentname" and "parameters", the same keys onCreate reads back.
		TalbevelPageListActivity fragment = new TalbevelPageListActivity();
		Bundle args = new Bundle();
		args.putString("fragmentname", fragmetnName);
		args.putBundle("parameters", bundle);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance, with its fields, across configuration changes of the host.
		setRetainInstance(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored for TopicEntity, the older decryption path, setHelpURL and the view log in
		// onPause.
		context = activity;
		toolbar = ApplicationUtil.getInstance().getToolBar();
		// Precondition: the host must implement GetSelected, otherwise this cast throws
		// ClassCastException.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null unless the instance came from newInstance or had arguments set,
		// and then this line throws.
		fragmnetName = getArguments().getString("fragmentname");
		bundle = getArguments().getBundle("parameters");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.talbevel_page_list, container, false);
		context = context;
		// Without a bundle every page field stays null, and the image lookup and HTML below work
		// with nulls.
		if (bundle != null) {
			pageHeaderName = bundle.getString("pageName");
			pageId = bundle.getString("pageId");
			pageDescription = bundle.getString("description");
			pageContent = bundle.getString("content");
			pageTopicId = bundle.getString("topicId");
		}

		// get page imagepath
		try {

			// Failures are logged and leave TopicPageImageList as it was, empty on first creation.
			TopicEntity topicEntity = new TopicEntity(pageTopicId);
			TopicPageImageList = topicEntity.getPageImagePath(pageId, context);

		} catch (Exception e) {
			printLog.logException(e);
		}
		// decrypt page images if there are images
		decryptPageListImages(TopicPageImageList);

		pagetextName = Html.fromHtml(pageHeaderName);
		String contentName = pagetextName + "";

		try {

			String html_start = "<html><body>";
			String html_end = "</body></html>";
			// For example, content "<p>Hi</p>" becomes "<html><body><p>Hi</p></body></html>".
			String pageReadyContent = html_start + pageContent + html_end;

			mWebView = (WebView) view.findViewById(R.id.webview_page);
			/* Disable interaction with the web view */
			ApplicationUtil.disableViewINWebView(mWebView);

			// Colour 0 is fully transparent, so the layout behind shows through.
			mWebView.setBackgroundColor(0);
			mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			mWebView.getSettings().setSupportZoom(false);
			mWebView.getSettings().setBuiltInZoomControls(false);
			mWebView.getSettings().setDomStorageEnabled(true);
			mWebView.getSettings().setAllowFileAccess(true);
			mWebView.setScrollbarFadingEnabled(true);
			// software rendering
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			// Disable cache for the web view
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

			mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

			/*
			 * Write the page content to an html file in the .temp folder inside the content folder
			 */
			String html_filename = "pg" + pageId + ".html";
			// Resolves to <internal storage>/<FOLDER_NAME>/content/.temp, and the directory is
			// created if it is missing. For pageId "12" the page file is pg12.html.
			String pageReadyContent_URL = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME
					+ File.separator + "content" + File.separator + ".temp";

			File written = new File(pageReadyContent_URL);
			if (!written.exists()) {
				written.mkdirs();
			}

			String url = "file:///" + written + File.separator + html_filename;

			try {
				// The file is overwritten each time the page is opened, encoded with the platform
				// default charset. If writing fails the error is only logged, and loadUrl still
				// runs on whatever file is there.
				File gpxfile = new File(written, html_filename);
				FileOutputStream fos = new FileOutputStream(gpxfile);
				fos.write(pageReadyContent.getBytes());
				fos.close();

			} catch (FileNotFoundException e1) {
				printLog.logException(e1);
			} catch (IOException e) {
				printLog.logException(e);
			} catch (Exception e) {
				printLog.logException(e);
			}

			// Open links in an external app
			mWebView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView v, String url) {
					// Every navigation is turned into an ACTION_VIEW intent, and returning true
					// stops the WebView from loading the URL itself. NEW_TASK lets the intent
					// start from a context that is not an Activity.
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					v.getContext().startActivity(intent);
					return true;
				}

			});
			mWebView.loadUrl(url);

		} catch (Exception e) {
			printLog.logException(e);
		}
		// Runs even when the WebView setup above failed, so the help link is always set.
		setHelpURL();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Logs the page view.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Runs on every pause, so one visit that pauses several times writes several rows. pageId
		// is passed both as the item id and as the component.
		long timeStamp = ApplicationUtil.getCurrentUnixTime();
		String action = "view";
		String eventname = "\\mod_page\\event\\course_module_viewed";
		String component = pageId;

		ApplicationUtil.getDevicesavedAllLogsinDB(context, timeStamp, ApplicationUtil.userId, pageId, eventname, action, component);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Tells the host which screen is showing, with a fixed id and false, each time the page
		// resumes.
		getSelected.getSelectedFragmentName(45, false);
		if (toolbar != null) {
			try {
				// A missing title view or a wrong view type throws, and the catch only logs it.
				SimpleAlphaAnimatedTextView textViewPages = (SimpleAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderText);
				textViewPages.setText("Page : " + pagetextName);
			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}
		}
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

	@Override
	protected void setHelpURL() {
		// Depends on context having been set in onAttach.
		helpWebURL = context.getString(R.string.pageListHelpUrl);
	}
}
