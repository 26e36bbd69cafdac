/*
 * Runs one timed attempt at a quiz, showing one question at a time. Its inputs are the quiz
 * parameters passed in the argument bundle. onCreateView reads those parameters, loads the
 * question rows through QuizEntity into RandomQuestionList and starts the countdown. It then runs
 * LongOperation, which decrypts question images and shows the first question when it finishes. The
 * Next and Previous buttons move the shared index counter, and Next turns the current view's state
 * into an answer string and stores it per question and attempt. Reaching the end, leaving the
 * screen or running out of time goes through submitQuiz or fireEventQuizSubmission. Those either
 * queue the submission for later or start a sync service at once. When checkApplicationPackage
 * reports the teacher build, no countdown timer is created, and the submission dialogs and sync
 * calls are replaced by view-only dialogs.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.activitywallactivity.QuizActivity;
import com.talbevel.app.animation.CustomAlphaAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.background.SleepTimerTask;
import com.talbevel.app.bean.GenericRecord;
import com.talbevel.app.bean.CourseDetails;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.dragdropquestion.AnswerDragListener2;
import com.talbevel.app.dragdropquestion.ContentOrderingView;
import com.talbevel.app.dragdropquestion.DragDropQuestionView;
import com.talbevel.app.dragdropquestion.LayoutWhichAddViewToNewLine;
import com.talbevel.app.encryptionserver.CryptoException;
import com.talbevel.app.encryptionserver.FileCipher;
import com.talbevel.app.encryptionserver.SecureFileStore;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.CountDownTimerPausable;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;
import app.sync.task.SendQuizAnswersService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Holds the quiz state in instance fields that the button listeners, dialogs and lifecycle
 * callbacks all read and write. All of these run on the main thread, except
 * LongOperation.doInBackground.
 */
public class TalbevelQuizActivity extends TalbevelModuleSearchImplActivity{



	/**
	 * Public static flag. It is set true when the view is built and each time a question is shown,
	 * and set false when the completion panel appears. Other screens can read it to learn whether
	 * a quiz is on screen.
	 */
	public static boolean quiz_flag_on=false;
	

	private EditText answerTxt;

	/**
	 * Option rows for the current choice question, from QuizEntity.getAnswerOption. Column 2 is
	 * the option id that gets stored as the answer, and column 4 is the option HTML that is
	 * rendered.
	 */
	private ArrayList<ArrayList<String>> answerOptions;
	private EditText essayTxt;

	private CustomAnimatedLinearLayout quizComplete;
	private LinearLayout quizAnswer;
	private LinearLayout quizQuestion;
	private CustomAnimatedLinearLayout questionViewTopLL;
	private CustomAnimatedTextView typetext;
	/**
	 * Option ids ticked for a multichoice question. loadPreviousQustion replaces it with a new
	 * list for every question, and Next joins it with "!$".
	 */
	private ArrayList<String> multipleAnswerArrayList;
	private CustomAlphaAnimatedButton nextBTN;
	private CustomAlphaAnimatedButton previousBTN;
	private CustomAnimatedButton seeReviewBTN;
	private CustomAnimatedButton topiclistBtn;
	private Bundle bundle;
	private CustomAnimatedLinearLayout typelinear;
	private CustomAnimatedRelativeLayout countrelative;
	private CustomAnimatedTextView countDownTxt;
	private TextView dateFormat;
	private ProgressDialog progressDialog;
	/**
	 * The checkbox currently ticked on a truefalse or singlechoice question. The option listener
	 * keeps it so that ticking another box can untick this one, which makes the boxes behave like
	 * radio buttons.
	 */
	private CheckBox checkBoxview;

	private Context context;

	/**
	 * Zero-based index into RandomQuestionList of the question on screen. After the last question
	 * is answered it equals totalQuestionCount, and loadPreviousQustion reads that value as "show
	 * the completion panel".
	 */
	private int counter=0;
	/**
	 * Columns 1, 0 and 2 of the current question row: the question HTML, the id and the type.
	 * questionId is reset to "0" when the completion panel is shown.
	 */
	private String questionStr="",questionId="0",questionType="";
	
	/**
	 * myAttempt + 1, recomputed before every answer lookup, so it is the number of the attempt in
	 * progress.
	 */
	private int nextAttempt;
	/**
	 * Quiz duration in seconds, parsed from "quizduration". The timer is built with this value
	 * times 1000 ms. The topic-list and review buttons set it to 0 as they leave.
	 */
	private long countDownTimer=0;
	
	/**
	 * Number of earlier attempts, as a string. Every place that parses it first replaces null with
	 * "0".
	 */
	private String myAttempt;
	

	/**
	 * The same duration in seconds. countDown divides it by two and by four to decide when the
	 * timer text starts blinking.
	 */
	private int quizTime=0;

	private int attemptAllow;

	/**
	 * Allowed time in seconds. The submission dialog subtracts the remaining seconds from it to
	 * get the time taken.
	 */
	private int totalTimeAllow;

	private int tempCounter;

	private int selectedAnswer=0;


	private long timetaken;
	private String quizName, quizDesc, quizStartTime, quizEndTime,
			startTimeStr, endTimeStr,topicId;

	/**
	 * Seconds left on the timer at its most recent tick, written by onTick. When the timer never
	 * ticked it stays 0.
	 */
	long spenttime ;
	private String is_practice="";
	


	/**
	 * isUrlClick is set when the user confirms opening a link from the question, so the key-down
	 * callback fired by leaving for the browser does not submit the quiz. isTeacherApp is assigned
	 * in onCreateView after the questions are fetched. When it is true, countDownTime stays null.
	 */
	private boolean isUrlClick=false,isTeacherApp;
	/**
	 * Receives link URLs from WebQuestionView and asks the user before opening them in an external
	 * browser.
	 */
	private Handler openBrowser;
	private Toolbar toolbar;
	/**
	 * Colour used when the countdown is outside the warning windows. It starts dark grey and is
	 * replaced by the last warning colour reached, so the text keeps that warning tint afterwards.
	 */
	private int textColor=Color.parseColor("#262626");
	/**
	 * Cleared by mScreenStateReceiver when the screen turns off. onFragmentKeyDown then treats the
	 * next call as a screen lock rather than leaving the quiz, and sets it back to true.
	 */
	public boolean SCREEN_ON_OFF = true;
	/**
	 * Cleared by onFragmentKeyDown after the first screen-lock reset. From then on, screen-off
	 * broadcasts no longer clear SCREEN_ON_OFF, so a later leave submits the quiz.
	 */
	public boolean SCREEN_ON_OFF_CONTROL = true;

	private View view;


	
	private String displayFeedback;
	private String quizTopicname;
	private String quizId;
	private String quizcmID, duration, grademarks,quizCourseiD;

	

	


	/**
	 * Parsed from "end_time_str" as a long. It is passed on to the review screen as
	 * "quiz_endDate".
	 */
	private long savedQuizEndTime;
	private String fragmnetName;
	private String myAnswer="";
	/**
	 * The host activity, cast in onAttach. onResume reports this screen to it with the id 44.
	 */
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	private QuizEntity quizObj;
	/**
	 * True while a question is displayed and false once the completion panel shows.
	 * onUserLeaveHint and setHelpURL copy it into shared flags.
	 */
	private boolean quizRunning = false;
	/**
	 * Pausable countdown created only for non-teacher builds. Code that cancels or pauses it first
	 * checks isTeacherApp or checkApplicationPackage, because it is null otherwise.
	 */
	CountDownTimerPausable countDownTime;
	/**
	 * Question rows from QuizEntity.getNextPreviousQuestion. Questions are shown in this list's
	 * order, indexed by counter.
	 */
	private ArrayList<ArrayList<String>> RandomQuestionList = new ArrayList<ArrayList<String>>();
	private int totalQuestionCount;
	/**
	 * MathJax script header shared by every answer option page. setHtmlForEquation fills it in
	 * onResume, and createQuizAnswerList and LazyAdapter append a stylesheet link, "</head>" and
	 * the option body to it.
	 */
	private String html_common="";
	private ImageView imageViewLogo;
	TextView questionCount;
	TextView quizType;
	TextView quizNameTxt;
	LinearLayout answerView;
	HorizontalScrollView answerHoriontalScroll;
	
	private CustomAnimatedTextView quizCompleteTimeTaken;
	/**
	 * Static flag set from quizRunning when the help URL is prepared and cleared when the
	 * completion panel appears.
	 */
	static boolean fromQuiz=false;
	/**
	 * One WebView reused for every question of the standard types. It is created in onCreateView
	 * and re-added to quizQuestion for each question.
	 */
	CommonWebView questionTxtView;
	DragDropQuestionView questionViewDD;


	/**
	 * Packs the screen name and the caller's parameter bundle under "fragmentname" and
	 * "parameters". onCreate reads those keys back.
	 */
	public static TalbevelQuizActivity newInstance(String fragmnetname,Bundle bundle){
		TalbevelQuizActivity quizPractice=new TalbevelQuizActivity();
		Bundle args = new Bundle();
		args.putString("fragmentname", fragmnetname);
		args.putBundle("parameters",bundle);
		quizPractice.setArguments(args);
		return quizPractice;

	}
	
	@Override
	public boolean isBackTrue() {

		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance, with its timer and counters, across configuration changes of the
		// host activity.
		setRetainInstance(true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 123 is the request code openBrowser uses when it opens a link. The OR also accepts a
		// result code of 123. Returning from the browser restarts the timer that was paused before
		// the link opened. Teacher builds have no timer and skip this.
		if (requestCode == 123 || resultCode == 123) { // For Url browsing...
			if (!isTeacherApp)
				countDownTime.start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// The stored context is used later for database calls, dialogs and resources. The host
		// must implement GetSelected, or the cast throws ClassCastException while attaching.
		this.context = context;
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
		toolbar=ApplicationUtil.getInstance().getToolBar();

	}

	@Override
	public boolean onBackPressedFragment() {
        printLog.log("quiz screen","back key pressed--->");
        if((quizComplete!=null) && (quizComplete.getVisibility()==View.VISIBLE)){
		ApplicationUtil.getFragmentManager().popBackStack();
		return false;
	}
     else{
			if(isTeacherApp) {
				ApplicationUtil.getFragmentManager().popBackStack();
				return false;
			}else {
				displayQuizBackalertDialog(ApplicationUtil.getLabelString(
						R.string.QUIZ_SKIP_MESSAGE, new String[]{"quiz"}, 1, true));
			}
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads back what newInstance stored. bundle stays null if the caller passed no
		// parameters, and onCreateView then skips all parameter parsing.
		fragmnetName = getArguments().getString("fragmentname");
	    bundle= getArguments().getBundle("parameters");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		initContext(context);
		view = inflater.inflate(R.layout.talbevel_quiz, container, false);
		// Listens for screen on and off so that a screen lock can be told apart from leaving the
		// quiz. onDestroy unregisters the receiver.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		getActivity().registerReceiver(mScreenStateReceiver, filter);
		// Keeps the display awake for the whole quiz. onDestroy clears the flag again.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		nextBTN=(CustomAlphaAnimatedButton)view.findViewById(R.id.nextrelative);
		previousBTN=(CustomAlphaAnimatedButton)view.findViewById(R.id.previousrelative);
		questionCount=(TextView)view.findViewById(R.id.questioncount);
		quizType=(TextView)view.findViewById(R.id.greyHeader);
		answerTxt=(EditText)view.findViewById(R.id.quizansTxt);
		essayTxt=(EditText)view.findViewById(R.id.essayanstxt);
		quizNameTxt=(TextView)view.findViewById(R.id.greyHeaderTextTwo);
		quizComplete=(CustomAnimatedLinearLayout)view.findViewById(R.id.quizcompletelinear);
		quizAnswer=(CustomAnimatedLinearLayout)view.findViewById(R.id.quizanswerlinear);
		quizQuestion=(CustomAnimatedLinearLayout)view.findViewById(R.id.quizquestionlinear);
		typelinear=(CustomAnimatedLinearLayout)view.findViewById(R.id.question_typelinear);
		typetext=(CustomAnimatedTextView)view.findViewById(R.id.question_type);
		countrelative=(CustomAnimatedRelativeLayout)view.findViewById(R.id.countheader);

		countDownTxt=(CustomAnimatedTextView)view.findViewById(R.id.countDownTxt);
		dateFormat=(TextView)view.findViewById(R.id.date_format);

		ApplicationUtil.getInstance().getFab().setVisibility(View.GONE);
		quizCompleteTimeTaken=(CustomAnimatedTextView)view.findViewById(R.id.quiztimetaken);


		// Picks the button colour. With a non-empty theme and a service URL containing FES, only
		// non-teacher builds are painted green. With any other URL the theme string is parsed as a
		// colour, and an empty theme gives green. A bad colour string is only logged, and the
		// buttons keep their layout colour.
		try {
			if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
				if(ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)){
					if(!ApplicationUtil.checkApplicationPackage(context)) {
						nextBTN.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
						previousBTN.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
					}
				}
				else {
					nextBTN.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
					previousBTN.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
				}
			}
			else {
				nextBTN.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
				previousBTN.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
			}
		}catch (Exception e)
		{
			ApplicationUtil.loggerInfo(e);
		}

		questionTxtView=new CommonWebView(getActivity());
        if (bundle != null) {
			// Every field is parsed inside one try block. A missing or non-numeric "quizduration"
			// or "allow_attempt" therefore stops parsing there, and every later field keeps its
			// default null or 0.
			try {
				countDownTimer = Long.parseLong(bundle.getString("quizduration"));
				totalTimeAllow = Integer.parseInt(bundle.getString("quizduration"));
				quizId = bundle.getString("quizid");
				myAttempt = bundle.getString("myattempt");
				is_practice = bundle.getString("is_practice");
				quizTime=Integer.parseInt(bundle.getString("quizduration"));
				quizName = bundle.getString("quiz_name");
				attemptAllow = Integer.parseInt(bundle.getString("allow_attempt"));
				displayFeedback = bundle.getString("displayfeedback");
				quizTopicname = bundle.getString("quiztopicname");
				quizDesc = bundle.getString("quiz_desc");
				quizStartTime = bundle.getString("quiz_start_time");
				quizEndTime = bundle.getString("quiz_end_time");
				startTimeStr = bundle.getString("start_time_str");
				endTimeStr = bundle.getString("end_time_str");
				quizCourseiD = bundle.getString("courseId");
				quizcmID = bundle.getString("quizcmIdValue");
				topicId = bundle.getString("topicId");

				duration = bundle.getString("duration");
				grademarks = bundle.getString("grade");
				// Parsed last, so a missing "end_time_str" only loses this value.
				savedQuizEndTime = Long.parseLong(endTimeStr);
			}catch (Exception e)
			{
				ApplicationUtil.loggerInfo(e);
			}
			printLog.log("quiz screen","start quiz cont down time is here--> "
							+ countDownTimer
							+ " name "
							+ quizName
							+ "quiz type is--->"
							+ is_practice
							+ "savedQuizEndTime is here-->"
							+ savedQuizEndTime);
		}
		
		// Created on the main thread inside onCreateView, so handleMessage, and the dialog it
		// shows, run on that thread.
		openBrowser = new Handler() {
			@Override
			public void handleMessage(Message blogURL) {
				super.handleMessage(blogURL);
				String url = blogURL.getData().getString("THIRD_URL");
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setPositiveButton(getString(R.string.yes_btn_heading), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Confirming sets the browser and third-party flags and isUrlClick before
						// leaving. This stops onFragmentKeyDown from submitting the quiz. The
						// timer is paused so the time spent in the browser is not counted.
						ApplicationConstant.QUIZ_BROWSER_OPEN=true;
						ApplicationConstant.THIRD_PART_INVOKE = true;
						isUrlClick=true;
						if(!isTeacherApp)
							countDownTime.pause();
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivityForResult(intent, 123);
						
					}
				});

				builder.setNegativeButton(R.string.cancel_string, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
				AlertDialog dialog = builder.create();
				dialog.setMessage(ApplicationUtil.getApplicatioContext().getResources()
						.getString(R.string.signup_browser_exit_dialog));
				dialog.show();
			}
		};

		printLog.log("quiz screen","android thread is called for device quiz info---->");
		new Thread(new SleepTimerTask(context, "second")).start();

		// Order matters here. fetchRandomQuestionList needs quizId and the header views found
		// above. loadQuizData records the new attempt number. isTeacherApp is only known after
		// both have run.
		quiz_flag_on=true;
		fetchRandomQuestionList();
		loadQuizData();
		
		isTeacherApp = ApplicationUtil.checkApplicationPackage(context);
		if (isTeacherApp) {
			countDownTxt.setText("Total time:");
			dateFormat.setText(duration);
		}else {
			(countDownTime = new CountDownTimerPausable(
					(1000 * countDownTimer), 1000) {
				@Override
				public void onFinish() {
					printLog.log("quiz screen","TIME UP");
					displayAlertMsg(ApplicationUtil.getLabelString(R.string.TIME_OVER, new String[]{"quiz"}, 1,true));
					countDownTxt.setText("00:00:00:00");

				}

				@Override
				public void onTick(long millisUntilFinished) {

					countDown(millisUntilFinished / 1000);
					spenttime= (millisUntilFinished / 1000);
				}

			}).start();
		}
		// Runs after the question list is loaded, because doInBackground reads RandomQuestionList
		// to find the images to decrypt. onPostExecute shows the first question.
		new LongOperation().execute("");
		this.currentClassName=TalbevelQuizActivity.class.getName();
		topiclistBtn=(CustomAnimatedButton)view.findViewById(R.id.topiclistbtn);

		try {
			if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
				if(ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)){
					if(!ApplicationUtil.checkApplicationPackage(context))
						topiclistBtn.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
				}
				else
					topiclistBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
			}
			else
				topiclistBtn.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
		}catch (Exception e)
		{
			ApplicationUtil.loggerInfo(e);
		}
		// Leaves without submitting, after resetting the duration and the question index.
		topiclistBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				countDownTimer=0;
				counter=0;
				ApplicationUtil.getFragmentManager().popBackStack();
			}
		});

		seeReviewBTN=(CustomAnimatedButton)view.findViewById(R.id.reviewbtn);
		try {
			if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
				if(ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.FES)){
					if(!ApplicationUtil.checkApplicationPackage(context))
						seeReviewBTN.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
				}
				else
					seeReviewBTN.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
			}
			else
				seeReviewBTN.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
		}catch (Exception e)
		{
			ApplicationUtil.loggerInfo(e);
			
		}
		if(ApplicationUtil.checkApplicationPackage(context))
			seeReviewBTN.setVisibility(View.GONE);
		else
			seeReviewBTN.setVisibility(View.VISIBLE);
		seeReviewBTN.setText(R.string.mylastattemptsbtntxt);
		// A practice quiz always opens the review screen. A live quiz opens it only on the last
		// allowed attempt. For example, attemptAllow 3 and myAttempt "2" give nextAttempt 3, which
		// matches. In every case the duration and counter are reset afterwards.
		seeReviewBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myAttempt == null) {
					myAttempt = "0";
				}

				nextAttempt = Integer.parseInt(myAttempt) + 1;

                printLog.log("quiz screen","REVIEW BUTTON CALLED ---->"
								+ nextAttempt);

				if (is_practice.equals("practice")) {
					Bundle bundle = new Bundle();
					bundle.putString("quizid", quizId);
					bundle.putString("is_practice", is_practice);
					bundle.putString("attempt", "" + nextAttempt);
					bundle.putString("quiz_name", quizName);
					bundle.putString("displayfeedback", displayFeedback);
					bundle.putString("courseID", quizCourseiD);
					bundle.putString("cmid", quizcmID);
					bundle.putString("attempt_allowed", "" + attemptAllow);
					bundle.putString("duration", duration);
					bundle.putString("grade", grademarks);
					bundle.putString("previousScreen", "TalbevelQuizActivity");
					printLog.log("quiz screen","start quiz btn is clicked for practice quiz");
					ApplicationUtil.openClass(
							TalbevelQuizPracticeReviewActivity.newInstance(
									TalbevelQuizPracticeReviewActivity.class
											.getName(), bundle),
							(AppCompatActivity) getActivity());


				} else if (attemptAllow == nextAttempt) {
					Bundle bundle = new Bundle();
					bundle.putString("quizid", quizId);
					bundle.putString("is_practice", is_practice);
					bundle.putString("attempt", "" + nextAttempt);
					bundle.putString("quiz_name", quizName);
					bundle.putString("attempt_allowed", "" + attemptAllow);
					bundle.putString("displayfeedback", displayFeedback);
					bundle.putString("courseID", quizCourseiD);
					bundle.putString("cmid", quizcmID);
					bundle.putLong("quiz_endDate", savedQuizEndTime);
					bundle.putString("duration", duration);
					bundle.putString("grade", grademarks);
					bundle.putString("previousScreen", "TalbevelQuizActivity");
					printLog.log("quiz screen","start quiz btn is clicked for live quiz");
					ApplicationUtil.openClass(
							TalbevelQuizPracticeReviewActivity.newInstance(
									TalbevelQuizPracticeReviewActivity.class
											.getName(), bundle),
							(AppCompatActivity) getActivity());
				}
				countDownTimer = 0;
				counter = 0;
			}
		});

		// Steps back one question and passes true, so loadPreviousQustion restores the saved
		// answer. The button is hidden on the first question, which keeps counter from going below
		// 0.
		previousBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				counter = counter - 1;
				loadPreviousQustion(true);

			}
		});

		nextBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Builds the answer from whatever view the current questionType uses. An empty
				// string means nothing was chosen.
				String answer = "";
				
				QuizEntity obj = new QuizEntity();

				// Joins the ticked option ids with "!$". For example, ids "12" and "15" give
				// "12!$15". No ticks leave the answer empty.
				if (questionType.equals("multichoice")) {
					if (multipleAnswerArrayList != null && multipleAnswerArrayList.size()>0) {
						for (int d = 0; d < multipleAnswerArrayList.size(); d++) {
							if (answer.equals(""))
								answer = multipleAnswerArrayList.get(d);
							else if (!answer.equals("")) {
								answer = answer + "!$"+ multipleAnswerArrayList.get(d);
							}

						}
					}

				} else if (questionType.equals("truefalse")) {
							// truefalse and singlechoice answers come from myAnswer, which the
							// checkbox listener keeps as the id of the single ticked option.
							answer=myAnswer;
							printLog.log("quiz screen","load question check button id "+answer);

				} else if (questionType.equalsIgnoreCase("singlechoice")) {
							answer=myAnswer;
							printLog.log("quiz screen","load question check button id "+answer);

				} else if (questionType.equals("shortanswer")) {
					answer = answerTxt.getText().toString();
					printLog.log("quiz screen","load question answer is "+answer);

				} else if (questionType.equals("essay")) {
					answer = essayTxt.getText().toString();
					printLog.log("quiz screen","load question answer is "+answer);
					// The essay box is cleared after reading. Going back to this question refills
					// it from the stored answer.
					essayTxt.setText("");
				} else if (questionType.equals("ordering")) {
					// The ordering view's first child holds one row per item, and each row's first
					// child carries a GenericRecord tag. Texts are joined with "|||" and ids with
					// ",", and the two parts are joined with "#||&&|#|". For example, records
					// (A,1) and (B,2) give "A|||B#||&&|#|1,2". The length-based trims expect at
					// least one row.
					String orderingAns="";
					String orderingIds="";
					LinearLayout ll = (LinearLayout) ((ContentOrderingView)quizQuestion.getChildAt(0)).getChildAt(0);

					int orderingCount = ll.getChildCount();
					for(int i=0;i<orderingCount;i++){
						LinearLayout orderingItem = (LinearLayout) ((LinearLayout) ((ContentOrderingView)quizQuestion.getChildAt(0)).getChildAt(0)).getChildAt(i);
						GenericRecord genericRecord=(GenericRecord)orderingItem.getChildAt(0).getTag();
						orderingAns+=genericRecord.getAnswerText() + "|||"; //"|||" is the delimiter for answers
						orderingIds+=genericRecord.getAnswerId() + ",";
					}
					answer = orderingAns.substring(0, orderingAns.length()-3) + "#||&&|#|" + orderingIds.substring(0, orderingIds.length()-1);

					printLog.log("quiz screen","load question answer is "+answer);
				} else if (questionType.equals("ddmatch")) { // drag and drop question
					LayoutWhichAddViewToNewLine layout = (LayoutWhichAddViewToNewLine)((ScrollView)((RelativeLayout)((DragDropQuestionView)quizQuestion.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
					int childCount = layout.getChildCount();
					for(int i=0; i<childCount; i++){
						if(layout.getChildAt(i).getTag() != null){
							LinearLayout rowLayout = (LinearLayout)((LayoutWhichAddViewToNewLine)((ScrollView)((RelativeLayout)((DragDropQuestionView)quizQuestion.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(i);
							answer += rowLayout.getChildAt(0).getTag() + "|||"; //"|||" is the delimiter for answers
						}
					}
					answer = answer.substring(0, answer.length()-3);
					printLog.log("quiz screen","load question answer is "+answer);
				}
				else if (questionType.equals("ddwtos")) { // drag and drop question
					LayoutWhichAddViewToNewLine layout = (LayoutWhichAddViewToNewLine)((ScrollView)((RelativeLayout)((DragDropQuestionView)quizQuestion.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
					int childCount = layout.getChildCount();
					for(int i=0; i<childCount; i++){
						if(layout.getChildAt(i).getTag() != null){
							LinearLayout rowLayout = (LinearLayout)((LayoutWhichAddViewToNewLine)((ScrollView)((RelativeLayout)((DragDropQuestionView)quizQuestion.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(i);
							answer += rowLayout.getChildAt(0).getTag() + "|||"; //"|||" is the delimiter for answers
						}
					}
					answer = answer.substring(0, answer.length()-3);
					printLog.log("quiz screen","load question answer is "+answer);
				}

				// An empty answer and "0" are both treated as unanswered. Students confirm
				// skipping in a dialog, while teacher builds skip straight away. Either way,
				// skipQuestionAndMoveToNext stores the blank answer.
				if (answer.equals("") || answer.equals("0")) {

					if(!isTeacherApp)
					displaySkipQuestionDialog(answer);
					else {
						skipQuestionAndMoveToNext(answer);
					}
				}
				else
				{
					// If a row already exists for this question in the current attempt, its local
					// id (row 0, column 0) is updated. Otherwise a new row is inserted. Practice
					// quizzes use "practice_answer" and live quizzes use "my_answer". Database
					// errors are only logged, and the quiz still advances.
					if (myAttempt == null) {
						myAttempt = "0";
					}
					nextAttempt = Integer.parseInt(myAttempt) + 1;

					ArrayList<ArrayList<String>> questionlist = null;
					try {
						questionlist = obj.getAttemptAnswer(questionId, nextAttempt, is_practice, quizId);
					} catch (Exception e) {
						e.printStackTrace();
						ApplicationUtil.loggerInfo(e);
					}

					if (is_practice.equals("practice"))
					{
						// question is already attempted
						if (questionlist != null && questionlist.size() > 0)
						{

                            printLog.log("quiz screen","check practice answer  question list size--->  "+ questionlist.size());
							String localId = questionlist.get(0).get(0); 
							try {
								obj.updateAttemptAnswer("practice_answer",
										questionId, quizId, answer, localId,
										myAttempt,context);
								
							} catch (Exception e) {
								e.printStackTrace();
								ApplicationUtil.loggerInfo(e);
							} // update ans

						} else {
							try {
								obj.saveAttemptAnswer("practice_answer",
										questionId, quizId, answer, myAttempt,context);
								
							} catch (Exception e) {
								e.printStackTrace();
								ApplicationUtil.loggerInfo(e);
							} // Insert
						}

					} else {
						if (questionlist != null && questionlist.size() > 0) {
                            printLog.log("quiz screen","check my answer  question list size--->  "
											+ questionlist.size());
							String localId = questionlist.get(0).get(0);
							try {
								obj.updateAttemptAnswer("my_answer",
										questionId, quizId, answer, localId,
										myAttempt,context);
								
							} catch (Exception e) {
								e.printStackTrace();
								ApplicationUtil.loggerInfo(e);
							} // update ans

						} else {
							try {
								obj.saveAttemptAnswer("my_answer", questionId,
										quizId, answer, myAttempt,context);
								
							} catch (Exception e) {
								e.printStackTrace();
								ApplicationUtil.loggerInfo(e);
							} // Insert
						}
					}

					previousBTN.setVisibility(View.VISIBLE);

					// Advances the index and submits once it reaches the total. With 5 questions,
					// answering index 4 makes counter 5, which equals totalQuestionCount, so
					// submitQuiz runs.
					counter = counter+1;
					printLog.log("quiz screen","htp counter value is--->"+counter);

					if (totalQuestionCount == counter) {

						submitQuiz();

					} else {
						loadPreviousQustion(false);

					}
				}
			}
		});

        sendAnalyticEventDataFireBase("Quiz Attempt","","quiz",quizName,"view_screen");
		return view;
	}// end of onCreateView
	
	/**
	 * The new thread only posts back to the UI thread, so updateMyAttempt runs on the main thread.
	 * It stores myAttempt + 1 as the attempt count when the quiz opens.
	 */
	private void loadQuizData() {

		new Thread("Thread1") {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							if (myAttempt == null) {
								myAttempt = "0";
							}
							int updatedAttempt = Integer.parseInt(myAttempt) + 1;
							quizObj = new QuizEntity();
							quizObj.updateMyAttempt(quizId, updatedAttempt, context);
						} catch (Exception e) {
							e.printStackTrace();
							ApplicationUtil.loggerInfo(e);
						}

					}
				});

			}
		}.start();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hideSoftKeyBoard();
		getActivity().unregisterReceiver(mScreenStateReceiver);

		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if(!isTeacherApp) {
			countDownTime.cancel();
			QuizEntity quizObj = new QuizEntity();
			try {
				quizObj.saveQuestionCntrOnHold(quizId, counter,context);
			} catch (Exception e) {
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
			}

			int notificationCounter = getActivity()
					.getSharedPreferences(
							ApplicationConstantBase.APP_SHARED_PREFS_INFO,
							Context.MODE_PRIVATE).getInt(
							"notification_counter", 0);

			if (notificationCounter == 0) {
				ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
			} else {
				ApplicationUtil.getInstance().getFab().setVisibility(View.VISIBLE);
			}

			CountDownTimerPausable.countDownTimer = null;
		}
			QuizEntity entity=new QuizEntity();
		try {
			entity.deleteTempQuiz();
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public boolean onFragmentKeyDown() {
		ApplicationConstant.THIRD_PART_INVOKE = true;
		ApplicationConstantBase.setHomeButtonPressed(true);
		if (!SCREEN_ON_OFF) {
			SCREEN_ON_OFF = true; // Lock Screen was pressed, reset
			SCREEN_ON_OFF_CONTROL = false;

		} else {
			if (!isUrlClick) {
				counter=totalQuestionCount;
				submitQuiz();
				ApplicationUtil.checkApplicationPackage(context);
			} else {
				isUrlClick = false;
			}
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// html_common is rebuilt here, so option pages have the MathJax header whenever the screen
		// comes back to the front.
		sendAnalyticsData("Talbevel Quiz Activity");
		setHtmlForEquation();
		if(ApplicationUtil.getInstance().getToolBar()!=null){
			ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.GONE);
			ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.VISIBLE);
			
			SimpleAlphaAnimatedTextView toolBarText=(SimpleAlphaAnimatedTextView)ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
			if(toolBarText!=null)
			{	
				toolBarText.setVisibility(View.VISIBLE);
				if(bundle!=null)
				toolBarText.setText(quizName);
			}
			CustomAnimatedImageButton toolbarSearchbtn=(CustomAnimatedImageButton)ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
			toolbarSearchbtn.setVisibility(View.GONE);
		}
		
		// Both overloads are called with 44, first with false and then with this screen.
		if (getSelected != null) {
			getSelected.getSelectedFragmentName(44, false);
			getSelected.getSelectedFragmentName(44, this);
		}
		ApplicationConstantBase.quizHomePressedEvent = false;
		// If the device clock is not network time, a warning dialog is shown. Nothing else is
		// blocked here.
		if(!ApplicationUtil.checkNetworkTimeStatus(context)) {
			ApplicationUtil.showAlertManualTimeSet(context, ApplicationUtil.getApplicatioContext().getString(R.string.restrict_module_manualtime));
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
	protected void onUserLeaveHint() {
        printLog.log("quiz screen","quiz activity key onuserLeavelint called-- quizRunning IS----> "
						+ quizRunning);
		ApplicationConstantBase.quizHomePressedEvent = quizRunning;
		super.onUserLeaveHint();
	}

	@Override 
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	protected void setHelpURL() {

		
		
		if(quizRunning){
			fromQuiz=quizRunning;
		}else{
			ApplicationConstantBase.quizHomePressedEvent = quizRunning;
		}
		helpWebURL=context.getString(R.string.quizListHelpUrl);
		fromHelpActivity=TalbevelQuizActivity.class.getSimpleName();
	}
	
	/**
	 * Stores the blank answer with the same update-or-insert rule as Next, so a skipped question
	 * still has an answer row. Unlike Next it hides the Previous button, then advances or submits
	 * on the last question.
	 */
	public void skipQuestionAndMoveToNext(String answer) {
		
			if (myAttempt == null) {
				myAttempt = "0";
			}
			ArrayList<ArrayList<String>> questionlist = null;
			QuizEntity quizObj=new QuizEntity();
			nextAttempt = Integer.parseInt(myAttempt) + 1;
			try {
				questionlist = quizObj.getAttemptAnswer(questionId, nextAttempt, is_practice, quizId);
			} catch (Exception e) {
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
			}
			if (is_practice.equals("practice"))
			{
				// question is already attempted
				if (questionlist != null && questionlist.size() > 0)
				{

                    printLog.log("quiz screen","check practice answer  question list size--->  "
									+ questionlist.size());
					String localId = questionlist.get(0).get(0);
					try {
						quizObj.updateAttemptAnswer("practice_answer",
								questionId, quizId, answer, localId, myAttempt,context);
						
					} catch (Exception e) {
						e.printStackTrace();
						ApplicationUtil.loggerInfo(e);
					} // update ans

				} else {
					try {
						quizObj.saveAttemptAnswer("practice_answer", questionId,
								quizId, answer, myAttempt,context);
						
					} catch (Exception e) {
						e.printStackTrace();
						ApplicationUtil.loggerInfo(e);
					} // Insert
				}

			} else {
				if (questionlist != null && questionlist.size() > 0) {
                    printLog.log("quiz screen","check my answer  question list size--->  "
							+ questionlist.size());
					String localId = questionlist.get(0).get(0);
					try {
						quizObj.updateAttemptAnswer("my_answer", questionId,
								quizId, answer, localId, myAttempt,context);
						
					} catch (Exception e) {
						e.printStackTrace();
						ApplicationUtil.loggerInfo(e);
					} // update ans

				} else {
					try {
						quizObj.saveAttemptAnswer("my_answer", questionId,
								quizId, answer, myAttempt,context);
						
					} catch (Exception e) {
						e.printStackTrace();
						ApplicationUtil.loggerInfo(e);
					} // Insert
				}
			}
			previousBTN.setVisibility(View.GONE);

			counter = counter + 1;
			if (totalQuestionCount == counter) {
				submitQuiz();

			} else {
				loadPreviousQustion(false);

			}
		
		
	}

	/**
	 * Students: the timer is stopped, the submission dialog shown and the submission sent. Teacher
	 * builds: only the view dialog is shown, and its OK reloads at the current counter, which is
	 * at the end, so the completion panel appears.
	 */
	public void submitQuiz() {
		if (!ApplicationUtil.checkApplicationPackage(context)) {
			countDownTime.cancel();
			displayQuizSubmissionDialog();
			fireEventQuizSubmission();
		} else {
			displayTeacherQuizViewDialog();
		}
	}

	/**
	 * Without an access token, or without a connection, the submission is queued as a
	 * QuizOfflineSubmitActivity carrying topic, quiz, name, timestamp, topic name and course
	 * fields. Otherwise SendQuizAnswersService is created with quizId as the course code and the
	 * attempt number as the category, and started at once. Teacher builds send nothing.
	 */
	protected void fireEventQuizSubmission() {
		if (ApplicationUtil.checkApplicationPackage(context) == false) {

			CourseDetails cd = new CourseDetails();
			cd.setCourseCode(quizId);
			cd.setCategory(nextAttempt+"");
			if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("") || !ApplicationUtil.checkInternetConn(context)) {
				// The field names of CourseDetails are reused as carriers, as the trailing
				// comments note for each field.
				CourseDetails saverDetails = new CourseDetails(); // add data for activity
															// saver
				saverDetails.setTopicId(topicId); // topicId
				saverDetails.setCourseCode(quizId); // quiz ID
				saverDetails.setSummary(quizName); // quiz name
				saverDetails.setAudience(ApplicationUtil.getCurrentUnixTime()+""); // quiz
																			// timestamp
				saverDetails.setTags(quizTopicname); // quiz topic name
				saverDetails.setCourseName(quizCourseiD); // course ID
				// end of data for activity saver

				NotificationItem input = ActivitySaver.getInstance()
						.createActivity(QuizActivity.class);

				if (input != null) {
					input.setType("QuizOfflineSubmitActivity");
					input.inputData(saverDetails, context);
				}

				ActivityNotifier.getInstance().notifyActivity(input);
			}else {
				INetworkService service = SyncManager
						.getInstance()
						.createService(SendQuizAnswersService.class);

				if (service != null) {
					service.setEntityID(quizId);
					service.setEntityDTO(cd);
					service.setContext(context);
					service.setInput();
				}
				// if there is internet, send immediately
				SyncEventManager.getInstance().fireEventStartNetwork(service);
			}
		}

	}


	/**
	 * If the query fails, RandomQuestionList keeps its empty initial list and totalQuestionCount
	 * is 0. loadPreviousQustion then asks the database for the count again. The header is filled
	 * only when the first row has columns; since counter is 0 here, it reads "1/N".
	 */
	private void fetchRandomQuestionList() { // get the question list from db

		quizObj = new QuizEntity();

		try {
			RandomQuestionList = quizObj.getNextPreviousQuestion(quizId);
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}

		totalQuestionCount = RandomQuestionList.size();
		
		if(RandomQuestionList.size()>0&& RandomQuestionList.get(0).size()>0) {

			if(totalQuestionCount>0){
				String questionString = (counter + 1) + "/" + totalQuestionCount;
				questionCount.setVisibility(View.VISIBLE);
				questionCount.setText(questionString);
			}
			quizNameTxt.setText(quizName);

			if (is_practice.equals("practice"))
				quizType.setText(R.string.headingpractice);
			else
				quizType.setText(R.string.quiztype_quizActivity);
			printLog.log("quiz screen","load random question query "+ RandomQuestionList);
		}

	}

	/**
	 * Builds a notification that reopens Home at START_QUIZ_ACTIVITY and copies each quiz
	 * parameter from the given bundle into the intent. The fixed id makes each new notification
	 * replace the previous one. Lollipop and later also get a large icon and a white accent
	 * colour.
	 */
	private void generateNotification(Context context, Bundle parameters) {

		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(context, Home.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra("fragmentname", "START_QUIZ_ACTIVITY");
		notificationIntent.putExtra("is_practice",
				parameters.getString("is_practice"));
		notificationIntent.putExtra("quizid", parameters.getString("quizid"));
		notificationIntent.putExtra("quiz_name",
				parameters.getString("quiz_name"));
		notificationIntent.putExtra("quiz_desc",
				parameters.getString("quiz_desc"));
		notificationIntent.putExtra("quiz_start_time",
				parameters.getString("quiz_start_time"));
		notificationIntent.putExtra("quiz_end_time",
				parameters.getString("quiz_end_time"));
		notificationIntent.putExtra("allow_attempt",
				parameters.getString("allow_attempt"));
		notificationIntent.putExtra("myattempt",
				parameters.getString("myattempt"));
		notificationIntent.putExtra("quizduration",
				parameters.getString("quizduration"));
		notificationIntent.putExtra("duration",
				parameters.getString("duration"));
		notificationIntent.putExtra("start_time_str",
				parameters.getString("start_time_str"));
		notificationIntent.putExtra("end_time_str",
				parameters.getString("end_time_str"));
		notificationIntent.putExtra("displayfeedback",
				parameters.getString("displayfeedback"));
		notificationIntent.putExtra("quiztopicname",
				parameters.getString("quiztopicname"));
		
		notificationIntent.putExtra("courseId",
				parameters.getString("courseId"));
		notificationIntent.putExtra("quizcmIdValue",
				parameters.getString("quizcmIdValue"));

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		int requestID = 121234562;

		CharSequence contentTitle = ApplicationConstant.APP_NAME; 
		CharSequence contentText = ApplicationUtil
				.getLabelString(R.string.quiz_notification_message_string, new String[]{"quiz"}, 1,true);

		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(context);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		builder.setAutoCancel(true);
		builder.setOnlyAlertOnce(true);

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(),R.drawable.talbevel_teacher_notification);
			builder.setSmallIcon(R.drawable.talbevel_teacher_notification);
			builder.setLargeIcon(largeIcon);
			builder.setColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		} else {
			builder.setSmallIcon(R.drawable.talbevel_teacher_notification_white);
		}

		builder.setContentIntent(contentIntent);


		notificationManager.notify(requestID, builder.build());
	}

	/**
	 * Sends the local quiz-list refresh broadcast. The intent is created only for
	 * "quizAttemptList", so that is the only name this method expects.
	 */
	private void refreshQuizList(String screenName) {
		Intent intent;
		if (screenName.equals("quizAttemptList")) {
			printLog.log("quiz screen", "quiz activty is refresh fun is called-->");
			intent = new Intent("com.refresh.broadcasttest.quizlist");
		} else {
			intent = null;
		}
		intent.setAction("com.refresh.broadcasttest.quizlist");
		LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).sendBroadcast(intent);
	}

	/**
	 * Shown to teacher builds at the end of a walk-through. It cannot be cancelled, and OK reloads
	 * the current index so that the completion panel appears.
	 */
	protected void displayTeacherQuizViewDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(ApplicationUtil.getLabelString(R.string.Quiz_View_MSG, new String[]{"quiz"}, 1,true));
		builder.setCancelable(false);

		builder.setNegativeButton(R.string.oktext,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						loadPreviousQustion(false);
					}
				});
		builder.show();

	}

	
	/**
	 * Renders the question at counter whichever way the user moved. The argument only decides
	 * whether a stored answer is restored. When counter has passed the last question, it shows the
	 * completion panel instead.
	 */
	public void  loadPreviousQustion(boolean previousButtonpressed){

		view.invalidate();
		// clear and remove drag and drop view elements
		if(answerView != null && answerHoriontalScroll != null){
			answerView.removeAllViews();
			answerHoriontalScroll.setVisibility(View.GONE);
		}
		// The selection state is reset here before the new question is built, so no answer carries
		// over between questions.
		ApplicationUtil.setUpUIForHideKeyboard(view.findViewById(R.id.linearQuizParent),getActivity());
		multipleAnswerArrayList = new ArrayList<String>();
		myAnswer="";
		quizObj=new QuizEntity();
        printLog.log("quiz screen","random quiz counter value is---->"+counter);
		// Fallback for an empty list: the count is taken from the database instead. The row lookup
		// below still uses RandomQuestionList.
		if(totalQuestionCount==0){
			try {	
				totalQuestionCount=quizObj.getTotalQuestion(quizId);
                printLog.log("quiz screen","quiz counter updated question count is----->"
								+ totalQuestionCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ArrayList<String> questionlist = null;
		try {
			// When counter equals the total, questionlist stays null. That is what makes a
			// finished quiz fall through to the completion branch.
			if(counter < totalQuestionCount)
			questionlist = RandomQuestionList.get(counter);
            printLog.log("quiz screen","random quiz counter value is in try block---->"
							+ counter + "questionliast is---->" + questionlist);
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
		}
		
		if (myAttempt == null) {
			myAttempt = "0";
		}
		nextAttempt = Integer.parseInt(myAttempt) + 1;
		if (questionlist != null && questionlist.size()>0) { 
			quizRunning = true;
			quiz_flag_on=true;
            printLog.log("quiz screen","quiz load question function called "+ counter);

			questionCount.setVisibility(View.VISIBLE);
			String questionString = (counter + 1) + "/" + totalQuestionCount;
			questionCount.setText(questionString);

			questionStr=questionlist.get(1);
			questionId=questionlist.get(0);
			questionType=questionlist.get(2);
			quizQuestion.removeAllViews();
			
			// Standard types share questionTxtView. Teacher builds also insert a label with the
			// type's name at position 1 under the question.
			if (questionType.equals("multichoice")
					|| questionType.equals("truefalse")
					|| questionType.equalsIgnoreCase("singlechoice")
					|| questionType.equalsIgnoreCase("shortanswer")
					|| questionType.equalsIgnoreCase("essay")) {
				quizQuestion.addView(questionTxtView);
				if(isTeacherApp) {
					typelinear.setVisibility(View.VISIBLE);
					quizQuestion.addView(typelinear, 1);
					if ((questionType.equals("multichoice")
							|| questionType.equals("truefalse")
							|| questionType.equalsIgnoreCase("singlechoice")
							|| questionType.equalsIgnoreCase("shortanswer") || questionType.equalsIgnoreCase("essay"))) {
						if (questionType.equals("multichoice"))
							typetext.setText(R.string.multichoice);
						else if (questionType.equals("truefalse"))
							typetext.setText(R.string.truefale);
						else if (questionType.equalsIgnoreCase("singlechoice"))
							typetext.setText(R.string.singlechoice);
						else if (questionType.equalsIgnoreCase("shortanswer"))
							typetext.setText(R.string.shortans);
						else if (questionType.equalsIgnoreCase("essay"))
							typetext.setText(R.string.essay);
					} else {
						typetext.setText(R.string.notype);
					}
				}
				questionTxtView.invalidate();
				ApplicationUtil.disableViewINWebView(questionTxtView);
				questionTxtView.reload();
				questionTxtView.refreshDrawableState();
				// Wraps the question HTML in a page that configures MathJax, loads it and a
				// stylesheet from the app assets, and puts the HTML into the body unchanged.
				String html =
						"<html> <head> <script type=\"text/x-mathjax-config\">\n\n"
								+ "   MathJax.HTML.Cookie.Set(\"menu\",{});\n"
								+ "\tMathJax.Hub.Config({\n"
								+ "   messageStyle: \"none\",\n"
								+ "   tex2jax: {preview: \"none\"}"
								+ "    extensions: [\"tex2jax.js\"],\n"
								+ "    jax: [\"input/TeX\",\"output/HTML-CSS\"],\n"
								+ "    \"HTML-CSS\": {\n"
								+ "      availableFonts:[],\n"
								+ "      styles: {\".MathJax_Preview\": {visibility: \"hidden\"}}\n"
								+ "    }\n" + "  });\n"
								+ "  \n"
								+ "  MathJax.Hub.Register.StartupHook(\"HTML-CSS Jax Ready\",function () {\n"
								+ "    var FONT = MathJax.OutputJax[\"HTML-CSS\"].Font;\n"
								+ "    FONT.loadError = function (font) {\n"
								+ "      MathJax.Message.Set(\"Can't load web font TeX/\"+font.directory,null,2000);\n"
								+ "      document.getElementById(\"noWebFont\").style.display = \"\";\n"
								+ "    };\n"
								+ "    FONT.firefoxFontError = function (font) {\n"
								+ "      MathJax.Message.Set(\"Firefox can't load web fonts from a remote host\",null,3000);\n"
								+ "      document.getElementById(\"ffWebFont\").style.display = \"\";\n"
								+ "    };\n" + "  });\n" + "(function (HUB) {\n"
								+ "  \n" + "  var MINVERSION = {\n"
								+ "    Firefox: 3.0,\n" + "    Opera: 9.52,\n"
								+ "    MSIE: 6.0,\n" + "    Chrome: 0.3,\n"
								+ "    Safari: 2.0,\n" + "    Konqueror: 4.0,\n"
								+ "    Unknown: 10000.0 // always disable unknown browsers\n"
								+ "  };\n" + "  \n"
								+ "  if (!HUB.Browser.versionAtLeast(MINVERSION[HUB.Browser]||0.0)) {\n"
								+ "    HUB.Config({\n"
								+ "      jax: [],                   // don't load any Jax\n"
								+ "      extensions: [],            // don't load any extensions\n"
								+ "      \"v1.0-compatible\": false   // skip warning message due to no jax\n"
								+ "    });\n"
								+ "    setTimeout('document.getElementById(\"badBrowser\").style.display = \"\"',0);\n"
								+ "  }\n" + "  \n" + "})(MathJax.Hub);\n"
								+ "MathJax.Hub.Register.StartupHook(\"End\",function () {\n"
								+ "  var HTMLCSS = MathJax.OutputJax[\"HTML-CSS\"];\n"
								+ "  if (HTMLCSS && HTMLCSS.imgFonts) {document.getElementById(\"imageFonts\").style.display = \"\"}\n"
								+ "});\n"
								+ "</script>"
								+ "<script src='file:///android_asset/MathJax/MathJax.js'></script>"
								+ "<LINK href=\"file:///android_asset/style.css\" rel=\"stylesheet\" type=\"text/css\"></head>"
								+ "   <body>" + questionStr + "</body></html>";

                printLog.log("quiz screen",
						"html---> " + html);

				String mimeType = "text/html";
                printLog.log("quiz screen",
						"mime---> " + mimeType);

				questionTxtView.getSettings().setSupportZoom(true);
				questionTxtView.getSettings().setBuiltInZoomControls(true);
				questionTxtView.getSettings().setDisplayZoomControls(false);
				// JavaScript is needed for MathJax. WebQuestionView sends link clicks to the
				// confirmation dialog instead of navigating.
				questionTxtView.getSettings().setJavaScriptEnabled(true);
				questionTxtView.getSettings().setLoadWithOverviewMode(true);
				questionTxtView.setWebViewClient(
						new WebQuestionView());

				questionTxtView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				questionTxtView.clearHistory();
				questionTxtView.clearCache(true);
				questionTxtView.clearView();


				//load webview
				String fileName = "qu" +questionId +".html";
				String fileDirPath  = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME +
						File.separator + "content" + File.separator+".temp";
				String webviewUrl = "file:///";

				File fileDir = new File(fileDirPath);
				if (!fileDir.exists()){
					fileDir.mkdirs();
				}
				webviewUrl = webviewUrl + fileDir + File.separator + fileName;
				try {
					File fileInternal = new File(fileDir, fileName);
					FileOutputStream fosInternal = new FileOutputStream(fileInternal);
					fosInternal.write(html.getBytes());
					fosInternal.close();
					questionTxtView.loadUrl(webviewUrl);
				} catch (IOException e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
			}
			else if (questionType.equalsIgnoreCase("ddwtos")){ // drag and drop question
				// Drag-into-text questions use the horizontal answer strip from the layout as the
				// drop source, with AnswerDragListener2 attached. loadPreviousQustion and the skip
				// dialog clear that strip before the next question.
				answerView = (LinearLayout)view.findViewById(R.id.main_view_answer);
				answerHoriontalScroll = (HorizontalScrollView)view.findViewById(R.id.scrollViewAnswer);
				answerHoriontalScroll.setOnDragListener(new AnswerDragListener2(answerView.getContext()));
				answerHoriontalScroll.setVisibility(View.VISIBLE);
				quizObj.getAllAnswers(questionId);
				questionViewDD = new DragDropQuestionView(context, questionStr, questionType, quizObj.getAllAnswers(questionId), answerView);
				quizQuestion.addView(questionViewDD);

			}else if (questionType.equalsIgnoreCase("ordering")){ // content ordering question
				// Ordering questions get an empty title. The view builds its rows from the answer
				// list alone.
				ContentOrderingView contentOrderingView = new ContentOrderingView(context, "", questionType, quizObj.getAllAnswers(questionId));
				quizQuestion.addView(contentOrderingView);

			}else if (questionType.equalsIgnoreCase("ddmatch")){ // drag and drop matching question
				questionViewDD = new DragDropQuestionView(context, questionStr, questionType, quizObj.getAllAnswers(questionId), null);
				quizQuestion.addView(questionViewDD);
			}

			String savedAnswer=null;
			ArrayList<ArrayList<String>> attemptAnswers=null;
			// Stored answers are read only when arriving with the Previous button. Forward moves
			// always start a question with no selection.
			if(previousButtonpressed) {
				try {
					attemptAnswers = quizObj.getAttemptAnswer(questionId, nextAttempt, is_practice, quizId);
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
			}
			// Column 2 of the stored row is the answer string. Multichoice answers are split on
			// the literal "!$"; Pattern.quote is needed because "$" has a special meaning in
			// regular expressions. For example, "12!$15" gives ids "12" and "15".
			if(attemptAnswers!=null && attemptAnswers.size()>0){
				ArrayList<String> attemptRow=attemptAnswers.get(0);
				savedAnswer=attemptRow.get(2);
				myAnswer=attemptRow.get(2);
				if(questionType.equals("multichoice"))
				{
					String[] answerID=savedAnswer.split(Pattern.quote("!$"));
					for(int i=0;i<answerID.length;i++) {
						multipleAnswerArrayList.add(answerID[i]);
					}

				}
				else if(questionType.equals("truefalse")
						|| questionType.equalsIgnoreCase("singlechoice")){

					myAnswer=attemptRow.get(2);
				}
				else if(questionType.equals("essay")
						|| questionType.equals("shortanswer")){

					myAnswer=attemptRow.get(2);
				}
			}
			
			  LinearLayout multilinear= (LinearLayout)view.findViewById(R.id.multilinear);
			  LinearLayout essaylinear= (LinearLayout)view.findViewById(R.id.essaylinear);
			  LinearLayout textanslinear= (LinearLayout)view.findViewById(R.id.textanslinear);
			
			  // Choice questions show the options list, built by createQuizAnswerList from the
			  // freshly read option rows. Errors are only logged, and when no rows come back the
			  // previous list stays on screen.
			  if (questionType.equals("multichoice") || questionType.equals("truefalse")
						|| questionType.equalsIgnoreCase("singlechoice")) {
					if(isTeacherApp)
						quizAnswer.setVisibility(View.VISIBLE);
					else
						quizAnswer.setVisibility(View.VISIBLE);
					quizQuestion.setVisibility(View.VISIBLE);
					quizComplete.setVisibility(View.GONE);

					multilinear.setVisibility(View.VISIBLE);
					essaylinear.setVisibility(View.GONE);
					textanslinear.setVisibility(View.GONE);
					try {
						answerOptions = quizObj.getAnswerOption(questionId);
					} catch (Exception e) {
						e.printStackTrace();
						ApplicationUtil.loggerInfo(e);
					}

					if (answerOptions != null && answerOptions.size() > 0) {
						createQuizAnswerList();
					}

				} else if (questionType.equals("shortanswer")) {

					// Teacher builds hide the answer area for free-text questions. The text box is
					// filled with myAnswer, which is empty unless a stored answer was restored.
					if(isTeacherApp)
						quizAnswer.setVisibility(View.GONE);

                    printLog.log("quiz screen","load question inside text");

					multilinear.setVisibility(View.GONE);
					essaylinear.setVisibility(View.GONE);
					textanslinear.setVisibility(View.VISIBLE);

					answerTxt.setText(myAnswer);

				} else if (questionType.equals("essay")) {

					if(isTeacherApp)
						quizAnswer.setVisibility(View.GONE);

                    printLog.log("quiz screen","load question inside essay");
					multilinear.setVisibility(View.GONE);
					essaylinear.setVisibility(View.VISIBLE);
					textanslinear.setVisibility(View.GONE);

					essayTxt.setText(myAnswer);
				}


				
			
			
			// Previous is hidden on the first question.
			if(counter<1)
			{
				previousBTN.setVisibility(View.GONE);
                printLog.log("quiz screen","project cccccccccccccc--->"
								+ counter);
			}
			else
			{
				previousBTN.setVisibility(View.VISIBLE);
                printLog.log("quiz screen",
						"project ccccccccccccccdddd--->" + counter);
			}

				// The last question shows "Done" instead of Next, matching the Next handler's
				// submit on the final index.
				if(totalQuestionCount==counter+1)
				{
					nextBTN.setText(R.string.donebtntxt);
                    printLog.log("quiz screen","quiz counter total no of question is----->"
									+ totalQuestionCount);
                    printLog.log("quiz screen","quiz counter attempted question is now same--->"
									+ counter);
				}
				else
				{
					nextBTN.setText(R.string.next);
                    printLog.log("quiz screen","quiz counter total no of question is different----->"
									+ totalQuestionCount);
                    printLog.log("quiz screen","quiz counter attempted question is now different--->"
									+ counter);
				}

			
			
		} else {
			// Completion state: the question UI is hidden and the quiz flags are cleared. The
			// title depends on practice or live, teacher build and connectivity.
			quizRunning = false;
			quiz_flag_on = false;
			fromQuiz=false;
            printLog.log("quiz screen",
					"quiz load questions inside else---====> " + quizRunning);
			quizAnswer.setVisibility(View.GONE);
			quizQuestion.setVisibility(View.GONE);
			quizComplete.setVisibility(View.VISIBLE);
			nextBTN.setVisibility(View.GONE);
			questionId="0";
			previousBTN.setVisibility(View.GONE);
			questionCount.setVisibility(View.GONE);
			TextView quizCompleteTitle=(TextView)view.findViewById(R.id.quizcompletetext);

			if (is_practice != null && is_practice.equals("practice")) {
				CustomAnimatedButton reviewButton=(CustomAnimatedButton)view.findViewById(R.id.reviewbtn);
				reviewButton.setText(R.string.reviewbtntxt);

                printLog.log("quiz screen",
						"review button inside  condition 11111--->");
				if(ApplicationUtil.checkApplicationPackage(context))
					seeReviewBTN.setVisibility(View.GONE);
				else
					seeReviewBTN.setVisibility(View.VISIBLE);
				
				quizType.setText(R.string.quizTypePrac_TopicContent);

				// Practice offline shows the offline info and keeps the review button. Online
				// shows a different message and hides review.
				if (!ApplicationUtil.checkInternetConn(context)) {
					quizCompleteTitle.setText(ApplicationUtil.getLabelString(R.string.PRACTICE_QUIZ_COMPLETE_INFO, new String[]{"quiz"}, 1,true));
				} else {
					quizCompleteTitle.setText(ApplicationUtil.getLabelString(R.string.teacher_PRACTICE_QUIZ_COMPLETE_INFO, new String[]{"quiz"}, 1,true));
					seeReviewBTN.setVisibility(View.GONE);
				}

			} else if(isTeacherApp){
				quizCompleteTitle.setText(ApplicationUtil.getLabelString(R.string.teacher_PRACTICE_QUIZ_COMPLETE_INFO, new String[]{"quiz"}, 1,true));
				quizNameTxt.setText(quizName);
				seeReviewBTN.setVisibility(View.GONE);

			}
			else {
                printLog.log("quiz screen",
						"review button inside the else condition 11111--->");
				// Live online also hides the countdown labels.
				if (!ApplicationUtil.checkInternetConn(context)) {
					quizCompleteTitle.setText(ApplicationUtil.getLabelString(R.string.LIVE_QUIZ_COMPLETE_INFO, new String[]{"quiz"}, 1,true));
				} else {
					countDownTxt.setVisibility(View.INVISIBLE);
					dateFormat.setVisibility(View.INVISIBLE);
					quizCompleteTitle.setText(ApplicationUtil.getLabelString(R.string.quizsuccess, new String[]{"quiz"}, 1,true));
				}
				quizType.setText(R.string.quizTypeLive_TopicContent);
				
				seeReviewBTN.setVisibility(View.GONE);

			}
			
			if (myAttempt == null) {
				myAttempt = "0";
			}

			// On the last allowed attempt, non-teacher builds show the review button labelled for
			// review. For example, attemptAllow 2 and myAttempt "1" give 2, which matches.
			int updatedAttempt = Integer.parseInt(myAttempt) + 1;
			if (attemptAllow == updatedAttempt) {
				seeReviewBTN.setText(R.string.reviewbtntxt);
				if(ApplicationUtil.checkApplicationPackage(context))
					seeReviewBTN.setVisibility(View.GONE);
				else
					seeReviewBTN.setVisibility(View.VISIBLE);

                printLog.log("quiz screen",
						"review button inside  condition 2222--->");
			}

		}

	}

     /**
      * Every URL load the WebView reports to the client in the question page is cancelled by
      * returning true. The URL is handed to openBrowser, which asks before opening it externally.
      */
     private class WebQuestionView extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Message blogDialogMsg = new Message();
			Bundle extras = new Bundle();
			extras.putString("THIRD_URL", url);
			blogDialogMsg.setData(extras);
			openBrowser.sendMessage(blogDialogMsg);

			return true;

		}
	}
	
	/**
	 * Cannot be dismissed without OK. OK computes the time taken as allowed seconds minus the
	 * seconds left at the last tick. For example, 600 allowed with 420 left gives 180, formatted
	 * as minutes "03" and seconds "00". It then hides the timer and reloads, which shows the
	 * completion panel.
	 */
	protected void displayQuizSubmissionDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(ApplicationUtil.getLabelString(R.string.Quiz_SUBMISSION_MSG, new String[]{"quiz"}, 1,true));
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.oktext,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						timetaken = (totalTimeAllow - spenttime);
                        String quizTimeTakenToComplete=ApplicationUtil.getStringFormat(context,R.string.timetkn_quizActivity,new String[]{formatTimeNew(timetaken)});
						quizCompleteTimeTaken.setText(quizTimeTakenToComplete);
						countrelative.setVisibility(View.GONE);
						countDownTxt.setVisibility(View.INVISIBLE);
						loadPreviousQustion(false);
						
					}
				});
		builder.show();

	}
	
	/**
	 * Time-up alert. For students, OK assembles the quiz parameters with the attempt number
	 * incremented, sends the submission and then leaves. Teacher builds just leave. The dialog is
	 * shown only when context is set.
	 */
	public void displayAlertMsg(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialogAlert);
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setPositiveButton(getString(R.string.oktext),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(!isTeacherApp) {
							Bundle bundle = new Bundle();
							bundle.putString("quizpracticetype", is_practice);
							bundle.putString("quizid", quizId);
							bundle.putString("quizname", quizName);
							bundle.putString("quizdesc", quizDesc);
							bundle.putString("quizstarttime", quizStartTime);
							bundle.putString("quizendtime", quizEndTime);
							bundle.putString("quizattemptallowed",
									Integer.toString(attemptAllow));
							// Parses myAttempt directly. This relies on it having already been set
							// to "0" or a number by the earlier null checks.
							int myAttemptTemp = Integer.parseInt(myAttempt) + 1;
							bundle.putString("quizmyattempt",
									Integer.toString(myAttemptTemp));
							bundle.putString("quizduration",
									Integer.toString(totalTimeAllow));
							bundle.putString("starttimestring", startTimeStr);
							bundle.putString("endtimestring", endTimeStr);
							bundle.putString("displayfeedback", displayFeedback);
							bundle.putString("quiztopicname", quizTopicname);
							bundle.putString("topicId", topicId);


							bundle.putString("duration", duration);
							bundle.putString("grade", grademarks);
							printLog.log("quiz screen","quiz in quiz start from quiz activity quizmyattempt is-->"
											+ Integer.toString(myAttemptTemp));

							fireEventQuizSubmission();
						}

						ApplicationUtil.getFragmentManager().popBackStack();

					}
				});
		if (context != null) {
			builder.create();
			builder.show();
		} else {
            printLog.log("quiz screen","countdown context is null");
		}

	}


	   /**
	    * Adapter over answerOptions that renders each option's column-4 HTML in a WebView. getItem
	    * and getItemId both return the position, and getView inflates a new row on every call
	    * instead of reusing arg1.
	    */
	   public class LazyAdapter extends BaseAdapter {

		public LazyAdapter(TalbevelQuizActivity activity) {

		}

		@Override
		public int getCount() {

			return answerOptions.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			View vi = null;

			vi = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.talbevel_quiz_answer_row, null);
			ViewHolder vh = new ViewHolder();

			vh.mainAnswerlayout = (LinearLayout) vi
					.findViewById(R.id.answerListRow);
			String mimeType = "text/html";
            printLog.log("quiz screen",
					"mime---> " + mimeType);

			vh.webView = (WebView) vi.findViewById(R.id.webView1);
			vh.webView.setScrollContainer(true);
			vh.webView.setScrollbarFadingEnabled(true);
			vh.webView.getSettings().setJavaScriptEnabled(true);

            printLog.log("quiz screen","answer option "
							+ answerOptions.get(position).get(4));

			vh.webView.loadDataWithBaseURL(null, html_common
					+ "<LINK href=\"file:///android_asset/style_answer.css\" rel=\"stylesheet\" type=\"text/css\"></head>"
					+ "<body>" + answerOptions.get(position).get(4)
					+ "</body></html>", mimeType, "utf-8", null);

			vi.setTag(vh);
			return vi;

		}

	


		/**
		 * Only webView and mainAnswerlayout are filled in getView.
		 */
		class ViewHolder {
			WebView webView;
			ImageView radioBtn;
			LinearLayout mainAnswerlayout, radioBtnLinear;
		}

	
	}
	   
	   
	   /**
	    * Shows a progress dialog, decrypts the images referenced by the question list in the
	    * background, then dismisses the dialog and shows the first question. The first question is
	    * loaded only if the dialog reference is still set.
	    */
	   private class LongOperation extends AsyncTask<String, Void, String> {

		   private ArrayList<String> quizImageList = new ArrayList<>();
           
           @Override
           protected void onPreExecute() {
        	   printLog.log("quiz screen","backgroundassignment Long operation pre execute called----> ");
        	   progressDialog = ProgressDialog
    					.show(context,
    							"",
    							 ApplicationUtil
    							.getApplicatioContext().getResources().getString(
    									R.string.PROGRESS_MSG));
           }
           
           // Call after onPreExecute method
           @Override
           protected String doInBackground(String... urls) {
        		printLog.log("quiz screen","backgroundassignment Long operation doinbackground called----> ");

        		try {
                    // Decryption errors are logged and swallowed, so the quiz still starts without
                    // those images.
                    quizImageList = new QuizEntity().getTopicQuizQuestionImagePath(context, RandomQuestionList);
        			descryptQuizImages(quizImageList);
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}


        	   return "";
           }

           // Call after doInBackground finishes
           @Override
           protected void onPostExecute(String response) {
        	   printLog.log("quiz screen","backgroundassignment Long operation post execute called----> ");
        	   
        	   if (progressDialog != null) {

					progressDialog.dismiss();
					progressDialog.cancel();
					progressDialog = null;

				loadPreviousQustion(false);
        	   }
           }

           @Override
           protected void onProgressUpdate(Void... values) {

           }

       }
	   
	/**
	 * Only screen-off matters. It marks a lock while SCREEN_ON_OFF_CONTROL is still true.
	 */
	BroadcastReceiver mScreenStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {

				if (SCREEN_ON_OFF_CONTROL) {
					SCREEN_ON_OFF = false; // Lock Screen pressed
				}
			}
		}
	};
	
	/**
	 * Splits a count of seconds into "dd:hh:mm:ss" by subtracting the larger units. For example,
	 * 90061 gives 1 day, 25 − 24 = 1 hour, 1501 − 1500 = 1 minute and 90061 − 90060 = 1 second, so
	 * "01:01:01:01".
	 */
	public String FormatQuizTime(long countdown) {

		int dayss = (int) TimeUnit.SECONDS.toDays(countdown);

		long hourss = TimeUnit.SECONDS.toHours(countdown) - (dayss * 24);

		long minutess = TimeUnit.SECONDS.toMinutes(countdown)
				- (TimeUnit.SECONDS.toHours(countdown) * 60);

		long secondss = TimeUnit.SECONDS.toSeconds(countdown)
				- (TimeUnit.SECONDS.toMinutes(countdown) * 60);

		return String.format("%02d:%02d:%02d:%02d", dayss, hourss, minutess,
				secondss);
	}

	/**
	 * Values of zero or less are ignored; onFinish writes the zero display itself.
	 */
	public void countDown(long countdownTime) {
        printLog.log("quiz screen","timer countdowntime "+ countdownTime);
		if (countdownTime > 0) {
			String time = FormatQuizTime(countdownTime);
			// Warning windows are the 10 seconds just before the half and the quarter points. With
			// quizTime 600, the half window is 290 < t < 300 and the quarter window is 140 < t <
			// 150.
			int quizTimehalfStart = ((quizTime/2)-10);
			int quizTimehalfEnd = ((quizTime/2));
			int quizTimeStart = ((quizTime/4)-10);
			int quizTimeEnd = ((quizTime/4));

           printLog.log("quiz screen",
					"quiz time----: " + quizTimehalfStart + "count downtimer-----> "
							+ countdownTime);

			// About half of the time is left
			if (countdownTime > quizTimehalfStart
					&& quizTimehalfEnd > countdownTime) {
               printLog.log("quiz screen",
						"quiz count is before---->limit "
								+ countdownTime);

				// Alternating by even and odd seconds makes the text blink between the two
				// colours.
				if (countdownTime % 2 == 0) {
					countDownTxt.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
				} else {
					countDownTxt.setTextColor(ContextCompat.getColor(context, R.color.color_grey));
				}

				textColor = Color.parseColor("#ffc015");
			}
			// About a quarter of the time is left
			else if (countdownTime > quizTimeStart
					&& quizTimeEnd > countdownTime) {
				if (countdownTime % 2 == 0) {
					countDownTxt.setTextColor(getResources()
							.getColor(R.color.red));
				} else {
					countDownTxt.setTextColor(getResources().getColor(
							R.color.orange));
				}

				// The warning colour is kept in textColor, so after the window the countdown stays
				// tinted instead of going back to dark grey.
				textColor = Color.parseColor("#ff2400");
			}
			// Time is normal
			else {
                printLog.log("quiz screen",
						"quiz is now in normal mode---> "
								+ countdownTime);
				countDownTxt.setTextColor(textColor);
			}
			countDownTxt.setText(time);
		}
	}

	/**
	 * Splits seconds into zero-padded minutes and seconds for the attempt_time string. For
	 * example, 185 gives "03" and "05", and 0 gives "00" and "00". Minutes above 99 keep all their
	 * digits.
	 */
	public String formatTimeNew(long countdown) {
        
		long minutes = countdown / 60;
		long seconds = countdown % 60;

		String minutesString = String.valueOf(minutes);
		String secondsString = String.valueOf(seconds);

		if (minutes < 10) {
			minutesString = "0" + minutes;
		}
		if (seconds < 10) {
			secondsString = "0" + seconds;
		}

		return ApplicationUtil.getStringFormat(context,R.string.attempt_time,new String[]{minutesString, secondsString});
	}
	
	/**
	 * Builds one row per option: a checkbox at 15 weight and a WebView at 85 weight. Each option
	 * page is written to "qopt<optionId>.html" in the same temp folder as the questions. Boxes are
	 * pre-ticked from the restored selection, and each box gets a listener that updates it.
	 */
	private void createQuizAnswerList() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		LinearLayout quizAnsListLayout = (LinearLayout) view
				.findViewById(R.id.answerlistlinear);
		quizAnsListLayout.removeAllViews();

        printLog.log("quiz screen",
				"answerlistDBElemnt2 sixze-----------> " + answerOptions);
		for (int i = 0; i < answerOptions.size(); i++) {

			LinearLayout horizontalLayout = new LinearLayout(context);
			horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout radioBtnLayout = new LinearLayout(context);
			LinearLayout webViewLayout = new LinearLayout(context);
			CheckBox ansCheckbox = new CheckBox(context);
			WebView ansWebView = new CommonWebView(context);

			String mimeType = "text/html";

            printLog.log("quiz screen",
					"mime---> " + mimeType);

			// The box id is the option's index, which the click listener uses to find its row in
			// answerOptions.
			ansCheckbox.setId(i);
			
			ansCheckbox.setButtonDrawable(ApplicationUtil.getApplicatioContext().getResources()
					.getDrawable(R.drawable.customdrawablecheckbox));
			radioBtnLayout.setId(i);
			ansWebView.setScrollContainer(true);
			ansWebView.setScrollbarFadingEnabled(true);
			ansWebView.getSettings().setJavaScriptEnabled(true);
			ansWebView.reload();
			ansWebView.invalidate();
			String html = html_common
					+ "<LINK href=\"file:///android_asset/style_answer.css\" rel=\"stylesheet\" type=\"text/css\"></head>"
					+ "<body>" + answerOptions.get(i).get(4) + "</body></html>";

                printLog.log("quiz screen",
						"answer option " + answerOptions.get(i).get(4));
			ansWebView.setBackgroundColor(Color.TRANSPARENT);

			String fileName = "qopt" +answerOptions.get(i).get(2) +".html";
			String fileDirPath  = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content"+File.separator+".temp";

			String webviewUrl = "file:///";

			File fileDir = new File(fileDirPath);
			if (!fileDir.exists()){
				fileDir.mkdirs();
			}
			webviewUrl = webviewUrl + fileDir + File.separator + fileName;
			try {
				File fileInternal = new File(fileDir, fileName);
				FileOutputStream fosInternal = new FileOutputStream(fileInternal);
				fosInternal.write(html.getBytes());
				fosInternal.close();
				ansWebView.loadUrl(webviewUrl);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
			} catch (IOException e) {
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
			}
			
			/*
			 * Check the answers already selected for this question.
			 */
			
			if(questionType.equalsIgnoreCase("multichoice")){
				// Multichoice boxes are pre-ticked only when the restored selection is no longer
				// than the option list. The option id comparison ignores case.
				if(multipleAnswerArrayList!=null && multipleAnswerArrayList.size()>0 && multipleAnswerArrayList.size()<= answerOptions.size()){
					for(int s=0;s<multipleAnswerArrayList.size();s++){
						if(multipleAnswerArrayList.get(s).equalsIgnoreCase(answerOptions.get(i).get(2))){
                            ansCheckbox.setChecked(true);
						}
					}
				}
			}
			else if(questionType.equalsIgnoreCase("truefalse")){
				if(myAnswer!=null && !myAnswer.equals("") && answerOptions.get(i).get(2).equals(String.valueOf(myAnswer))){
                    ansCheckbox.setChecked(true);
					checkBoxview = ansCheckbox;
				}
			}
			else if(questionType.equalsIgnoreCase("singlechoice")){
				if(myAnswer!=null && !myAnswer.equals("") && answerOptions.get(i).get(2).equals(String.valueOf(myAnswer))){
                    ansCheckbox.setChecked(true);
					checkBoxview = ansCheckbox;
				}
			}

			// Multichoice adds or removes the option id. The other two types act like radio
			// buttons. The first tick is recorded, ticking a different box unticks the previous
			// one and takes its place, and unticking the current box clears myAnswer, which Next
			// then treats as a skip.
			ansCheckbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (questionType.equalsIgnoreCase("multichoice")) {
						if (((CheckBox) view).isChecked()) {
							multipleAnswerArrayList.add(answerOptions
									.get(view.getId()).get(2));
						} else {
							multipleAnswerArrayList.remove(answerOptions
									.get(view.getId()).get(2));
						}
					} else if (questionType.equalsIgnoreCase("truefalse")) {
						if(((CheckBox) view).isChecked() && checkBoxview==null) {
							checkBoxview=(CheckBox)view;
							myAnswer = answerOptions.get(view.getId()).get(2);
						}
						else if(checkBoxview!=null && ((CheckBox)view).isChecked() && (CheckBox)view!=checkBoxview)
						{

								checkBoxview.setChecked(false);
								checkBoxview=(CheckBox)view;
								myAnswer = answerOptions.get(view.getId()).get(2);

						}
						else
						{
							myAnswer = "";
							checkBoxview=null;
						}

					} else if (questionType.equalsIgnoreCase("singlechoice")) {
						if(((CheckBox) view).isChecked() && checkBoxview==null) {
							checkBoxview=(CheckBox)view;
							myAnswer = answerOptions.get(view.getId()).get(2);
						}
						else if(checkBoxview!=null && ((CheckBox)view).isChecked() && (CheckBox)view!=checkBoxview)
						{

								checkBoxview.setChecked(false);
								checkBoxview=(CheckBox)view;
								myAnswer = answerOptions.get(view.getId()).get(2);

						}
						else
						{
							myAnswer = "";
							checkBoxview=null;
						}
					}

				}
			});
			radioBtnLayout.addView(ansCheckbox, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));


			webViewLayout
					.addView(ansWebView, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			horizontalLayout.addView(radioBtnLayout, new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 15f));
			horizontalLayout.addView(webViewLayout, new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 85f));
			quizAnsListLayout.addView(horizontalLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		}


	}
	
	/**
	 * Builds the MathJax head content shared by the option pages. Each page appends the closing
	 * head and its body to it.
	 */
	private void setHtmlForEquation() {
		
		    html_common = 
				" <script type=\"text/x-mathjax-config\">\n"
				+ " MathJax.HTML.Cookie.Set(\"menu\",{});\n"
				+"\tMathJax.Hub.Config({\n"
				+"  messageStyle: \"none\",\n"
				+"  tex2jax: {preview: \"none\"}"
				+"    extensions: [\"tex2jax.js\"],\n"
				+"    jax: [\"input/TeX\",\"output/HTML-CSS\"],\n"
				+"    \"HTML-CSS\": {\n"
				+"      availableFonts:[],\n"
				+"      styles: {\".MathJax_Preview\": {visibility: \"hidden\"}}\n"
				+"    }\n"
				+"  });\n"
				+"  \n"
				+"  MathJax.Hub.Register.StartupHook(\"HTML-CSS Jax Ready\",function () {\n"
				+"    var FONT = MathJax.OutputJax[\"HTML-CSS\"].Font;\n"
				+"    FONT.loadError = function (font) {\n"
				+"      MathJax.Message.Set(\"Can't load web font TeX/\"+font.directory,null,2000);\n"
				+"      document.getElementById(\"noWebFont\").style.display = \"\";\n"
				+"    };\n"
				+"    FONT.firefoxFontError = function (font) {\n"
				+"      MathJax.Message.Set(\"Firefox can't load web fonts from a remote host\",null,3000);\n"
				+"      document.getElementById(\"ffWebFont\").style.display = \"\";\n"
				+"    };\n"
				+"  });\n"
				+"(function (HUB) {\n"
				+"  \n"
				+"  var MINVERSION = {\n"
				+"    Firefox: 3.0,\n"
				+"    Opera: 9.52,\n"
				+"    MSIE: 6.0,\n"
				+"    Chrome: 0.3,\n"
				+"    Safari: 2.0,\n"
				+"    Konqueror: 4.0,\n"
				+"    Unknown: 10000.0 // always disable unknown browsers\n"
				+"  };\n"
				+"  \n"
				+"  if (!HUB.Browser.versionAtLeast(MINVERSION[HUB.Browser]||0.0)) {\n"
				+"    HUB.Config({\n"
				+"      jax: [],                   // don't load any Jax\n"
				+"      extensions: [],            // don't load any extensions\n"
				+"      \"v1.0-compatible\": false   // skip warning message due to no jax\n"
				+"    });\n"
				+"    setTimeout('document.getElementById(\"badBrowser\").style.display = \"\"',0);\n"
				+"  }\n"
				+"  \n"
				+"})(MathJax.Hub);\n"
				+"MathJax.Hub.Register.StartupHook(\"End\",function () {\n"
				+"  var HTMLCSS = MathJax.OutputJax[\"HTML-CSS\"];\n"
				+"  if (HTMLCSS && HTMLCSS.imgFonts) {document.getElementById(\"imageFonts\").style.display = \"\"}\n"
				+"});\n"
				+"    </script>\n"
				+"<script type=\"text/javascript\" src='file:///android_asset/MathJax/MathJax.js'></script>";

	}

	/**
	 * Only a blank or "0" answer reaches this dialog. The button labelled cancel just closes it.
	 * The one labelled yes clears the drag strip and stores the blank answer before moving on.
	 */
	protected void displaySkipQuestionDialog(final String answer) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setMessage(getString(R.string.SKIP_QUESTION_ALERT));
		builder.setPositiveButton(R.string.cancel_string,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				return;

			}
		});
		builder.setNegativeButton(R.string.yes_btn_heading,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// remove drag drop matching type question data and view
				if(answerView != null && answerHoriontalScroll != null){
					answerView.removeAllViews();
					answerHoriontalScroll.setVisibility(View.GONE);
				}
				skipQuestionAndMoveToNext(answer);
			}
		});
		builder.show();

	}

	/**
	 * Confirming leaves the quiz. If it was opened from a notification, the flag is cleared and
	 * the whole host activity finishes. Otherwise students have their timer stopped and the
	 * submission sent, and the screen pops back.
	 */
	public void displayQuizBackalertDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.negativebtn_surveyActi,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						return;

					}
				});
		builder.setPositiveButton(R.string.positivebtn_surveyActi,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						if (ApplicationUtil.QUIZ_FROM_NOTIFICATION) {
							ApplicationUtil.QUIZ_FROM_NOTIFICATION = false;
							getActivity().finish();
						} else {
							if(!isTeacherApp) {
								countDownTime.cancel();
								fireEventQuizSubmission();
							}
							ApplicationUtil.getFragmentManager().popBackStack();
						}

					}
				});
		builder.show();

	}
	
	/**
	 * Decrypts each listed image to a plain file. Null or empty entries are skipped, and an error
	 * on one image is logged without stopping the others.
	 */
	public void descryptQuizImages(ArrayList<String> imagelist){
		if(imagelist != null && !imagelist.isEmpty()){
			for(int i=0; i<imagelist.size();i++){
				try {
					if(imagelist.get(i) != null && !imagelist.get(i).equals("")){
						String saveSDcardFilePath;
						String fileUrl;
						// Paths containing "sdcard" are read as they are, and the output path
						// drops their first 32 characters. Other paths are read under
						// DBAdapter.BASE_PATH, and the output path drops their first 15
						// characters.
						if(imagelist.get(i).indexOf("sdcard") != -1){
							saveSDcardFilePath = imagelist.get(i).substring(32, imagelist.get(i).length());
						
							fileUrl = imagelist.get(i);
						}else{									
							saveSDcardFilePath = imagelist.get(i).substring(15, imagelist.get(i).length());
								
							fileUrl = DBAdapter.BASE_PATH+ imagelist.get(i);
						}
						File destFilePath = new File(fileUrl);
						File outputFile = new File(saveSDcardFilePath);
						// From Android 8.1 (O_MR1) on, FileCipher decrypts using its own secret
						// key. Older versions use SecureFileStore with a raw key built here, and
						// write the result under the output file's name.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
							try {
								FileCipher.decryptFile(FileCipher.getSecretKey(), destFilePath, outputFile);
							} catch (CryptoException e) {
								System.out.println(e.getMessage());
								e.printStackTrace();
							}
						} else {
							byte[] SecureFilestoreSecretKeyByte = SecureFileStore.getRawKey("<ENCRYPTION_KEY>".getBytes());
							String imageName = outputFile.getName();
							SecureFileStore.decryptFile(destFilePath, context, SecureFilestoreSecretKeyByte, imageName);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
			}
		}
	}



	}
