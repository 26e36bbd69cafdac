package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import androidx.fragment.app.r;

import com.peltenia.touchgllib.o;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import java.util.ArrayList;

public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity implements TextToSpeech.OnInitListener, ScrollViewListener, TalbevelDiscussionsWindowActivity.RefreshNoteBadge, o, GetMediaFilesReady, ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {

	public static float lineHeight = 1.0f;
	private TalbevelTopicWebView mWebView;
	private boolean loadingFinished;
	private boolean redirect;
	private String[] teacherId;
	private String[] teacherNameArray;
	private String senderName;
	private String dateStr;
	private String userIdFrom;
	private String topicId;
	private TalbevelProgressDialog topicLoadingDialog;
	private String topicName;
	private Bundle bundle;
	private Context context;
	private SimpleAlphaAnimatedTextView topHeaderText;
	private View view;
	private Dialog dialog;
	private boolean flagIsDeviceInPauseByTop;
	private String BLOCKWISETOPIC;
	private Handler singleHandlerAll;
	private boolean isPageFinishedCalled;

	public class LazyAdapterAskTeacher extends BaseAdapter {

		public LazyAdapterAskTeacher(TalbevelTopicContentActivity mainLibActivity) {

		}

		/**
		 * teacherNameArray is indexed with the same positions, so it must be at least as long as
		 * teacherId.
		 */
		public int getCount() {
			return teacherId.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			MLog.info("=========== Inside LazyAdapterAskTeacher  getView Start   ==========");

			View vi;
			final ViewHolder holder;

			// A new row is inflated on every call and convertView is ignored.
			vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.talbevel_course_listrow, null);
			holder = new ViewHolder();

			holder.mainFilelayout = (LinearLayout) vi.findViewById(R.id.mainListRow);
			holder.mainFilelayout.setTag(teacherId[position]);

			holder.courseName = (CustomAnimatedTextView) vi.findViewById(R.id.textListRow);

			holder.courseName.setText(teacherNameArray[position]);
			holder.courseName.setTextColor(getResources().getColor(R.color.primary_textcolor));

			holder.mainFilelayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Quotes are doubled so the id cannot break out of the SQL string literal
					String escapedTeacherId = teacherId[position] == null ? null : teacherId[position].replace("'", "''");
					String messageFetchSQL = "SELECT mi.timecreated  FROM message_inbox mi WHERE ( mi.useridfrom = '" + escapedTeacherId + "' OR mi.useridto = '" + escapedTeacherId + "' )  ORDER BY  mi.timecreated DESC LIMIT 1";
					ArrayList<ArrayList<String>> messages = ApplicationUtil.getInstance().selectListFromQuery(messageFetchSQL, context);

					if (messages != null && !messages.isEmpty()) {
						// The first column of the newest row must be a numeric timestamp,
						// otherwise parseLong throws.
						Long messageDate = Long.parseLong(messages.get(0).get(0));
						String dateVal = ApplicationUtil.changeDateTime2(messageDate);
						// changeDateTime2 is expected to return "date||time". Today's messages
						// show only the time, yesterday's show the localized word, and older ones
						// show the date.
						String[] splitdate = dateVal.split("\\|\\|");
						if (splitdate[0].equals(ApplicationUtil.getMessageDateString("today"))) {
							dateStr = splitdate[1];
						} else if (splitdate[0].equals(ApplicationUtil.getMessageDateString("yesterday"))) {

							dateStr = getString(R.string.yesterday_searchimp);
						} else {

							dateStr = splitdate[0];

						}
					} else {
						// With no message history the time is left empty instead of keeping the
						// value from an earlier click.
						dateStr = "";
					}

					// Set before the fragment switch, marking that the pause that follows comes
					// from this navigation.
					flagIsDeviceInPauseByTop = true;
					userIdFrom = teacherId[position];
					senderName = teacherNameArray[position];
					Bundle bundle = new Bundle();
					bundle.putBoolean("askteacher", true);
					bundle.putString("sendername", senderName);
					bundle.putString("userIdFrom", userIdFrom);
					bundle.putString("msgtime", dateStr);
					bundle.putString("userIdTo", ApplicationUtil.userId);
					bundle.putString("screenUIFor", "messages");
					bundle.putString("userrole", "teacher");
					bundle.putString("unreadCount", "0");
					bundle.putString("previousFragment", "TalbevelTopicContentActivityASK");
					// The timer is stopped before this fragment is replaced by the message screen.
					stopTimer();

					r fragmentTransaction = ApplicationUtil.getFragmentManager().j();
					fragmentTransaction.b(R.id.fragment_container, TalbevelMessageCommentFragment.newInstance(BLOCKWISETOPIC, bundle));
					fragmentTransaction.g(ApplicationConstant.STACK_NAME);
					// Commit the transaction
					fragmentTransaction.i();
					// The ask-teacher dialog is closed only after the transaction is committed.
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			MLog.info("=========== Inside LazyAdapterAskTeacher  getView End   ==========");
			return vi;
		}

		class ViewHolder {
			CustomAnimatedTextView courseName;
			LinearLayout mainFilelayout;
		}
	}

	class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			MLog.info("=========== Inside onJsAlert   Start   ==========");
			// The dialog does not block. The result is confirmed straight away, so the page script
			// continues without waiting for the user.
			new AlertDialog.Builder(TalbevelTopicContentActivity.this.getActivity()).setMessage(message).setCancelable(true).create().show();
			result.confirm();
			MLog.info("=========== Inside onJsAlert   End   ==========");
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			MLog.info("=========== Inside onProgressChanged   Start   ==========");
			super.onProgressChanged(view, newProgress);
			((Activity) context).setProgress(newProgress * 1000);
			MLog.info("=========== Inside onProgressChanged   End   ==========");
		}
	}

	class TalbevelWebViewClient extends WebViewClient {

		public TalbevelWebViewClient() {
			MLog.info("=======Inside webview client constructor called==============");
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			super.onFormResubmission(view, dontResend, resend);
			MLog.info("topic content onFormResubmission called");
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			MLog.info("topic content onLoadResource url== " + url);
		}

		@Override
		public void onPageCommitVisible(WebView view, String url) {
			Log.e("ON onPageCommitVisible ", "On onPageCommitVisible");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.e("ON PAGE FINISHED", "On Page Finished");
			MLog.info("topic content onPageFinished called" + " url == " + url + " loadingFinished == " + loadingFinished + " isPageFinishedCalled == " + isPageFinishedCalled + " redirect == " + redirect);
			isPageFinishedCalled = true;

			// A finish that follows a swallowed redirect does not count as the real page load.
			// Only a finish with redirect still false marks loading done and injects the line
			// height.
			if (!redirect) {
				MLog.info("topic content onPageFinished called inside if redirecturl == " + url + " loadingFinished == " + loadingFinished + " isPageFinishedCalled == " + isPageFinishedCalled + " redirect == " + redirect);
				loadingFinished = true;
			}

			if (loadingFinished && !redirect) {
				MLog.info("topic content onPageFinished inside if redirect and loading finished called url == " + url + " loadingFinished == " + loadingFinished + " isPageFinishedCalled == " + isPageFinishedCalled + " redirect == " + redirect);
				if (mWebView != null) {
					MLog.info("topic content onPageFinished inside if redirect and loading finished called inside increase line url == " + url + " loadingFinished == " + loadingFinished + " isPageFinishedCalled == " + isPageFinishedCalled + " redirect == " + redirect);
					// lineHeight is static, so every instance shares it. It is passed to the
					// script as a quoted string, for example 1.0f becomes "1.0".
					mWebView.loadUrl("javascript:increaseLineHeight(\"" + lineHeight + "\")");
				}
			} else {
				MLog.info("topic content onPageFinished inside else redirect and loading finished called url == " + url + " loadingFinished == " + loadingFinished + " isPageFinishedCalled == " + isPageFinishedCalled + " redirect == " + redirect);
				// Clearing the flag here lets the next onPageFinished complete the load normally.
				redirect = false;
			}
			// Header text and block scrolling only happen while the loading dialog is still
			// showing. After onReceivedError has dismissed it, a later finish skips both.
			if (topicLoadingDialog != null && topicLoadingDialog.isShowing()) {
				if (topicName != null && topHeaderText != null) {
					topHeaderText.setText(topicName);
				} else {
					// The topic-name lookup runs off the UI thread. The result comes back through
					// message 20 on singleHandlerAll rather than touching the view from this
					// thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							TopicEntity getTopicName = new TopicEntity(topicId, context);
							topicName = getTopicName.getTopicName(topicId);
							singleHandlerAll.sendEmptyMessage(20);
						}
					}).start();

				}
				// Scrolling needs the "scrollBlock" key to be present, and it uses "blockName" as
				// the target. bundle must be non-null by this point.
				if (bundle.containsKey("scrollBlock")) {
					scrollToBlock(bundle.getString("blockName"));
				}
			}
			onDomLoaded();

			// Accessibility
			checkifAccessiblityIsOn();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			MLog.info("=========== Inside onPageStarted   Start   ==========");
			MLog.info("topic content onPageStarted called url == " + url + " loadingFinished == " + loadingFinished);
			// Resets the state for each new load, so shouldOverrideUrlLoading can tell redirects
			// during loading apart from user link taps afterwards.
			loadingFinished = false;
			MLog.info("=========== Inside onPageStarted   End   ==========");
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			MLog.info("=========== Inside onReceivedError   Start   ==========");
			// Dismissing the dialog here stops onPageFinished from repeating the header and scroll
			// steps for the same failed load.
			if (topicLoadingDialog != null && topicLoadingDialog.isShowing()) {
				topicLoadingDialog.dismiss();
				if (topHeaderText != null) {
					topHeaderText.setText(topicName);
				}
				if (bundle.containsKey("scrollBlock")) {
					scrollToBlock(bundle.getString("blockName"));
				}
			}

			MLog.info("=========== Inside onReceivedError   End   ==========");
			MLog.info("topic content onReceivedError called errorCode == " + errorCode + " description == " + description + " failingUrl == " + failingUrl);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
			MLog.info("topic content onReceivedHttpAuthRequest called");
		}

		@SuppressLint("NewApi")
		@Override
		public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
			super.onReceivedLoginRequest(view, realm, account, args);
			MLog.info("topic content onReceivedLoginRequest called");
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			MLog.info("topic content onReceivedSslError called");
		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
			MLog.info("topic content onScaleChanged called");
		}

		@Override
		public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
			super.onUnhandledKeyEvent(view, event);
			MLog.info("topic content onScaleChanged called event describeContents == " + event.describeContents() + " event getAction " + event.getAction());
		}

		/**
		 * Always returns true, so the WebView never follows a navigation itself. A URL arriving
		 * before the page has finished is treated as a redirect and dropped. Once loading has
		 * finished, a URL is handed to an external viewer through a VIEW intent.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			MLog.info("=========== Inside shouldOverrideUrlLoading   Start   ==========");
			MLog.info("topic content shouldOverrideUrlLoading called url == " + url);
			if (!loadingFinished) {
				MLog.info("topic content shouldOverrideUrlLoading called inside if loadingFinished url == " + url + " loadingFinished == " + loadingFinished);
				redirect = true;
			}
			Log.d("My Webview", url);
			if (loadingFinished) {
				ApplicationConstant.QUIZ_BROWSER_OPEN = true;
				MLog.info("topic content shouldOverrideUrlLoading called inside if loadingFinished done browserIntent url == " + url + " loadingFinished == " + loadingFinished);
				Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				startActivity(browserIntent);
			}
			return true;
		}

		/**
		 * Same rules as the String overload; the system calls this variant on API 24 and later.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			if (!loadingFinished) {
				redirect = true;
			}
			Log.d("My Webview", request.getUrl().toString());
			if (loadingFinished) {
				// Set before leaving for the browser, so other code can tell the external browser
				// was opened from here.
				ApplicationConstant.QUIZ_BROWSER_OPEN = true;
				Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(request.getUrl().toString()));
				startActivity(browserIntent);
			}
			MLog.info("=========== Inside shouldOverrideUrlLoading   End   ==========");
			return true;
		}
	}

}
