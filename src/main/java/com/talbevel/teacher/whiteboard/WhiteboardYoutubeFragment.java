/*
 * Shows one video, chosen by its id, in an embedded player with its title and description. From
 * there the teacher either passes the choice on to course or topic selection or publishes it
 * straight to a topic. On view creation the arguments bundle supplies the id and URL. A background
 * task then fetches the video's metadata, fills in the string templates and draws the UI from the
 * stored response. Publishing hands an upload DTO to ContentUploader with this fragment as
 * callback, and its completion and failure callbacks post to handlers that show the result or a
 * retry dialog.
 */
package com.talbevel.teacher.whiteboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.bean.VideoItem;
import com.talbevel.app.bean.VideoSearchResult;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.teacher.customui.UnderlineClickableSpan;
import com.talbevel.teacher.ui.TalbevelCourseListActivity;
import com.talbevel.teacher.ui.TalbevelTopicContentActivity;
import com.talbevel.teacher.ui.TalbevelTopicListActivity;
import com.talbevel.teacher.ui.R;

import app.sync.task.XmlResponseSync;

import app.upload.ContentUploader;

import java.util.ArrayList;

public class WhiteboardYoutubeFragment extends TalbevelModuleSearchImplActivity implements UploadCallback{

	private CustomAnimatedTextView titleView, descView;
	private Context context;
	private WebView webView;
	/**
	 * fromScreen is non-null only when the parameters carry a "fromScreen" key, which switches the
	 * Next button into direct publishing; courseId, topicId and blockId come from the same bundle.
	 */
	private String videoId, fromScreen, courseId, topicId, blockId;
	private CustomAnimatedButton nextButton;
	private TalbevelProgressDialog progressDialog;
	Bundle parameters;
	/**
	 * Takes the video id as %1$s; it is overwritten in place by the background task, so afterwards
	 * it holds the finished embed URL rather than a template.
	 */
	private String embedUrlTemplate = "http://www.youtube.com/embed/%1$s?autoplay=0&modestbranding=1&fs=0&autohide=1&controls=1&rel=0";
	/**
	 * Takes the video id as %1$s and an API key as %2$s, and is likewise replaced by its formatted
	 * result.
	 */
	private String apiUrlTemplate = "https://www.googleapis.com/youtube/v3/videos?part=snippet&id=%1$s&key=%2$s";
	/**
	 * Takes the embed URL as %1$s and the iframe width as %2$s, with the height fixed at 380. Once
	 * formatted it has no placeholders left, which is why resetHtmlTemplate exists.
	 */
	private String htmlTemplate = "<html><body><iframe width=\"%2$s\" height=\"380\" src=\"%1$s\" frameborder=\"0\" webkitallowfullscreen mozallowfullscreen allowfullscreen style=\"box-shadow:0px 0px 5px #333333; -webkit-box-shadow:0px 0px 5px #333333; -moz-box-shadow:0px 0px 5px #333333; border:1px solid #d4d4d4;  margin:0px; padding:0px; \"></iframe></body></html>";

	private String youtubeUrl;
	/**
	 * Set by VideoInfoTask on its worker thread and read by updateYoutubeUI; it stays null when
	 * the request throws, which leads to the "video does not exist" popup.
	 */
	private VideoSearchResult youtubeResponse = null;

	private AlertDialog alertDialog;
    /**
     * Both handlers are created in onCreateView with the Handler(Callback) constructor, so they
     * bind to that thread's looper and run the upload callbacks' UI work on the main thread.
     */
    private Handler uploadResultHandler;
	private Handler uploadErrorHandler;
	/**
	 * Non-null only after uploadVideo has run; the result handler checks it before showing the
	 * success alert.
	 */
	private AddContentUploadDTO uploadDto;
	/**
	 * Wraps the caller's bundle under "parameters" next to the fragment name; onCreate unpacks it
	 * from there.
	 */
	public static WhiteboardYoutubeFragment newInstance(String fragmentname1, Bundle parameters ) {

		WhiteboardYoutubeFragment fragment = new WhiteboardYoutubeFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("fragmentname", fragmentname1);
		bundle1.putBundle("parameters",parameters);
		fragment.setArguments(bundle1);

		return fragment;
	}


	View.OnClickListener nextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// In publish mode the video is uploaded at once. Otherwise the target activity read
			// back from a fresh DTO picks the next screen: the topic list when it names
			// TalbevelTopicContentActivity, and the course list in every other case, including
			// null.
			if (v.getId() == R.id.btnNext) {

				if (fromScreen!=null) {
					uploadVideo();

				} else {
					AddContentUploadDTO addContentDTO = AddContentUploadDTO.create();
					addContentDTO.setContentType(ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE);
					addContentDTO.setIsYoutube(true);
					addContentDTO.setYoutubeUrl(youtubeUrl);
					addContentDTO.setVideoId(videoId);
					if(!ApplicationUtilsTeacher.isNull(addContentDTO)) {
						String targetClass=addContentDTO.getTargetActivity();

						if (targetClass!=null && targetClass.equalsIgnoreCase(TalbevelTopicContentActivity.class.getName())){

							Bundle bundle = new Bundle();
							bundle.putString("fromActivity", "addcontent");
							ApplicationUtil.openClass(TalbevelTopicListActivity.newInstance(
									TalbevelTopicListActivity.class.getName(),bundle), (AppCompatActivity) getActivity());
						}else {

							Bundle bundle = new Bundle();
							bundle.putString("fromActivity", "addcontent");
							// The global reference-link flag is raised only on the course-list
							// path.
							ApplicationUtil.IS_REFRENCE_LINK_ACTIVE=true;

							ApplicationUtil.openClass(TalbevelCourseListActivity.newInstance(
									TalbevelCourseListActivity.class.getName(),bundle), (AppCompatActivity) getActivity());

						}
					}
				}



			}

		}
	};

	/**
	 * Builds the upload request with a single-element topic list and a timestamp, in seconds, that
	 * is also the input to the device token, so both are taken from the same instant. The
	 * non-cancelable progress dialog stays up until onUploadComplete or onUploadFailed reaches one
	 * of the handlers.
	 */
	private void uploadVideo() {

		uploadDto= AddContentUploadDTO.create();
		uploadDto.setContentType(ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE);
		uploadDto.setIsYoutube(true);
		uploadDto.setYoutubeUrl(youtubeUrl);
		uploadDto.setVideoId(videoId);
		ArrayList<String> topicIds= new ArrayList<String>();
		topicIds.add(topicId);
		uploadDto.setTopicIds(topicIds);
		uploadDto.setBlockId(blockId);
		uploadDto.setServiceUrl(ApplicationConstantBase.SERVICE_URL);
		uploadDto.setAccessToken(ApplicationUtil.accessToken);
		uploadDto.setCourseId(courseId);

		final long timestampInSeconds=ApplicationUtil.getCurrentUnixTime();
		String deviceToken=ApplicationUtil.getDeviceLocalToken(timestampInSeconds, context);

		uploadDto.setTimestamp(""+timestampInSeconds);
		uploadDto.setDeviceToken(deviceToken);

		if (uploadDto!=null){
			progressDialog = new TalbevelProgressDialog(context);
			progressDialog.setTitle("Sending...");
			progressDialog.setMessage("Please wait.");
			progressDialog.setCancelable(false);
			progressDialog.show();

			Log.i("TalbevelYoutubePublish", "Calling upload()");
			TalbevelCameraRecordingDTO talbevelCameraRecordingDTO = TalbevelCameraRecordingDTO.create();
			// This fragment is passed both as the uploader's constructor argument and as the
			// callback of uploadByType.
			ContentUploader videoUploader = new ContentUploader(uploadDto, this,
					progressDialog, talbevelCameraRecordingDTO, getActivity());
			videoUploader.uploadByType(this);

		}
	}

	/**
	 * Re-renders at the current screen width. Because htmlTemplate no longer has placeholders
	 * after its first format, it is reset first. For example, after a rotation from 360 dp to 640
	 * dp wide, the iframe width becomes 608 instead of keeping 328. embedUrlTemplate must already
	 * have been formatted with the video id by VideoInfoTask.
	 */
	private void reloadVideo(){
			resetHtmlTemplate();
	 		htmlTemplate = String.format(htmlTemplate, embedUrlTemplate, ApplicationUtil.getScreenWidthInDp(context) - 32);
		 	updateYoutubeUI();
	}

	/**
	 * Makes the first occurrence of spanableText clickable. A click restores the full text kept in
	 * the view's tag and re-runs makeTextViewResizable with the opposite mode: expanding with
	 * maxLine -1 and the "view less" label, or collapsing back to 3 lines with "view more". When
	 * the text does not contain spanableText, the builder is returned without a span.
	 */
	private static SpannableStringBuilder addClickablePartTextViewResizable(
			final Spanned strSpanned, final TextView tv,
			final int maxLine, final String spanableText, final boolean viewMore) {
		String str = strSpanned.toString();

		SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

		if (str.contains(spanableText)) {
			ssb.setSpan(new UnderlineClickableSpan(true) {

				@Override
				public void onClick(View widget) {

					if (viewMore) {
						tv.setLayoutParams(tv.getLayoutParams());
						tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
						tv.invalidate();
						makeTextViewResizable(tv, -1, ApplicationUtil.getApplicatioContext().getString(com.talbevel.app.uilib.R.string.pro_course_des_viewless), false);
					} else {
						tv.setLayoutParams(tv.getLayoutParams());
						tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
						tv.invalidate();
						makeTextViewResizable(tv, 3, ApplicationUtil.getApplicatioContext().getString(com.talbevel.app.uilib.R.string.pro_course_des_viewmore), true);
					}

				}
			}, str.indexOf(spanableText), str.indexOf(spanableText)
					+ spanableText.length(), 0);

		}
		return ssb;
	}

	private void initDataLocal() {

		// Must run after onCreateView has found webView, since its settings are configured here
		// before the metadata task starts.
		context = getActivity();
		youtubeUrl = parameters.getString("youtubeUrl");
		videoId = parameters.getString("videoId");
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(false);
		
		new VideoInfoTask().execute();
	}

	/**
	 * The first call stores the untruncated text in the view's tag, and every later toggle
	 * rebuilds from that tag. Truncation has to wait for a layout pass because line ends are
	 * unknown before it, and the listener removes itself so it fires once per call.
	 */
	public static void makeTextViewResizable(final TextView tv,
			final int maxLine, final String expandText, final boolean viewMore) {

		if (tv.getTag() == null) {
			tv.setTag(tv.getText());
		}
		ViewTreeObserver vto = tv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {

				ViewTreeObserver obs = tv.getViewTreeObserver();
				obs.removeOnGlobalLayoutListener(this);

				if (maxLine == 0) {
					// For maxLine 0, the first line is cut back by the label's length minus one so
					// the appended label fits roughly where that line ended.
					int lineEndIndex = tv.getLayout().getLineEnd(0);
					String text = tv.getText().subSequence(0,
					lineEndIndex - expandText.length() + 1)
					+ " " + expandText;
					tv.setText(text);
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					tv.setText(
					addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,expandText,
					viewMore), TextView.BufferType.SPANNABLE);

				}
				else if (maxLine > 0 && tv.getLineCount() >= maxLine) {

					int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
					String text = tv.getText().subSequence(0,
							lineEndIndex - expandText.length() + 1)
							+ "... " + expandText;
					tv.setText(text);
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					tv.setText(
							addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
									expandText,
									viewMore), TextView.BufferType.SPANNABLE);

				} else {
					// Reached for maxLine -1 (expanded) and also when the text has fewer lines
					// than maxLine; the whole text is kept and the label is appended after a
					// space. The end offset is passed as the maxLine argument, which the span
					// builder does not use.
					int lineEndIndex = tv.getLayout().getLineEnd(
							tv.getLayout().getLineCount() - 1);
					String text = tv.getText().subSequence(0, lineEndIndex)
							+ " " + expandText;
					tv.setText(text);
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					tv.setText(
							addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
									viewMore), TextView.BufferType.SPANNABLE);
				}

			}
		});

	}
	
	private void setListenerLocal() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A navigation whose URL contains the video id is replaced by a fresh render of
				// the embed page. Returning false for other URLs lets this WebView load them itself.
				if (url.contains(videoId)) {
					webView.stopLoading();
					reloadVideo();
					return true;
				}
				return false;
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient() {
			
		    @Override
		    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		    }
		});

		nextButton.setOnClickListener(nextClickListener);
	}

	TalbevelDirectionHelpImplActivity.GetSelected selectionCallback;

	// Restores the unformatted template so it can be formatted again.
	public void resetHtmlTemplate() {
		// Must stay identical to the field's initial value, because reloadVideo relies on it to
		// get the %1$s and %2$s placeholders back.
		htmlTemplate = "<html><body><iframe width=\"%2$s\" height=\"380\" src=\"%1$s\" frameborder=\"0\" webkitallowfullscreen mozallowfullscreen allowfullscreen style=\"box-shadow:0px 0px 5px #333333; -webkit-box-shadow:0px 0px 5px #333333; -moz-box-shadow:0px 0px 5px #333333; border:1px solid #d4d4d4;  margin:0px; padding:0px; \"></iframe></body></html>";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		this.context = activity;
		// The host activity must implement GetSelected, or this cast throws; onResume depends on
		// this reference.
		selectionCallback = (TalbevelDirectionHelpImplActivity.GetSelected) activity;

		ApplicationUtil.getInstance().setDrawerEnableDisable(true);
		ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(0);


    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change can alter the screen width, so the embed page is rebuilt at the
		// new width.
		reloadVideo();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			getArguments().getString("fragmentname");
			parameters = getArguments().getBundle("parameters");
		}

		// Falls back to the app-wide bundle when the fragment was created without arguments;
		// parameters may still be null afterwards, and initDataLocal reads from it without a
		// check.
		if (parameters == null) {
			parameters = ApplicationUtil.getInstance().getBundleInfo();
		
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		
		View v = inflater.inflate(R.layout.talbevel_whiteboard_youtube_activity, container,
				false);

		context =  getActivity();
		initContext(context);

		webView = v.findViewById(R.id.webViewYoutube);
		titleView = v.findViewById(R.id.textViewTitle);
		descView =  v.findViewById(R.id.textViewDesc);
		nextButton = v.findViewById(R.id.btnNext);


		SimpleAlphaAnimatedTextView tv = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
		tv.setText(ApplicationUtil
				.getApplicatioContext().getResources().getString(R.string.txtCreateVideo));


		// Publish mode is chosen by the key's presence alone, even if its value is null.
		if (parameters!=null && parameters.containsKey("fromScreen")){

			fromScreen=parameters.getString("fromScreen");
			parameters.getString("courseName");
			courseId = parameters.getString("courseId");
			topicId=parameters.getString("topicId");
			 blockId=parameters.getString("blockId");

			nextButton.setText(getString(R.string.publishText));

		}


		// Runs on upload failure: it drops the progress dialog and offers a retry. Yes retries
		// only when a connection is available, and No pops the back stack down to and including
		// the "TalbevelTopicContentFragment" entry.
		Handler errorHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				if (progressDialog!=null) {
					progressDialog.cancel();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setTitle(ApplicationUtil.getApplicatioContext()
						.getResources()
						.getString(R.string.youtube_failed));
				builder.setMessage(ApplicationUtil
						.getApplicatioContext().getResources()
						.getString(R.string.msgRetry));

				builder.setCancelable(false);

				builder.setPositiveButton(
						android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (ApplicationUtil.checkInternetConn(context)) {
									uploadVideo();
								} else {
									ApplicationUtil.showAlertInternet(context, getString(R.string.NO_INTERNET));
								}

							}
						});

				builder.setNegativeButton(
						android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								ApplicationUtil.getFragmentManager().popBackStackImmediate("TalbevelTopicContentFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

							}
						});

				builder.setIcon(android.R.drawable.ic_dialog_alert);

				builder.show();

				return false;
			}
		});
		uploadErrorHandler = errorHandler;

		// Takes the uploader's message from the "msg" key; progressDialog is expected to exist
		// here because uploadVideo creates it before starting the upload.
		uploadResultHandler= new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				progressDialog.cancel();

				String returnId=msg.getData().getString("msg");
				if (uploadDto!=null){
					showUploadAlert(returnId);

				}
				return false;
			}
		});

		// Order matters: the views found above are used by both calls, and the metadata task
		// begins before the listeners are attached.
		initDataLocal();
		setListenerLocal();
		sendAnalyticsData("TalbevelWhiteboardYoutubeActivity");
		return v;
	}

	/**
	 * The progress dialog field here shadows the fragment's own upload dialog and exists only for
	 * the metadata fetch.
	 */
	public class VideoInfoTask extends AsyncTask<Intent, String, String> {

		private TalbevelProgressDialog progressDialog = null;

		@Override
		protected String doInBackground(Intent... arg0) {
			
			// All three templates are formatted here, before the request, so the embed page is
			// ready even if the request fails. The width is the screen width in dp minus 32, so a
			// 360 dp screen gives 328.
			apiUrlTemplate = String.format(apiUrlTemplate, videoId, "YOUR_GOOGLE_API_KEY");
			embedUrlTemplate = String.format(embedUrlTemplate, videoId);
			htmlTemplate = String.format(htmlTemplate, embedUrlTemplate, ApplicationUtil.getScreenWidthInDp(context) - 32);
			try {
				XmlResponseSync xmlResponseSync = new XmlResponseSync();
				xmlResponseSync.setContext(context);
				xmlResponseSync.setServiceURL(apiUrlTemplate);
				xmlResponseSync.processCommand();
				// Any exception leaves youtubeResponse unchanged; doInBackground always returns
				// null, and onPostExecute ignores the result.
				youtubeResponse = (VideoSearchResult) xmlResponseSync.getServiceResponse();


			} catch(Exception ex) {
				ex.printStackTrace();
				ApplicationUtil.loggerInfo(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The UI is updated before the wait dialog is dismissed, and both happen on the main
			// thread.
			updateYoutubeUI();
			if(progressDialog != null){
				progressDialog.dismiss();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new TalbevelProgressDialog(context).show(context, "", "Please wait....");
			progressDialog.setCancelable(false);
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(webView != null){
			// Loading a blank page replaces the embed page, so its player stops when the fragment
			// is destroyed.
			webView.loadUrl("about:blank");
			webView.stopLoading();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(webView != null){
			// Pausing the WebView stops its page processing while the fragment is not visible;
			// onResume undoes this.
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(webView != null){
			webView.onResume();
		}


		// Reports to the host through the callback set in onAttach each time the fragment resumes.
		selectionCallback.getSelectedFragmentName(74, false);

	}

	@Override
	public void onUploadComplete(String msg) {

		Log.i("TalbevelYoutube", "upload()successfully");
		Bundle bundle = new Bundle();
		bundle.putString("msg",msg);
		Message message = new Message();
		message.setData(bundle);
		// Called by the uploader; the message is forwarded through the UI-thread handler and not
		// shown here.
		uploadResultHandler.sendMessage(message);


	}

	@Override
	public void onUploadFailed() {
		uploadErrorHandler.sendEmptyMessage(0);


	}

	/**
	 * The wording depends on connectivity at the moment the alert is shown, not at upload time. OK
	 * dismisses the dialog through the alertDialog field, which is assigned before show, and then
	 * pops the same back-stack entry as the failure dialog.
	 */
	public void showUploadAlert(String msg7) {

		String message_body;
		if (ApplicationUtil.checkInternetConn(context)) {

			message_body= ApplicationUtil.getApplicatioContext()
						.getString(
								R.string.youtube_success);

		} else {

			message_body=getString(
					R.string.addContentInternet);

		}

		AlertDialog.Builder builder = ApplicationUtil
				.showAlertDialogTeacher(context, message_body);
		builder.setPositiveButton(ApplicationUtil
				.getApplicatioContext().getString(
						R.string.oktext),new DialogInterface.OnClickListener() {

			@Override
			public void onClick(
					DialogInterface dialog,
					int which) {
				alertDialog.dismiss();
				ApplicationUtil.getFragmentManager().popBackStackImmediate("TalbevelTopicContentFragment",FragmentManager.POP_BACK_STACK_INCLUSIVE);


			}
		});
		alertDialog = builder.create();

		alertDialog.show();
	}

	public void updateYoutubeUI() {
		try {
		
			// Every link in the chain must hold: a non-null response, an etag equal to "success"
			// ignoring case, a total-results value other than "0", and a first item with a snippet
			// that has both a title and a description. A failure at any step, or any exception
			// thrown on the way, shows the same "video does not exist" popup.
			if (youtubeResponse!=null && youtubeResponse.getEtag() != null 
					&& youtubeResponse.getEtag().equalsIgnoreCase("success") && youtubeResponse.getPageInfo() != null && !youtubeResponse.getPageInfo().getTotalResults().equalsIgnoreCase("0")
					 && youtubeResponse.getItems() != null && youtubeResponse.getItems().size() > 0 && youtubeResponse.getItems().get(0) != null && ((VideoItem) youtubeResponse.getItems().get(0)).getSnippet() != null 
					 && ((VideoItem) youtubeResponse.getItems().get(0)).getSnippet().getTitle() != null && ((VideoItem) youtubeResponse.getItems().get(0)).getSnippet().getDescription() != null) {
				
				// A null base URL is passed, so the page has no origin of its own and the iframe
				// loads only from its absolute src.
				webView.loadDataWithBaseURL(null, htmlTemplate, "text/html", "utf-8", null);
				titleView.setText("" + ((VideoItem) youtubeResponse.getItems().get(0)).getSnippet().getTitle());
				descView.setText("" + ((VideoItem) youtubeResponse.getItems().get(0)).getSnippet().getDescription());
				
				// The description starts collapsed to 3 lines with a " View More" label, whose
				// click toggles it through addClickablePartTextViewResizable.
				makeTextViewResizable(descView, 3, " View More", true);

				AddContentUploadDTO addContentDTO = AddContentUploadDTO.create();
				addContentDTO.setTitle(((VideoItem) youtubeResponse.getItems().get(0)).getSnippet().getTitle());
				addContentDTO.setDescription(((VideoItem) youtubeResponse.getItems().get(0)).getSnippet().getDescription());

			} else {
				ApplicationUtil.showAlertPopUp(context, getString(R.string.txtVideoNotexistUrl));
			}
		
		} catch(Exception ex) {
			ApplicationUtil.loggerInfo(ex);
			ApplicationUtil.showAlertPopUp(context, getString(R.string.txtVideoNotexistUrl));
		}
	}


}
