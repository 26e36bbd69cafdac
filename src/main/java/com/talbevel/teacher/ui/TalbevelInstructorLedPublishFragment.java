/*
 * Shows an instructor-led course for review before it is published: the course summary, a list of
 * sessions, the topic blocks with their summed activity counts, and a publish button. newInstance
 * wraps the caller's values in a nested "parameters" bundle, and onCreateView reads the course id,
 * topic id and previous-screen name from it. Each onResume starts worker threads that load data
 * through CourseRepository. Each thread stores its result in a field, then signals a Handler built
 * on the main thread, which reads that field and fills the views. A long description collapses to
 * one line behind a green clickable label that toggles between expanded and collapsed, with the
 * full text kept in the view's tag. updateServerID replaces local course and topic ids with server
 * ids when sync reports them.
 */
package com.talbevel.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.InstructorLedSessionBean;
import com.talbevel.app.bean.PartRecord;
import com.talbevel.app.bean.RecordInfo;
import com.talbevel.app.customui.NonScrollingExpandableList;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;

import app.attendance.data.CourseRepository;
import app.adapters2.PublishExpandableAdapter;
import app.adapters2.InstructorSessionAdapter;

import java.util.ArrayList;

public class TalbevelInstructorLedPublishFragment extends TalbevelModuleSearchImplActivity implements ISyncNotifyResponseIDService {
	private Context context;
	private SimpleAlphaAnimatedTextView topHeaderText;
	private Toolbar toolbar;
	private DrawerLayout leftDrawer;
	private TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	private CustomAnimatedTextView instructorLedCourseFullNamePublishTextView,instructorLedCourseTypePublishTextView,instructorLedCourseFeePublishTextView,instructorLedCourseDescriptionPublishTextView,instructorLedCourseCategoryPublishTextView,instructorLedCourseAvailableDuringPublishTextView,instructorLedCourseCertificatePublishTextView,noActivities,instructorLedCourseClickToAddMoreConcept,instructorLedCourseWhoShouldGoForCourse;
	private ImageView instructorLedCourseEditCourseFeeImageView;
	private CustomAnimatedImageViewLayout instructorLedCourseEditCourseNameImageView;
	private CustomAnimatedButton instructorLedCoursePublishButton;

	private RecyclerView instructorLedSessionRecyclerView;
	/**
	 * Each handler is created on the main thread by its fetch or save method, so the empty
	 * messages that worker threads send are handled on the main thread, where views can be
	 * touched.
	 */
	private Handler saveCourseForPublishHandler,fetchInstructorLedCourseConceptHandler,fetchAllSessionListHandler,closedCourseFeeDetailHandler;
	/**
	 * courseServerId and topicServerId start as bundle values and can later be replaced:
	 * updateServerID swaps local ids for server ids, and the topic-block loaders also overwrite
	 * topicServerId.
	 */
	private String courseServerId,previousFragment,topicServerId;
	private ArrayList<InstructorLedSessionBean> instructorLedSessionBeanArrayList;
	private Bundle bundle;
	/**
	 * Topic blocks assigned by the worker thread in fetchInstructorLedCourseConcept and read by
	 * its handler and by setActivityUIValue only after the handler's message arrives.
	 */
	private ArrayList<PartRecord> coursePublishDTOArrayList;
	private NonScrollingExpandableList instructorLedCoursePlanExpandableListView;
	private SimpleAlphaAnimatedTextView instructorLedCourseQuizCount,instructorLedChatCount,instructorLedPublishAssignmentCount,instructorLedPublishForumCount;
	private RelativeLayout instructorLedAssignmentCountRelativeLayout,instructorLedForumCountRelativeLayout,instructorLedQuizCountRelativeLayout,instructorLedChatCountRelativeLayout;
	/**
	 * createCourseBean holds the course summary, assigned off the main thread before message 0 or
	 * 1 is sent to closedCourseFeeDetailHandler.
	 */
	private RecordInfo createCourseBean,createCourseBeanCourseDetail;


	/**
	 * Caches the host context, the shared toolbar and the shared drawer for onCreateView and
	 * onResume. The host must implement GetSelected, or the cast throws ClassCastException.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context=context;
		toolbar=ApplicationUtil.getInstance().getToolBar();
		getSelected =(TalbevelDirectionHelpImplActivity.GetSelected)context;
		leftDrawer= ApplicationUtil.getInstance().getDrawer();
	}

	/**
	 * The caller's bundle is nested under "parameters" rather than merged, so onCreate must unwrap
	 * it with the same key.
	 */
	public static  TalbevelInstructorLedPublishFragment newInstance(String className, Bundle parameter) {
		TalbevelInstructorLedPublishFragment fragmentInfo = new TalbevelInstructorLedPublishFragment();
		Bundle args = new Bundle();
		args.putString("fragmentname", className);
		args.putBundle("parameters", parameter);
		fragmentInfo.setArguments(args);
		return fragmentInfo;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, bundle stays null and onCreateView leaves the course id, topic id and
		// previous-fragment name null.
		if (getArguments()!=null){
			bundle = getArguments().getBundle("parameters");
		}
	}
	 /**
	  * Appends the label on its own line after the given text and makes it clickable. A click
	  * restores the full text saved in the view's tag and calls makeTextViewResizable again with
	  * the opposite state, so each click swaps between the one-line view and the full view.
	  */
	 private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,final int maxLine, final String spanableText, final boolean viewMore)
	 {
	 	String str = strSpanned.toString();
	 	SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);
	 	ssb.append("\n "+spanableText);

	 	// The span runs from the first occurrence of the label in the combined text to that index
	 	// plus the label's length.
	 	ssb.setSpan(new MySpannable(false){
	 		@Override
	 		public void onClick(View widget) {
	 			if (viewMore) {
	 				// Setting the same layout params requests a new layout, which fires the
	 				// global-layout listener that makeTextViewResizable registers next.
	 				tv.setLayoutParams(tv.getLayoutParams());
	 				tv.setText(tv.getTag().toString(),TextView.BufferType.SPANNABLE);
	 				tv.invalidate();
	 				// maxLine -1 fails both earlier tests in makeTextViewResizable, so its last
	 				// branch keeps every line and only appends the collapse label.
	 				makeTextViewResizable(tv, -1, getString(R.string.pro_course_des_viewless), false);
	 			} else {
	 				tv.setLayoutParams(tv.getLayoutParams());
	 				tv.setText(tv.getTag().toString(),TextView.BufferType.SPANNABLE);
	 				tv.invalidate();
	 				// maxLine 1 cuts the text back to the first line and appends the expand label,
	 				// with viewMore true so the next click expands again.
	 				makeTextViewResizable(tv, 1, getString(R.string.pro_course_des_viewmore), true);
	 			}

	 		}
	 	}, ssb.toString().indexOf(spanableText), ssb.toString().indexOf(spanableText)+spanableText.length(), 0);
	 	return ssb;
	 }
    /**
     * Draws the clickable label as white text on a green background. The last
     * setUnderlineText(false) overrides the flag, so the label is not underlined.
     */
    public class  MySpannable extends ClickableSpan{
        private boolean isUnderline = true;

        public MySpannable(boolean isUnderline)
        {
            this.isUnderline = isUnderline;
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            ds.setUnderlineText(isUnderline);
            ds.setColor(Color.WHITE);
            ds.setUnderlineText(false);
            // getActivity() is used here, so the span can only be drawn while the fragment is
            // attached.
            ds.bgColor = getActivity().getResources().getColor(R.color.color_green);
            ds.setStrokeCap(Paint.Cap.ROUND);

        }
		@Override
		public void onClick(View widget) {

		}
	}
	 // Making textview resizable with dynamic See More and See Less
	 public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore)
	 {
	     // The tag is set only while empty, so it keeps the first full text even after truncated
	     // text replaces the visible text. Each toggle restores that same original from it.
	     if (tv.getTag() == null)
	     {
	         tv.setTag(tv.getText());
	     }
	     ViewTreeObserver vto = tv.getViewTreeObserver();
	     // Truncation needs line positions, which exist only after layout, so the work is deferred
	     // to the next global layout pass.
	     vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					 @Override
					 public void onGlobalLayout() {
						 String text;
						 int lineEndIndex;

						 ViewTreeObserver obs = tv.getViewTreeObserver();
						 // Removing the listener first makes it run once; the setText calls below
						 // cause further layouts that would otherwise call it again.
						 obs.removeGlobalOnLayoutListener(this);
						 if (maxLine == 0)
						 {
							 lineEndIndex = tv.getLayout().getLineEnd(0);
							 text = tv.getText().subSequence(0, lineEndIndex-expandText.length()+1).toString();
							 tv.setText(text);
							 tv.setMovementMethod(LinkMovementMethod.getInstance());
							 // The truncated plain text is re-read with Html.fromHtml, and the
							 // clickable label is then appended to that spanned text.
							 tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,viewMore), TextView.BufferType.SPANNABLE);
						 }
						 else if (maxLine > 0 && tv.getLineCount() >= maxLine)
						 {
							 // Example for maxLine 1: line index 0 ends at 40, and a 9-character
							 // label keeps indices 0 to 31. This branch runs only when the view
							 // has at least maxLine lines.
							 lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
							 text = tv.getText().subSequence(0, lineEndIndex-expandText.length()+1).toString();
							 tv.setText(text);
							 tv.setMovementMethod(LinkMovementMethod.getInstance());
							 tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,viewMore), TextView.BufferType.SPANNABLE);
						 }
						 else
						 {
							 // Any other case, including maxLine -1 or fewer lines than maxLine,
							 // keeps the text through the end of the last laid-out line and
							 // appends the label without cutting.
							 lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
							 text = tv.getText().subSequence(0, lineEndIndex).toString();
							 tv.setText(text);
							 tv.setMovementMethod(LinkMovementMethod.getInstance());
							 tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,viewMore), TextView.BufferType.SPANNABLE);
						 }
					 }
	     });

	 }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The header text and search button belong to the shared toolbar cached in onAttach, not
		// to this layout, so they are looked up on the toolbar.
		View view= inflater.inflate(R.layout.fragment_talbevel_instructor_led_publish, container, false);
		topHeaderText=(SimpleAlphaAnimatedTextView)toolbar.findViewById(R.id.topHeaderText);
		topHeaderText.setText(context.getResources().getString(R.string.instrucor_led_publish));
		CustomAnimatedImageButton searchbtnmain=(CustomAnimatedImageButton)toolbar.findViewById(R.id.searchbtnmain); searchbtnmain.setVisibility(View.GONE);
		// Each key is read only if present; a missing key leaves its field null.
		if (bundle!=null){
			if (bundle.containsKey("course_server_id")){
				courseServerId=bundle.getString("course_server_id");
			}
			// The previous-fragment key is a string resource. onBackPressedFragment shows the exit
			// dialog only when this value is set.
			if (bundle.containsKey(context.getResources().getString(R.string.previous_fragment))){
				previousFragment=bundle.getString(context.getResources().getString(R.string.previous_fragment));
			}
			if (bundle.containsKey("topicServerId")){
				topicServerId=bundle.getString("topicServerId");
			}
		}

		instructorLedCourseFullNamePublishTextView=(CustomAnimatedTextView)view.findViewById(R.id.instructor_led_course_full_name_publish_textView);
		instructorLedCourseTypePublishTextView=(CustomAnimatedTextView)view.findViewById(R.id.instructor_led_course_type_publish_textView);
		instructorLedCourseFeePublishTextView=(CustomAnimatedTextView)view.findViewById(R.id.instructor_led_course_fee_publish_textView);
		instructorLedCourseDescriptionPublishTextView=(CustomAnimatedTextView)view.findViewById(R.id.instructor_led_course_description_publish_textView);
		instructorLedCourseClickToAddMoreConcept=(CustomAnimatedTextView)view.findViewById(R.id.instructor_led_course_click_to_add_more_concept);
		instructorLedCourseCategoryPublishTextView=(CustomAnimatedTextView)view.findViewById(R.id.instructor_led_course_category_publish_textView);
		instructorLedCourseAvailableDuringPublishTextView=(CustomAnimatedTextView)view.findViewById(R.id.instructor_led_course_available_during_publish_textView);
		instructorLedCourseCertificatePublishTextView=(CustomAnimatedTextView)view.findViewById(R.id.instructor_led_course_certificate_publish_textView);
		instructorLedCourseWhoShouldGoForCourse=(CustomAnimatedTextView)view.findViewById(R.id.instructor_led_course_who_should_go_for_course);
		noActivities=(CustomAnimatedTextView)view.findViewById(R.id.no_activities);
		instructorLedCoursePublishButton=(CustomAnimatedButton)view.findViewById(R.id.instructor_led_course_publish_button);


		instructorLedCourseEditCourseFeeImageView=(ImageView)view.findViewById(R.id.instructor_led_course_edit_course_fee_imageView);
		instructorLedCourseEditCourseNameImageView=(CustomAnimatedImageViewLayout)view.findViewById(R.id.instructor_led_course_edit_course_name_imageView);
		instructorLedSessionRecyclerView = (RecyclerView) view.findViewById(R.id.instructor_ledt_session_recyclerView);

		// Vertical linear layout for the sessions list; the adapter is attached later by
		// fetchInstructorLedSessionDetail.
		instructorLedSessionRecyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		instructorLedSessionRecyclerView.setLayoutManager(layoutManager);
		instructorLedCoursePlanExpandableListView =(NonScrollingExpandableList) view.findViewById(R.id.instructor_led_course_plan_expandableListView);
		// A null group indicator removes the default expand arrow from the plan list's groups.
		instructorLedCoursePlanExpandableListView.setGroupIndicator(null);

		instructorLedAssignmentCountRelativeLayout=(RelativeLayout)view.findViewById(R.id.instructor_led_assignment_count_relative_layout);
		instructorLedForumCountRelativeLayout=(RelativeLayout)view.findViewById(R.id.instructor_led_forum_count_relative_layout);
		instructorLedQuizCountRelativeLayout=(RelativeLayout)view.findViewById(R.id.instructor_led_quiz_count_relative_layout);
		instructorLedChatCountRelativeLayout=(RelativeLayout)view.findViewById(R.id.instructor_led_chat_count_relative_layout);
		instructorLedChatCount=(SimpleAlphaAnimatedTextView)view.findViewById(R.id.instructor_led_chat_count);
		instructorLedCourseQuizCount=(SimpleAlphaAnimatedTextView)view.findViewById(R.id.instructor_led_course_quiz_count);
		instructorLedPublishForumCount=(SimpleAlphaAnimatedTextView)view.findViewById(R.id.instructor_led_publish_forum_count);
		instructorLedPublishAssignmentCount=(SimpleAlphaAnimatedTextView)view.findViewById(R.id.instructor_led_publish_assignment_count);


		return view;
	}

	@Override
	public boolean onBackPressedFragment() {
		// Returns false whether or not the dialog is shown. When a previous screen is known,
		// DISABLE_BACK_PRESS is set to true until the user answers the exit dialog.
		if (previousFragment!=null){
			ApplicationUtil.DISABLE_BACK_PRESS =true;
			showBackPressMessage(context.getResources().getString(R.string.exit_course_creation_process));
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reports to the host through GetSelected, locks the drawer closed and clears
		// the toolbar's navigation icon. It then reloads sessions, summary and topic blocks, so
		// changes made in the edit screens opened from here appear on return.
		getSelected.getSelectedFragmentName(98,false);
		leftDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		toolbar.setNavigationIcon(null);

		fetchInstructorLedSessionDetail();
		fetchInstructorLedClosedCourseFeeDetail();
		fetchInstructorLedCourseConcept();

		// Only characters 0 to 9 of the prompt string are clickable and coloured. The string
		// resource needs at least 10 characters, or setSpan throws IndexOutOfBoundsException.
		SpannableString ss = new SpannableString(context.getResources().getString(R.string.click_to_add_more_concept));
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
					Bundle command = new Bundle();
					command.putString("course_server_id", courseServerId);
					command.putString("selected_course_type", "professionalCourse");
					command.putInt("selected_professional_course_type_id", 1);
					command.putString("topicServerId", topicServerId);
					command.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelClosedCoursePublish");
					// Opens the add-concept screen with the current ids. topicServerId may still
					// be null here if neither topic loader has set it yet.
					ApplicationUtil.openClassNotAdded(TalbevelAddConceptFragment.newInstance(TalbevelAddConceptFragment.class.getName(), command),"TalbevelClosedCoursePublish",command);



			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(true);
			}
		};
		ss.setSpan(clickableSpan, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.warning_alert_text_color)), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		instructorLedCourseClickToAddMoreConcept.setText(ss);
		instructorLedCourseClickToAddMoreConcept.setMovementMethod(LinkMovementMethod.getInstance());

		// The name and fee edit icons both open the professional-course editor in edit mode with
		// the same arguments.
		instructorLedCourseEditCourseNameImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle command = new Bundle();
				command.putString("course_server_id", courseServerId);
				command.putBoolean("isEdit", true);
				command.putInt("selected_professional_course_type_id", 1);
				command.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelClosedCoursePublish");
				ApplicationUtil.openClass(TalbevelCreateProfessionalCourseFragment.newInstance(TalbevelCreateProfessionalCourseFragment.class.getName(), command), (AppCompatActivity) context);
			}
		});
		instructorLedCourseEditCourseFeeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle command = new Bundle();
				command.putString("course_server_id", courseServerId);
				command.putBoolean("isEdit", true);
				command.putInt("selected_professional_course_type_id", 1);
				command.putString(context.getResources().getString(R.string.previous_fragment), "TalbevelClosedCoursePublish");
				ApplicationUtil.openClass(TalbevelCreateProfessionalCourseFragment.newInstance(TalbevelCreateProfessionalCourseFragment.class.getName(), command), (AppCompatActivity) context);
			}
		});
		instructorLedCoursePublishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Publishing runs on a worker thread. The success dialog appears only after
				// publishCourse returns without an exception.
				saveCourseForPublish();

			}
		});
	}
	private void fetchInstructorLedClosedCourseFeeDetail() {
		// Message 0 fills the summary views. Message 1 means the repository returned no summary;
		// it shows an error and opens the course list.
		closedCourseFeeDetailHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						// The fee is shown as currency, a space, then the amount, and only when
						// both are present.
						if (createCourseBean.getCourseFeeCurrency()!=null&&createCourseBean.getCourseFee()!=null){
							instructorLedCourseFeePublishTextView.setText(createCourseBean.getCourseFeeCurrency()+" "+createCourseBean.getCourseFee());
						}
						// Certificate 0 shows the "no" label and 1 shows the "yes" label; any
						// other value leaves the text as it was.
						if (createCourseBean.getCertificate()==0){
							instructorLedCourseCertificatePublishTextView.setText(context.getResources().getString(R.string.no_btn_heading));
						}
						else if (createCourseBean.getCertificate()==1){
							instructorLedCourseCertificatePublishTextView.setText(context.getResources().getString(R.string.yes_btn_heading));
						}
						if (createCourseBean.getWhoShouldGoForCourse()!=null){
							instructorLedCourseWhoShouldGoForCourse.setText(createCourseBean.getWhoShouldGoForCourse());
						}
						if (createCourseBean.getCategory()!=null){
							instructorLedCourseCategoryPublishTextView.setText(createCourseBean.getCategory());
						}
						if (createCourseBean.getFullName()!=null){
							instructorLedCourseFullNamePublishTextView.setText(createCourseBean.getFullName());
						}
						if (createCourseBean.getDescription()!=null){
							instructorLedCourseDescriptionPublishTextView.setText(createCourseBean.getDescription());
							// When the description reports more than two lines, it is collapsed to
							// one line behind the expand label.
							if (instructorLedCourseDescriptionPublishTextView.getLineCount() > 2){
								makeTextViewResizable(instructorLedCourseDescriptionPublishTextView, 1, getString(R.string.pro_course_des_viewmore), true);
							}
						}
						break;
					case 1:
						ApplicationUtil.showAlertPopUpRestrict(context,getString(R.string.error_fetchdata));
						ApplicationUtil.openClass(TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), null), (AppCompatActivity) context);

						break;
					default:
						break;

				}

				return false;
			}
		});

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					CourseRepository courseRepository=new CourseRepository(context);
					createCourseBean=courseRepository.getProfessionalCourseSummary(courseServerId);
					if (createCourseBean!=null){
						closedCourseFeeDetailHandler.sendEmptyMessage(0);
					}else {
						closedCourseFeeDetailHandler.sendEmptyMessage(1);
					}
				}catch(Exception e)
				{
					ApplicationUtil.loggerInfo(e);
				}
			}
		});
		thread.start();
	}
	private void fetchInstructorLedCourseConcept() {
		// The handler ignores msg.what, since the worker sends only message 0, and reads
		// coursePublishDTOArrayList directly.
		fetchInstructorLedCourseConceptHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {


				if (coursePublishDTOArrayList!=null&&coursePublishDTOArrayList.size()>0){
					noActivities.setVisibility(View.GONE);
					// A topic id from the first block replaces any earlier value; a null id leaves
					// the current value in place.
					if (coursePublishDTOArrayList.get(0).getTopicServerId()!=null){
						topicServerId=coursePublishDTOArrayList.get(0).getTopicServerId();
					}
					PublishExpandableAdapter expandableListAdapter = new PublishExpandableAdapter(context, coursePublishDTOArrayList);
					instructorLedCoursePlanExpandableListView.setAdapter(expandableListAdapter);
					// Activity counts are recalculated only when blocks exist; with no blocks, the
					// count badges keep their previous state.
					setActivityUIValue();

				}else {
					// With no blocks, the first topic id is looked up separately so the
					// add-concept link still has a topic to open.
					fetchTopicServerId(courseServerId);
					noActivities.setVisibility(View.VISIBLE);
				}

				return false;
			}
		});

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				CourseRepository courseRepository=new CourseRepository(context);
				// A null or empty result is handled by the handler, which shows the no-activities
				// message.
				coursePublishDTOArrayList=courseRepository.getTopicBlocks(courseServerId);
				fetchInstructorLedCourseConceptHandler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}
	/*method to fetch topic server id*/
	private void fetchTopicServerId(final String courseServerID) {
		// Writes topicServerId directly from the worker thread with no handler, so the value is
		// simply present for later clicks once the lookup finishes.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				CourseRepository courseRepository=new CourseRepository(context);
				topicServerId=courseRepository.getFirstTopicId(courseServerID);

			}
		});
		thread.start();
	}

	private void fetchInstructorLedSessionDetail() {
		fetchAllSessionListHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// The adapter is set only for a non-empty list; an empty or null result leaves any
				// earlier adapter in place.
				if (instructorLedSessionBeanArrayList!=null&&instructorLedSessionBeanArrayList.size()>0){
					InstructorSessionAdapter adapter = new InstructorSessionAdapter(context, instructorLedSessionBeanArrayList);
					instructorLedSessionRecyclerView.setAdapter(adapter);
				}




				return false;
			}
		});

		Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						CourseRepository courseRepository=new CourseRepository(context);
						instructorLedSessionBeanArrayList=courseRepository.getCourseSessions(courseServerId,printLog);
						fetchAllSessionListHandler.sendEmptyMessage(0);
					}

		});
		thread.start();
	}
	/*Set number on assignment, quiz, chat and forum*/
	private void setActivityUIValue(){

		// Sums each activity type across all blocks and shows a badge only when its total is above
		// zero. Example: assignment counts "2", null and "3" give 5, so the assignment badge is
		// shown with "5"; a total of 0 hides it.
		if(coursePublishDTOArrayList!=null&&coursePublishDTOArrayList.size()>0){
			int assignmentCount=0;
			int forumCount=0;
			int quizCount=0;
			int chatCount=0;
			for(int i=0;i<coursePublishDTOArrayList.size();i++){
				if(coursePublishDTOArrayList.get(i).getAssignmentCount()!=null){
					// Counts arrive as strings. A null count is skipped, and a non-numeric one
					// makes parseInt throw NumberFormatException on the main thread.
					assignmentCount+=Integer.parseInt(coursePublishDTOArrayList.get(i).getAssignmentCount());
				}
				if(coursePublishDTOArrayList.get(i).getQuizCount()!=null){
					quizCount+=Integer.parseInt(coursePublishDTOArrayList.get(i).getQuizCount());
				}
				if(coursePublishDTOArrayList.get(i).getForumCount()!=null){
					forumCount+=Integer.parseInt(coursePublishDTOArrayList.get(i).getForumCount());
				}
				if(coursePublishDTOArrayList.get(i).getChatCount()!=null){
					chatCount+=Integer.parseInt(coursePublishDTOArrayList.get(i).getChatCount());
				}
			}


			if(assignmentCount>0){
				instructorLedAssignmentCountRelativeLayout.setVisibility(View.VISIBLE);
				instructorLedPublishAssignmentCount.setText(String.valueOf(assignmentCount));

			}
			else{
				instructorLedAssignmentCountRelativeLayout.setVisibility(View.GONE);

			}
			if(quizCount>0){
				instructorLedQuizCountRelativeLayout.setVisibility(View.VISIBLE);
				instructorLedCourseQuizCount.setText(String.valueOf(quizCount));
			}
			else{
				instructorLedQuizCountRelativeLayout.setVisibility(View.GONE);

			}
			if(chatCount>0){
				instructorLedChatCountRelativeLayout.setVisibility(View.VISIBLE);
				instructorLedChatCount.setText(String.valueOf(chatCount));
			}
			else{
				instructorLedChatCountRelativeLayout.setVisibility(View.GONE);

			}
			if(forumCount>0){
				instructorLedForumCountRelativeLayout.setVisibility(View.VISIBLE);
				instructorLedPublishForumCount.setText(String.valueOf(forumCount));
			}
			else{
				instructorLedForumCountRelativeLayout.setVisibility(View.GONE);

			}





		}
	}
	/*Showing Success message on saved the course*/
	private void showAlertMessage() {
		// The dialog cannot be cancelled, so the user must press OK, which opens the course list.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getResources().getString(R.string.course_publish_message));
		builder.setCancelable(false);
		builder.setPositiveButton(context.getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				ApplicationUtil.openClass(TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), null), (AppCompatActivity) context);
			}
		});
		final AlertDialog alertDialog;
		alertDialog = builder.create();
		// The dialog's buttons exist only once it is shown, so the button colour is applied in the
		// show listener.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface arg0) {
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.green_text));
			}
		});
		alertDialog.show();
	}
	/*Showing back press alertDialog*/

	private void showBackPressMessage(String message) {
		// Exit confirmation for back navigation. Both buttons are recoloured in the show listener
		// for the same reason as in showAlertMessage.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(context.getResources().getString(R.string.yes_btn_heading), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Pops the back stack up to and including the entry named by previousFragment,
				// which leaves the course-creation screens.
				ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		});
		builder.setNegativeButton(context.getResources().getString(R.string.no_btn_heading), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Declining clears the flag set in onBackPressedFragment, so back presses work
				// again.
				ApplicationUtil.DISABLE_BACK_PRESS =false;
			}
		});
		final AlertDialog alertDialog;
		alertDialog = builder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface arg0) {
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.green_text));
				alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.green_text));
			}
		});
		alertDialog.show();
	}


	private void saveCourseForPublish() {

		// The handler ignores the message content; any message shows the success dialog.
		saveCourseForPublishHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				showAlertMessage();
				return false;
			}
		});

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					CourseRepository courseRepository=new CourseRepository(context);
					// The handler is signalled only after publishCourse returns. On an exception,
					// only a log entry is written and no dialog appears.
					courseRepository.publishCourse(courseServerId);
					saveCourseForPublishHandler.sendEmptyMessage(0);

				}catch(Exception e)
				{
					ApplicationUtil.loggerInfo(e);
				}
			}
		});
		thread.start();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void updateServerID(final String server_id,final String response_for,final String local_server_id){

		// Sync callback: when the local id this screen holds matches local_server_id, it is
		// replaced with the server id. The bundle is updated too, so a view rebuilt from it reads
		// the new id. The response type is compared without regard to case.
		if(response_for.equalsIgnoreCase("CourseServerID")){
			MLog.warn("create instructor led course fragment ID on Closed course Publish is === "+server_id+" response for == "+response_for+" local_server_id == "+local_server_id);
			// courseServerId is compared without a null check, so it must be set before a course
			// id callback arrives.
			if(courseServerId.equalsIgnoreCase(local_server_id)){
				courseServerId=server_id;
				bundle.putString("course_server_id", server_id);
			}
		}

		else if(response_for.equalsIgnoreCase("topicServerID")){
			MLog.warn("create instructor led course fragment topic ID onClosed course Publish is === "+server_id+" response for == "+response_for+" local_server_id == "+local_server_id);
			// The topic id is replaced only when both this screen's topic id and the reported
			// local id are non-null and match ignoring case.
			if(topicServerId!=null&&local_server_id!=null){
				if(topicServerId.equalsIgnoreCase(local_server_id)){
					topicServerId=server_id;
					bundle.putString("topicServerID", server_id);

				}}

		}}

}
