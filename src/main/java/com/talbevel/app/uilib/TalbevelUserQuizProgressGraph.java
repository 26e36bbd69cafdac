/*
 * Fragment that lists the user's courses and shows one quiz marks chart per course in a swipeable
 * pager. Courses are loaded on a worker thread. The result reaches the UI thread through
 * progressHandler, or through errorHandler on failure, and either one dismisses the progress
 * dialog. renderLineGraphsList then builds a MarksChartFragment page for each course, or shows an
 * empty-state message. A course list in the right-hand navigation drawer moves the pager to the
 * chosen index, so that list must be in the same order as courseList. onAttach must run before
 * onCreateView because the context and drawer fields set there are used while the view is built.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.graph.TalbevelCustomViewPager;
import com.talbevel.app.graph.MarksChartFragment;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.DrawerToggleHelper;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.apache.log4j.Logger;

/**
 * The Class TalbevelUserQuizProgressGraph shows the quiz progress graphs of the
 * user's courses, one page per course.
 */
public class TalbevelUserQuizProgressGraph extends TalbevelModuleSearchImplActivity{


	private Bundle bundle;
	private Handler errorHandler;
	private LinearLayout image;
	private View view;
	private SimpleAlphaAnimatedTextView topHeaderText;
	private String fragmnetName;
	private Logger MLog;
	private Dialog dialog;
	DrawerLayout drawer;

	private boolean isRecentActivity=false;

	private ProgressDialog progressDialog;

	private CustomAnimatedButton EnrollmentCourseBtn;
	private CustomAnimatedTextView noCourseESP;
	private CustomAnimatedTextView addingActivitesESP;
	private CustomAnimatedTextView thirdLineESP;
	private CustomAnimatedTextView click_here;
	private CustomAnimatedLinearLayout noCourseMainLayout;
	private LinearLayout noCourseESPLayout;
	protected List<CourseListDTO> courseList;

	private String selectedCourseName = "";

	private int selectedCourseId = 0;
	private Handler progressHandler;

	DrawerToggleHelper myCustomToggleListener;

	TalbevelDirectionHelpImplActivity.GetSelected getSelected;

	private TalbevelCustomViewPager pager  = null;

	ListView listView;
	private static int GridNumber;
	private static int[] drawSizes;
	private static int draw_only_this_idx = -1;
	private static ArrayList<ArrayList<String>> getChartDataList;
	private int listSelectedPostion = 0;

	int courseID = 0;
	private RelativeLayout maingraphRelative;
	private CustomAnimatedTextView liststatustxt;
	private LinearLayout linearUserProgess;

	Toolbar toolbar;

	XYMultipleSeriesRenderer renderer;

	private Context context;
	DrawerLayout contentDrawerLayout;


	@Override

	protected void setHelpURL() {
		helpWebURL= context.getString(R.string.quizProgressHelpUrl);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance across configuration changes, so courseList and listSelectedPostion
		// survive a rotation.
		setRetainInstance(true);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		// The host activity must implement GetSelected, or this cast throws ClassCastException.
		getSelected = 	(TalbevelDirectionHelpImplActivity.GetSelected) context;
		contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
		myCustomToggleListener= ApplicationUtil.getInstance().getContentToggle();
		toolbar= ApplicationUtil.getInstance().getToolBar();
		drawer= ApplicationUtil.getInstance().getDrawer();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is assumed non-null, which holds when the fragment is built through
		// newInstance.
		fragmnetName = getArguments().getString("fragmentname");
		bundle = getArguments().getBundle("parameters");
	}

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup parent,
			Bundle extras) {
		view = aInflater.inflate(R.layout.melimuuserprogresspage, parent, false);
		initContext(context);
		pager = (TalbevelCustomViewPager) view.findViewById(R.id.pager);
		CustomAnimatedImageButton searchbtnmain=(CustomAnimatedImageButton)ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
		searchbtnmain.setVisibility(View.INVISIBLE);

		linearUserProgess = (LinearLayout) view.findViewById(R.id.linearUserPro);
		maingraphRelative = (RelativeLayout) view.findViewById(R.id.maingraphRelative);
		liststatustxt = (CustomAnimatedTextView) view.findViewById(R.id.liststatus);
		EnrollmentCourseBtn = (CustomAnimatedButton) view.findViewById(R.id.navigateToScreen);

		noCourseESP=(CustomAnimatedTextView)view.findViewById(R.id.txfailedupdatemsg);
		addingActivitesESP=(CustomAnimatedTextView)  view.findViewById(R.id.secondLineWithImage);
		thirdLineESP = (CustomAnimatedTextView)  view.findViewById(R.id.thirdLine);
		click_here = (CustomAnimatedTextView)  view.findViewById(R.id.click_here);
		click_here.setVisibility(View.GONE);
		thirdLineESP.setVisibility(View.GONE);
		addingActivitesESP.setVisibility(View.GONE);
		noCourseESPLayout = (LinearLayout)view.findViewById(R.id.alert_message_linner_layout);
		noCourseMainLayout = (CustomAnimatedLinearLayout)view.findViewById(R.id.mainParent);
		// for recent activity
		if(bundle != null){
			isRecentActivity = bundle.getBoolean("isRecentActivity",false);
		}

		// Created on the thread running onCreateView, which is the UI thread, so
		// renderLineGraphsList touches views safely even though the message is sent from the
		// worker thread.
		progressHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				printLog.debug("progress list", "progress handler called");
				renderLineGraphsList();
				return false;
			}
		});

		errorHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				printLog.debug("progress list", "error handler called");
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				return false;
			}
		});


		maingraphRelative= (RelativeLayout) view.findViewById(R.id.maingraphRelative);
		liststatustxt= (CustomAnimatedTextView) view.findViewById(R.id.liststatus);

		// Must come after both handlers are created, because the worker thread sends messages to
		// them.
		loadCourseList();

		setHelpURL();
		// Looks up the drawer course list, asking ApplicationUtil again in case no drawer was
		// registered yet when onAttach ran.
		if(contentDrawerLayout!=null){
			NavigationView navigationView = (NavigationView) contentDrawerLayout.findViewById(R.id.nav_view_right);
			listView = (ListView) navigationView.findViewById(R.id.course_list_view);

		}else{
			if(ApplicationUtil.getInstance().getContentDrawer()!=null){
				contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
				NavigationView navigationView = (NavigationView) ApplicationUtil.getInstance().getContentDrawer().findViewById(R.id.nav_view_right);
				listView = (ListView) navigationView.findViewById(R.id.course_list_view);
			}

		}


		return view;

	}

	private void loadCourseList() {
		// The dialog stays up until renderLineGraphsList or errorHandler dismisses it.
		progressDialog = ProgressDialog.show(context, "", getString(R.string.PROGRESS_MSG));
		new Thread(new Runnable() {
			public void run() {
				try {

					// Picks the data source: all courses with progress graphs normally, or only
					// recent quiz courses when opened for recent activity.
					if(!isRecentActivity){
						CoursesEntity courseEntity = new CoursesEntity(context);
						courseList = courseEntity.getAllCoursesListProgressGraph(context,false);
					}else{
						courseList = CoursesEntity.getAllRecentQuizCoursesList(context);

					}

					// courseList is written on this worker thread and read on the UI thread only
					// after this message arrives.
					progressHandler.sendEmptyMessage(0);


				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
					errorHandler.sendEmptyMessage(0);
				}

			}
		}).start();
	}



	/**
	 * The argument keys must match the ones read back in onCreate.
	 */
	public static TalbevelUserQuizProgressGraph newInstance(
			String fragmentName, Bundle bundle) {

		TalbevelUserQuizProgressGraph myCourseListFragment = new TalbevelUserQuizProgressGraph();

		Bundle args = new Bundle();
		args.putString("fragmentname", fragmentName);
		args.putBundle("parameters", bundle);
		myCourseListFragment.setArguments(args);
		return myCourseListFragment;
	}



	@Override
	public void onDetach() {
		super.onDetach();
	}



	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		sendAnalyticsData("Talbevel User Quiz Progress Graph");
		printLog.debug("progress list", "onresume called Notes Activity");

		// Reports 19 to the host through both overloads of getSelectedFragmentName.
		getSelected.getSelectedFragmentName(19,false);
		getSelected.getSelectedFragmentName(19,this);

		if(ApplicationUtil.getInstance().getToolBar()!=null){
			TextView view=(SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
			if(view!=null){
				view.setText(ApplicationUtil.getLabelString(R.string.quizprogresstxt,new String[]{"quizprogress"},1));
			}
		}
		// Restores the last chosen course in the drawer list and in the pager, so both point at
		// the same index after a resume.
		listView.setItemChecked(listSelectedPostion, true);
		pager.setCurrentItem(listSelectedPostion, true);
		currentClassName= TalbevelUserQuizProgressGraph.class.getName();
		// Click handler: resets the colour of every visible row, highlights the clicked one,
		// closes the drawer and moves the pager to the same position. getChildAt only returns rows
		// currently on screen, so indices past them give null, hence the null check.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				CheckedTextView ctv = (CheckedTextView) view;
				for (int i = 0; i < listView.getCount(); i++) {
					CheckedTextView vv = (CheckedTextView) listView.getChildAt(i);
					if(vv!=null)
						vv.setTextColor(ContextCompat.getColor(context, R.color.black));

				}
				listView.invalidate();
				if(ctv!=null){
					ctv.setTextColor(ContextCompat.getColor(context, R.color.color_green));
					String text = ctv.getText().toString();
				}

				listSelectedPostion = position;
				listView.setItemChecked(listSelectedPostion, true);
				contentDrawerLayout.closeDrawers();
				ArrayList<String> temp = (ArrayList<String>) parent.getItemAtPosition(position);
				// Each drawer item is a list of strings with the course id at index 1. parseInt
				// throws NumberFormatException if that entry is not numeric.
				courseID = Integer.parseInt(temp.get(1));
				pager.setCurrentItem(listSelectedPostion, true);

			}
		});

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


	protected void renderLineGraphsList() {

		printLog.debug("progress list", "render my graph callled===");

		// A null list and an empty list are treated alike.
		if(courseList == null || courseList.size()<=0){
			maingraphRelative.setVisibility(View.GONE);
			// When BUILD_CONFIG is 1, an alert with an enrollment button is shown. Otherwise only
			// a "no records" text appears.
			if(ApplicationConstantBase.BUILD_CONFIG==1){
				// Shows the alert message
				noCourseESPLayout.setVisibility(View.VISIBLE);
				noCourseMainLayout.setVisibility(View.VISIBLE);
				EnrollmentCourseBtn.setVisibility(View.VISIBLE);
				click_here.setVisibility(View.GONE);
				noCourseESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_course_quiz_progress_esp_student_all));
				// The application context, as above: the screen may have been left while the
				// courses loaded, and the fragment's own getString then throws.
				EnrollmentCourseBtn.setText(ApplicationUtil.getApplicatioContext().getString(R.string.enrollment_button));

				EnrollmentCourseBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Opens the navigation fragment named
						// "TalbevelThankyouCourseSearchPayment" with no parameters.
						ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelThankyouCourseSearchPayment", null);

					}
				});
			}else{

				printLog.debug("progress list", "there is no coursess enrolled");
				printLog.debug("progress list", "course list size 0----. ");
				maingraphRelative.setVisibility(View.GONE);
				linearUserProgess.setVisibility(View.VISIBLE);
				liststatustxt.setVisibility(View.VISIBLE);
				liststatustxt.setText(ApplicationUtil.getLabelString(R.string.NO_RECORDS_course, new String[]{"course"}, 1));
			}




		}
		else if (courseList!=null && !courseList.isEmpty()){
				// remember the first course as the selected one
				if(selectedCourseName != null
						&& !selectedCourseName.trim().equalsIgnoreCase(courseList.get(0).getCourseFullName())
						&& selectedCourseId != Integer.parseInt(courseList.get(0).getCourseId())){
					// The first course is stored only when both its name and its id differ from
					// the stored ones. With the initial "" and 0, a first course named "Math" with
					// id "12" makes these fields "Math" and 12. A non-numeric course id makes
					// parseInt throw.
					selectedCourseName = courseList.get(0).getCourseFullName();
					selectedCourseId = Integer.parseInt(courseList.get(0).getCourseId());
				}
				linearUserProgess.setVisibility(View.GONE);
				maingraphRelative.setVisibility(View.VISIBLE);
				liststatustxt.setVisibility(View.GONE);

				try {

					// Uses the child fragment manager so the chart pages are owned by this
					// fragment rather than by the activity.
					MyFragmentLinePagerAdapter pageadpters = new MyFragmentLinePagerAdapter(getChildFragmentManager(),courseList);
					pager.setAdapter(pageadpters);
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
				}

		}

		// Runs on every path, including the empty case and the catch above.
		if(progressDialog!=null){
			progressDialog.dismiss();
		}

	}


	/**
	 * Counts the quizzes of a course that the current user is linked to through quiz_user,
	 * left-joined with their marks. Single quotes in the id are doubled, so O'B becomes O''B
	 * inside the literal. A null id returns 0 without a query.
	 */
	public int getQuizCountForCourseGraph(String course_id) {
		int count =0;
		if(course_id!=null){

			String query ="SELECT count(*) from quiz q "
					+ "left  join assignment_marks am on(q.quiz_server_id =am.activity_server_id ) join quiz_user qu on (q.quiz_server_id = qu.quiz_server_id)  WHERE q.course_id = '"+course_id.replace("'", "''")+"' and qu.user_id = '"+ApplicationUtil.userId+"' ORDER BY am.modifiedtime DESC";
			count = ApplicationUtil.getInstance().getCountDataFromQuery(query,context);

		}
		return count;
	}



	/**
	 * FragmentStatePagerAdapter creates each page only when it is needed and saves the state of
	 * pages that are removed. The number of pages equals the size of the course list.
	 */
	public class MyFragmentLinePagerAdapter extends FragmentStatePagerAdapter{

		private List<CourseListDTO> listCourse;

		public MyFragmentLinePagerAdapter(FragmentManager fm, List<CourseListDTO> mycourselist) {
			super(fm);
			this.listCourse = mycourselist;
		}

		@Override public int getCount() {
			if(listCourse == null){
				// A null list gives an empty pager instead of throwing.
				return 0;
			}else{
				return listCourse.size();
			}

		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a fresh MarksChartFragment whose arguments name the course, the page
			// index, the type "Quiz" and the recent-activity flag.
			Fragment fragment = new MarksChartFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("current_page", position);
			String courseid = listCourse.get(position).getCourseId();
			String coursename = listCourse.get(position).getCourseFullName();
			bundle.putString("Type", "Quiz");
			bundle.putString("course_Id", String.valueOf(courseid));
			// Reads the name from the outer courseList, which is the same list
			// renderLineGraphsList passed in as listCourse.
			bundle.putString("course", courseList.get(position).getCourseFullName());
			bundle.putBoolean("isRecentActivity",isRecentActivity);

			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return listCourse.get(position).getCourseFullName();
		}

	}
}
