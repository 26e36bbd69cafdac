/*
 * Lets a teacher either write a note (subject plus text) or, after ticking a checkbox, enter an
 * external web link, and then sends either one on. For a note, the Next button leads through
 * launchNextScreen to launchCourseActivity. When the screen was opened with "fromScreen", the note
 * is uploaded through ContentUploader, which reports back through onUploadComplete or
 * onUploadFailed. Otherwise the note is stored in the shared AddContentUploadDTO singleton and the
 * topic or course list opens. For a link, validateInfo and checkURL run first, then
 * AsyncTaskRunner fetches the page with Jsoup and parsePageHeaderInfo fills the title,
 * description, image and host fields that onPostExecute reads. The upload callbacks reach the UI
 * through two Handlers built in initDataLocal, so onCreateView must have run before any upload
 * result arrives.
 */
package com.talbevel.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ApplicationUtilsTeacher;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.teacher.whiteboard.WhiteboardYoutubeFragment;

import app.adapters.DrawerToggleHelper;
import app.upload.ContentUploader;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * This class for Add Teacher Notes.
 */
public class TalbevelAddTeacherNotesActivity extends TalbevelModuleSearchImplActivity implements UploadCallback
{
	/**
	 * Set in onAttach by casting the host context, so the host must implement GetSelected or that
	 * cast throws ClassCastException; onResume reports to it.
	 */
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	private Context context;
	private CustomAnimatedButton btnNext;
	private EditText editTextDesc, editTextSub;
	/**
	 * Holds the "parameters" bundle unwrapped in onCreate, or the shared bundle from
	 * ApplicationUtil when there is none; its "fromExternal" and "fromScreen" keys choose the
	 * screen's mode, and in the link path with fromActivity set it is extended and passed on.
	 */
	Bundle bundle;
	private CustomAnimatedTextView headerText;
	private LinearLayout maincreateVideo;
	private DrawerLayout leftDrawer;
	private SimpleAlphaAnimatedTextView topHeaderText;
	private Toolbar toolbar;
	private DrawerToggleHelper myCustomToggleListener;
	/**
	 * titletext, desctext, imgStr and siteNameStr are filled by parsePageHeaderInfo and read right
	 * after in onPostExecute; youtubeUrl is set just before launchYoutubeActivity.
	 */
	private String titletext = null, desctext = null, imgStr = null, siteNameStr = null, youtubeUrl = null;
	private CheckBox checkBoxUrl;
	private CustomAnimatedRelativeLayout notesDescriptionTextLayout, notesSubjectTextLayout;
	private CustomAnimatedLinearLayout addUrlDescriptionLayout;
	private CustomEditText urlName, urlDescription, urlExternal;
	/**
	 * urlString holds the note text in the note path but the typed link in the link path, and
	 * onResume resets it to ""; the three ids come from the bundle and become null if the key they
	 * are read from is missing.
	 */
	private String urlString = "", subString = "", courseServerId = "", topicId = "", blockId = "";
	private TalbevelProgressDialog pd;
	/**
	 * Non-null only when the bundle has "fromScreen"; it makes launchCourseActivity publish at
	 * once and makes onPostExecute reuse the incoming bundle.
	 */
	private String fromActivity;
	private String courseName, previousFragment = null;
	/**
	 * Points at the shared AddContentUploadDTO singleton once a note is prepared;
	 * alertDialogHandler shows the success dialog only when it is set.
	 */
	private AddContentUploadDTO wbDto;
	/**
	 * Both are created in initDataLocal on the thread running onCreateView, so upload results are
	 * handled on that thread no matter which thread calls the UploadCallback methods.
	 */
	private Handler alertDialogHandler, reSubmitFileHandler;
	private AlertDialog alertDialog;
	private String blockIdNotes;
	private LinearLayout notesLayout, notesLayout1;
	private View view;

	/**
	 * Sends the analytics event before any check, so it fires even when there is no connection or
	 * the input is rejected; the checkbox flag then picks the link or the note path.
	 */
	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			sendAnalyticEventDataFireBase("Add Notes","","Teacher Note", "Add Note", "action_performed");
			if (view.getId() == R.id.btnNext) {
				if (ApplicationUtil.checkInternetConn(context)) {
					if (checkBoxUrlBoolean) {
						launchUrlScreen();
					} else {
						launchNextScreen();
					}
				} else
					ApplicationUtil.showAlertInternet(context, getString(R.string.NO_INTERNET));
			}
		}
	};
	/**
	 * Mirrors the checkbox; onCreateView also sets it to true directly in "fromExternal" mode,
	 * where the checkbox is hidden and this listener does not run.
	 */
	private boolean checkBoxUrlBoolean = false;
	/**
	 * Switches between the note layouts and the link layout and retitles the header, the toolbar
	 * title and the button to match.
	 */
	CompoundButton.OnCheckedChangeListener myCheckListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if (isChecked) {
				notesDescriptionTextLayout.setVisibility(View.GONE);
				notesSubjectTextLayout.setVisibility(View.GONE);
				addUrlDescriptionLayout.setVisibility(View.VISIBLE);
				notesLayout.setVisibility(View.GONE);
				notesLayout1.setVisibility(View.GONE);
				headerText.setText(getString(R.string.url_content));
				topHeaderText.setText(ApplicationUtil.getApplicatioContext()
						.getString(R.string.add_url));
				btnNext.setText(getString(R.string.next));
			} else {

				// When returning to note mode, the button label goes back to publish if the screen
				// came with "fromScreen", matching the label onCreateView chose.
				if(bundle != null && bundle.containsKey("fromScreen"))
				{
					btnNext.setText(getString(R.string.publishText));
				} else
				{
					btnNext.setText(getString(R.string.next));

				}
				notesDescriptionTextLayout.setVisibility(View.VISIBLE);
				notesSubjectTextLayout.setVisibility(View.VISIBLE);
				notesLayout.setVisibility(View.VISIBLE);
				notesLayout1.setVisibility(View.VISIBLE);
				addUrlDescriptionLayout.setVisibility(View.GONE);
				headerText.setText(getString(R.string.textAddNoteDesc));
				topHeaderText.setText(ApplicationUtil.getApplicatioContext()
						.getString(R.string.textAddNote));
			}
			checkBoxUrlBoolean = isChecked;

		}
	};

	String identityForFragment;


	public TalbevelAddTeacherNotesActivity() {
		super();
	}

	public static boolean checkURL(String input) {
		if(input.isEmpty()) return false;
		try{
			new URL(input).toURI();

		}catch (Exception e){
			return false;
		}
		return true;
	}

	/**
	 * Uses topHeaderText, btnNext and maincreateVideo, so it must run after onCreateView has
	 * looked up the views.
	 */
	private void initDataLocal() {
		if (bundle != null && bundle.containsKey("fromExternal")) {
			topHeaderText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.add_url));
		} else {
			topHeaderText.setText(ApplicationUtil.getApplicatioContext().getString(R.string.textAddNote));
		}
		// On a failed upload it closes the progress dialog and asks whether to retry. Yes reruns
		// publishNotes with the same urlString and subString if there is a connection; No clears
		// the reference-link flag and pops the back stack up to and including
		// "TalbevelTopicContentFragment".
		reSubmitFileHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				if (pd != null) {
					pd.dismiss();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.notes_failed));
				builder.setMessage(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.msgRetry));
				builder.setCancelable(false);
				builder.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
											int whichButton) {
								if (ApplicationUtil.checkInternetConn(context)) {
									publishNotes();
								} else
									ApplicationUtil.showAlertInternet(context, getString(R.string.NO_INTERNET));
							}
						});
				builder.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
											int whichButton) {
								ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;

								ApplicationUtil.getFragmentManager()
										.popBackStackImmediate("TalbevelTopicContentFragment",
												android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
						});
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.show();
				return false;
			}
		});

		// Reads the "msg" value that onUploadComplete put in the message data and shows the result
		// dialog.
		alertDialogHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				if (pd != null) {
					pd.dismiss();
				}
				String reponse = message.getData().getString("msg");
				if (wbDto != null) {
					showUploadAlert(reponse);
				}
				return false;
			}
		});
		try {
			// Color.parseColor throws IllegalArgumentException for text it cannot parse (it
			// accepts forms such as "#RRGGBB"); the catch below logs it and the button keeps its
			// layout color.
			if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
				btnNext.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
			} else {
				btnNext.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources()
						.getColor(R.color.color_green));

			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}

		// The context saved in onAttach is the host activity, so this cast holds.
		ApplicationUtil.setUpUIForHideKeyboard(maincreateVideo, (Activity)context);
	}


	/**
	 * With fromActivity set the note is uploaded right away; otherwise it is only placed in the
	 * shared DTO for the next screen to use.
	 */
	private void launchCourseActivity() {
		if (fromActivity != null) {
			publishNotes();
		} else {
			// urlString was just set from the EditText text by launchNextScreen, so it is non-null
			// on this path.
			if (urlString != null) {
				wbDto = AddContentUploadDTO.getInstance();
				wbDto.setContent(urlString);
				wbDto.setSubject(subString);
				wbDto.setContentType(ApplicationConstantTeacher.ADD_CONTENT_TEACHERNOTE);
				// The source class name stored in the shared DTO picks the next screen.
				// TalbevelTopicContentActivity leads to the topic list. Any other source leads to
				// the course list, with previousFragment passed on.
				AddContentUploadDTO dto = AddContentUploadDTO.getInstance();
				if (!ApplicationUtilsTeacher.isNull(dto)) {
					if (TalbevelTopicContentActivity.class.getName()
							.equalsIgnoreCase(dto.getSourceClassName())) {
						Bundle bundle = new Bundle();
						bundle.putString("fromActivity", "addcontent");
						ApplicationUtil.openClass(TalbevelTopicListActivity.newInstance(
								TalbevelTopicListActivity.class.getName(),
								bundle), (AppCompatActivity)this.getActivity());
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("fromActivity", "addcontent");
						// Set to true only on the course-list branch; the retry dialog's No button
						// and the upload result dialog's OK button reset it to false.
						ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = true;
						bundle.putString(
								ApplicationUtil.getApplicatioContext().getString(
										R.string.previous_fragment),
								previousFragment);
						ApplicationUtil.openClass(
								TalbevelCourseListActivity.newInstance(
										TalbevelCourseListActivity.class.getName(),
										bundle), (AppCompatActivity)getActivity());
					}

				}
			 }
		}
	}

	/**
	 * Checks the description before the subject and stops at the first one that is empty after
	 * trimming, so "   " in the description shows the blank-note toast and the subject is not
	 * checked.
	 */
	private void launchNextScreen() {
		if (editTextDesc == null || editTextDesc.getText().toString().trim().equals("")) {
			Toast.makeText(context, getString(R.string.txtblankTeacherNote), Toast.LENGTH_LONG).show();
		} else if(editTextSub == null || editTextSub.getText().toString().trim().equals("")){
			Toast.makeText(context, "Please Enter Note Subject. ", Toast.LENGTH_LONG).show();
		}
		else {
			// Stores the raw, untrimmed text, so leading and trailing whitespace go into the note
			// content.
			urlString = editTextDesc.getText().toString();
			subString = editTextSub.getText().toString();
			if(urlString != null && urlString.replace(" ","").length() < 1)
			{
				Toast.makeText(context, getString(R.string.txtblankTeacherNote), Toast.LENGTH_LONG).show();
			} else {
				launchCourseActivity();
			}

		}
	}

	/**
	 * The assignment inside the condition overwrites urlString even when checkURL then rejects the
	 * link; only a link that passes starts the page fetch.
	 */
	private void launchUrlScreen() {
		if (validateInfo()) {
			if (checkURL(urlString = urlExternal.getText().toString())) {
				try {
					AsyncTaskRunner runner = new AsyncTaskRunner();
					runner.execute(urlString);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				showAlertDialog(context.getResources().getString(R.string.url_malformed));
			}
		}

	}

	/**
	 * Requires a connection, a non-empty link that passes isValidUrl and an extracted video id,
	 * and shows a matching popup for the first check that fails. On success it stores the link in
	 * the shared DTO as YouTube content and opens WhiteboardYoutubeFragment.
	 */
	private void launchYoutubeActivity() {

		if (ApplicationUtil.checkInternetConn(context)) {
			if (youtubeUrl != null && !youtubeUrl.isEmpty()) {
				if (ApplicationUtilsTeacher.isValidUrl(youtubeUrl)) {
					String videoId = ApplicationUtilsTeacher
							.getYoutubeVideoId(youtubeUrl);
					if (videoId != null && !videoId.isEmpty()) {
						AddContentUploadDTO dto = AddContentUploadDTO.getInstance();
						dto.setTitle("Test");
						// urlString equals youtubeUrl here, because onPostExecute copies one into
						// the other just before this call.
						dto.setContent(urlString);
						dto.setContentType(ApplicationConstantTeacher.ADD_CONTENT_YOUTUBE);

						Bundle bundle = new Bundle();
						bundle.putString("youtubeUrl", youtubeUrl);
						bundle.putString("videoId", videoId);
						ApplicationUtil.openClass(WhiteboardYoutubeFragment
								.newInstance(
										WhiteboardYoutubeFragment.class
												.getName(), bundle), (AppCompatActivity)getActivity());
					} else {
						ApplicationUtil.showAlertPopUp(context,
								getString(R.string.txtValidYoutubeUrl));
					}
				} else {
					ApplicationUtil.showAlertPopUp(context, getString(R.string.txtValidYoutubeUrl));
				}
			} else {
				ApplicationUtil.showAlertPopUp(context, getString(R.string.txtValidUrl));
			}
		} else {
			ApplicationUtil.showAlertPopUp(context,
					ApplicationConstantBase.INTERNET_CONNECTION_STRING);
		}
	}

	/**
	 * Puts the caller's bundle under "parameters" and the class name under "fragmentname";
	 * onCreate undoes this wrapping.
	 */
	public static TalbevelAddTeacherNotesActivity newInstance(String className, Bundle bnd) {
		TalbevelAddTeacherNotesActivity instance = new TalbevelAddTeacherNotesActivity();
		Bundle args = new Bundle();
		args.putString("fragmentname", className);
		args.putBundle("parameters", bnd);
		instance.setArguments(args);
		return instance;
	}

	/**
	 * Fills the shared DTO, shows a progress dialog and hands both to ContentUploader with this
	 * object as the callback; onUploadComplete or onUploadFailed then routes the result through
	 * the handlers.
	 */
	private void publishNotes() {
		wbDto = AddContentUploadDTO.getInstance();
		wbDto.setContent(urlString);
		wbDto.setSubject(subString);
		wbDto.setContentType(ApplicationConstantTeacher.ADD_CONTENT_TEACHERNOTE);

		// The list holds exactly one entry, topicId as read from the bundle, which is null if that
		// key was absent.
		ArrayList<String> topicIds = new ArrayList<String>();
		topicIds.add(topicId);
		wbDto.setTopicIds(topicIds);
		wbDto.setBlockId(blockIdNotes);
		wbDto.setCourseId(courseServerId);

		if (wbDto != null) {
			pd = new TalbevelProgressDialog(context).show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.sendingMsg));


			Log.i("TALBEVEL_ADD_NOTES", "Calling upload()");
			TalbevelCameraRecordingDTO talbeVelCameraRecordingDTO = TalbevelCameraRecordingDTO.getInstance();
			new ContentUploader(wbDto, this ,pd, talbeVelCameraRecordingDTO, getActivity()).uploadByType(this);
		}

	}

	/**
	 * Must run after onCreateView has found the views; it is called after the mode setup there, so
	 * the setChecked call in "fromExternal" mode does not reach myCheckListener.
	 */
	private void setListenerLocal() {

		btnNext.setOnClickListener(myClick);
		checkBoxUrl.setOnCheckedChangeListener(myCheckListener);


		editTextDesc.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Done or Go on the keyboard acts like the Next button, but without the analytics
				// event that myClick sends.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_GO) {
					editTextDesc.clearFocus();
					if (ApplicationUtil.checkInternetConn(context)) {
						launchNextScreen();
					} else {
						ApplicationUtil.showAlertInternet(context, getString(R.string.NO_INTERNET));
					}
				}
				// Returning true for every action id consumes all editor actions, not only Done
				// and Go, so the keyboard's default handling never runs for this field.
				return true;
			}
		});
		editTextSub.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_GO) {
					editTextSub.clearFocus();
					if (ApplicationUtil.checkInternetConn(context)) {
						launchNextScreen();
					} else {
						ApplicationUtil.showAlertInternet(context, getString(R.string.NO_INTERNET));
					}
				}
				return true;
			}
		});
		urlExternal.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_GO) {
					// Clears focus from the two note fields rather than from the link field itself
					// before starting the link path.
					editTextDesc.clearFocus();
					editTextSub.clearFocus();
					if (ApplicationUtil.checkInternetConn(context)) {
						launchUrlScreen();
					} else {
						ApplicationUtil.showAlertInternet(context, getString(R.string.NO_INTERNET));
					}

				}
				return true;
			}
		});
	}

	/**
	 * Shows a message that cannot be dismissed with back or an outside tap; the OK button only
	 * closes it.
	 */
	private void showAlertDialog(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setCancelable(false);



		builder.setPositiveButton( context.getResources().getString(R.string.ok_string),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {

			}
		});
		alertDialog.show();
	}

	/**
	 * Checks name, then description, then link, and stops at the first one that is empty after
	 * trimming. Whitespace-only text is cleared, an error is set on that field and it gets focus;
	 * for example, a name of "  " returns false and leaves the other two fields unchecked.
	 */
	private boolean validateInfo() {
		boolean cancel = false;
		View focusView = null;
		urlName.setError(null);
		urlDescription.setError(null);
		urlDescription.setError(null);

		if (TextUtils.isEmpty(urlName.getText().toString().trim())) {
			urlName.getText().clear();
			urlName
					.setError(getString(R.string.nameTxt_enter));
			focusView = urlName;
			cancel = true;

		}
		else if (
				TextUtils.isEmpty(urlDescription.getText().toString().trim())) {
			urlDescription.getText().clear();
			urlDescription
					.setError(getString(R.string.description_url_enter));
			focusView = urlDescription;

			cancel = true;

		} else if (
				TextUtils.isEmpty(urlExternal.getText().toString().trim())) {
			urlExternal.getText().clear();
			urlExternal
					.setError(getString(R.string.external_url_enter));
			focusView = urlExternal;
			cancel = true;

		}
		if (cancel) {
			focusView.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Besides saving the context, it takes the toolbar, drawer toggle and drawer from the
	 * ApplicationUtil singleton for onResume to use.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		getSelected=(TalbevelDirectionHelpImplActivity.GetSelected)context;
		toolbar = ApplicationUtil.getInstance().getToolBar();
		myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
		leftDrawer = ApplicationUtil.getInstance().getDrawer();
	}

	/**
	 * If the arguments carry "fragmentname", the bundle becomes the wrapped "parameters";
	 * arguments without that key are used as they are. A null result falls back to
	 * ApplicationUtil's shared bundle info.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getArguments() != null) {
			identityForFragment = getArguments().getString("fragmentname");
			bundle = getArguments();
			if(bundle!= null && bundle.containsKey("fragmentname"))
			bundle = getArguments().getBundle("parameters");
		}
		if(bundle == null)
		{
			bundle = ApplicationUtil.getInstance().getBundleInfo();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.talbevel_add_teachernote_activity, container, false);

		btnNext = (CustomAnimatedButton) view.findViewById(R.id.btnNext);
		editTextDesc = (EditText) view.findViewById(R.id.editTextDesc);
		editTextSub = (EditText) view.findViewById(R.id.editTextDesc1);
		headerText = (CustomAnimatedTextView) view.findViewById(R.id.noteDesc);
		maincreateVideo = (LinearLayout) view.findViewById(R.id.maincreateVideo);
		// The title view belongs to the shared toolbar, not to this layout, so the header texts
		// set here change the app-wide toolbar.
		topHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar()
				.findViewById(R.id.topHeaderText);
		checkBoxUrl = (CheckBox) view.findViewById(R.id.check_url);
		notesDescriptionTextLayout = (CustomAnimatedRelativeLayout) view.findViewById(R.id.relativeCreateVideoMain);
		notesSubjectTextLayout = (CustomAnimatedRelativeLayout) view.findViewById(R.id.relativeCreateVideoMain1);
		addUrlDescriptionLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.mainUrlLayout);
		urlName = (CustomEditText) view.findViewById(R.id.url_name);
		urlDescription = (CustomEditText) view.findViewById(R.id.url_description);
		urlExternal = (CustomEditText) view.findViewById(R.id.external_url);
		notesLayout = (LinearLayout) view.findViewById(R.id.notesLayout);
		notesLayout1 = (LinearLayout) view.findViewById(R.id.notesLayout1);
		if (bundle != null) {
			// "fromExternal" forces link mode and hides the checkbox so the user cannot switch
			// back, and reads the course id from "courseServerId".
			if (bundle.containsKey("fromExternal")) {
				courseServerId = bundle.getString("courseServerId");
				topicId = bundle.getString("topicId");
				blockId = bundle.getString("blockId");
				// No listener is attached yet, so the layout changes and the flag below are set by
				// hand instead of through myCheckListener.
				checkBoxUrl.setChecked(true);
				notesDescriptionTextLayout.setVisibility(View.GONE);
				notesSubjectTextLayout.setVisibility(View.GONE);
				addUrlDescriptionLayout.setVisibility(View.VISIBLE);
				notesLayout.setVisibility(View.GONE);
				notesLayout1.setVisibility(View.GONE);
				checkBoxUrlBoolean = true;
				checkBoxUrl.setVisibility(View.GONE);
				headerText.setText(getString(R.string.url_web));
				if (bundle.containsKey(ApplicationUtil.PREVIOUS_FRAGMENT)) {
					previousFragment = bundle.getString(ApplicationUtil.PREVIOUS_FRAGMENT);
				}

			}

			// Checked after "fromExternal", so when both keys are present the ids read here, with
			// the course id taken from "courseId", replace the ones read above.
			if (bundle.containsKey("fromScreen")) {
				fromActivity = bundle.getString("fromScreen");
				courseName = bundle.getString("courseName");
				courseServerId = bundle.getString("courseId");
				topicId = bundle.getString("topicId");
				blockId = bundle.getString("blockId");
				blockIdNotes = bundle.getString("blockIdNotes");
				btnNext.setText(getString(R.string.publishText));
			}
		}

		// Order matters: initDataLocal needs the views found above, and setListenerLocal must come
		// after setChecked so the mode setup does not fire the check listener.
		initDataLocal();
		setListenerLocal();
		sendAnalyticsData("Add Notes");
		return view;
	}

	/**
	 * Clears urlString and imgStr on every resume, so values from an earlier link fetch do not
	 * leak into the next one.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getSelected.getSelectedFragmentName(70,false);

		urlString = "";
		imgStr = "";
		// After either of these two previous screens the drawer is locked closed and the
		// navigation icon is removed; otherwise the drawer indicator is turned back on.
		if (previousFragment != null
				&& (previousFragment
				.equalsIgnoreCase("TalbevelClosedCoursePublish") || previousFragment.
				equalsIgnoreCase("TalbevelCourseTypeFrgrament"))) {
			leftDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			toolbar.setNavigationIcon(null);

		} else {
			try {
				myCustomToggleListener
						.setDrawerIndicatorEnabled(true);
				myCustomToggleListener.syncState();
			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}

		}

	}

	/**
	 * Wraps the server response under "msg" and posts it to alertDialogHandler, so the dialog is
	 * built on the handler's thread whichever thread calls this.
	 */
	@Override
	public void onUploadComplete(String response) {

		Log.i("AddTeacherNotesActivity", "upload()successfully");
		Bundle bundle = new Bundle();
		bundle.putString("msg", response);
		Message message = new Message();
		message.setData(bundle);
		alertDialogHandler.sendMessage(message);
	}

	/**
	 * The message id 0 carries no meaning; the handler only cares that a message arrived.
	 */
	@Override
	public void onUploadFailed() {
		reSubmitFileHandler.sendEmptyMessage(0);
	}

	/**
	 * Shows a progress dialog, fetches the page off the UI thread, then handles the parsed result
	 * back on the UI thread in onPostExecute.
	 */
	private class AsyncTaskRunner extends
			AsyncTask<String, Integer, Document> {
		private TalbevelProgressDialog progressDialog;

		protected void onPreExecute() {
			progressDialog = new TalbevelProgressDialog(context)
					.show(context, "", ApplicationUtil.getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));
		}

		@Override
		protected Document doInBackground(String... params) {
			Document document = null;
			try {
				Connection connection = Jsoup.connect(params[0]);
				connection
						.userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0");
				connection.referrer("http://www.google.com");
				// Jsoup takes this value in milliseconds, so a page that takes longer than five
				// seconds fails and the task yields null.
				connection.timeout(5000);
				document = connection.get();
			} catch (NullPointerException exception) {
				ApplicationUtil.loggerInfo(exception);
			} catch (IOException e) {
				ApplicationUtil.loggerInfo(e);
			} catch (Exception exception) {
				ApplicationUtil.loggerInfo(exception);
			}
			return document;
		}

		@Override
		protected void onPostExecute(Document result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			try {
				// A null result makes parsePageHeaderInfo throw on doc.select, and the catch below
				// turns that into the malformed-link alert.
				parsePageHeaderInfo(result);

				// A non-empty page title opens the link screen. With fromActivity set, the
				// incoming bundle itself is extended and passed on; otherwise a fresh bundle is
				// built, with the course, topic and block ids added only when blockId is
				// non-empty.
				if (titletext != null && !titletext.equalsIgnoreCase("")) {
					if (fromActivity != null) {
						bundle.putString("TitleText", urlName.getText()
								.toString());
						bundle.putString("DescText", urlDescription.getText()
								.toString());
						if (desctext != null) {
							// The link text prefers the page's Open Graph description and falls
							// back to the typed link.
							bundle.putString("UrlText", desctext);
						} else {
							bundle.putString("UrlText", urlExternal.getText()
									.toString());
						}
						bundle.putString("urlToServer", urlExternal.getText()
								.toString());
						bundle.putString("courseServerId", courseServerId);
						bundle.putString("ImageStr", imgStr);
						ApplicationUtil.openClass(
								TalbevelAddUrlLinkActivity.newInstance(
										TalbevelAddUrlLinkActivity.class
												.getName(), bundle), (AppCompatActivity)getActivity());
					} else {
						Bundle bnd = new Bundle();

						bnd.putString("TitleText", urlName.getText()
								.toString());
						bnd.putString("DescText", urlDescription.getText()
								.toString());
						if (desctext != null) {
							bnd.putString("UrlText", desctext);
						} else {
							bnd.putString("UrlText", urlExternal.getText()
									.toString());
						}
						bnd.putString("urlToServer", urlExternal.getText()
								.toString());
						bnd.putString("ImageStr", imgStr);
						if (blockId != null && !blockId.equals("")) {
							bnd.putString("courseServerId", courseServerId);
							bnd.putString("topicId", topicId);
							bnd.putString("blockId", blockId);
							bnd.putString("fromExternal", "external");
						}

						ApplicationUtil.openClass(
								TalbevelAddUrlLinkActivity.newInstance(
										TalbevelAddUrlLinkActivity.class
												.getName(), bnd), (AppCompatActivity)getActivity());
					}
				} else if (siteNameStr.equalsIgnoreCase("m.youtube.com") || siteNameStr.equalsIgnoreCase("www.youtube.com")) {
					youtubeUrl = urlString;
					launchYoutubeActivity();

				} else {
					Toast.makeText(context, ApplicationUtil.getApplicatioContext().getString(R.string.info_not_there), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
                e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
				showAlertDialog(context.getResources().getString(R.string.url_malformed));
			}
		}
	}

	/**
	 * Reads the Open Graph title, description and image of the page and the host of urlString.
	 *
	 * @return an HTML snippet with the page image and title
	 */
	public String parsePageHeaderInfo(Document doc) throws Exception {
		// The caller in onPostExecute ignores the returned snippet and uses only the fields this
		// method sets.
		StringBuilder log = new StringBuilder();
		Elements tags = doc.select("meta[property=og:title]");
		if (tags != null && tags.size() > 0) {
			// Elements.attr returns the attribute from the first matched element that has it, so
			// only the first og:title counts.
			titletext = tags.attr("content");
		} else {
			titletext = doc.title();
		}
		Elements tagsDesc = doc
				.select("meta[property=og:description]");
		if (tagsDesc != null && tagsDesc.size() > 0) {
			desctext = tagsDesc.attr("content");
		} else {
			desctext = null;
		}

		// The host comes from the typed urlString, not from the address the fetch ended on; new
		// URL throws MalformedURLException to the caller for a bad link.
		URL siteUrl = new URL(urlString);
		siteNameStr = siteUrl.getHost();

		String picSRC = null;
		Elements pictag = doc
				.select("meta[property=og:image]");
		if (pictag != null && pictag.size() > 0) {
			picSRC = pictag.attr("content");
		}
		// Without an og:image tag, imgStr keeps its earlier value, which is "" after onResume.
		if (picSRC != null) {
			log.append("<img src='");
			log.append(picSRC);
			log.append("' align='left' hspace='12' vspace='12' width='150px'>");
			imgStr = picSRC;
		}
		if (titletext != null) {
			log.append(titletext);
		}
		return log.toString();

	}

	/**
	 * The message is picked by the connection state at the moment the dialog opens, not by the
	 * server response. OK closes the dialog, clears the reference-link flag and pops the back
	 * stack up to and including "TalbevelTopicContentFragment".
	 */
	public void showUploadAlert(String reponse) {

		String message=ApplicationUtil.checkInternetConn(context) ? ApplicationUtil.getApplicatioContext().getString(R.string.notes_success): getString(R.string.addContentInternet);

		AlertDialog.Builder builder=ApplicationUtil.showAlertDialogTeacher(context,message);

		builder.setPositiveButton(ApplicationUtil.getApplicatioContext().getString(R.string.oktext), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			alertDialog.dismiss();

			ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
			ApplicationUtil.getFragmentManager().popBackStackImmediate(
											"TalbevelTopicContentFragment",
											android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);

			}
		});

		// Assigned before show, so the button listener above dismisses this same dialog through
		// the field.
		alertDialog=builder.create();
		alertDialog.show();

	}

}
