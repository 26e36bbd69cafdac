/*
 * Shows topic progress as one chart page per course, with a course list in the right-hand drawer
 * that picks the page. Each resume starts a worker thread that reads the course list from the
 * local database and then signals a Handler; the Handler's callback runs on the main thread and
 * builds a pager adapter of TopicProgressChartFragment pages, or the empty state when no course is
 * found. listSelectedPostion is shared by the drawer list, the pager and each re-render, so the
 * same course stays selected across resumes. onAttach must run before onCreateView (drawer and
 * context), and onCreateView before onResume (list, pager and empty-state views).
 */
package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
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
import com.talbevel.app.graph.TopicProgressChartFragment;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.DrawerToggleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment screen built on the module search base class; it overrides the help hooks and keeps its
 * selection state in the fields below.
 */
@SuppressLint("ValidFragment")
public class TalbevelCourseTopicProgressActivity extends
		TalbevelModuleSearchImplActivity {

	// ======================== LOCAL VARIABLES
	// ===============================================================================
	private Context context = null;

	Bundle bundle;
	GetSelected getSelected;
	private TalbevelCustomViewPager pager = null;
	/**
	 * Together with selectedCourseId this tracks the first course of the last loaded list; both
	 * are set in renderAssignmentsGraphsList.
	 */
	private String selectedCourseName = "";
	private int selectedCourseId = 0;
	/**
	 * Static, so one value is shared by every instance; it is written when a drawer row is
	 * clicked.
	 */
	static int courseID;
	private SimpleAlphaAnimatedTextView topHeaderText;
	private RelativeLayout maingraphRelative;
	private LinearLayout nocourselinear;
	/**
	 * Index of the selected course, used as both the checked drawer row and the pager page; it
	 * starts at 0, the first course.
	 */
	private int listSelectedPostion = 0;
	String identityForFragment;
	protected List<CourseListDTO> courseList;
	private View midView;

	DrawerLayout contentDrawerLayout;
	DrawerLayout drawer;
	DrawerToggleHelper myCustomToggleListener;
	ListView listView;

	/**
	 * Created in onResume and signalled by the loader thread once the course list read has
	 * finished.
	 */
	private Handler progressHandler;
	private CustomAnimatedTextView liststatustxt;

	/* Esp testing */
	private CustomAnimatedButton EnrollmentCourseBtn;
	private CustomAnimatedTextView noCourseESP;
	private CustomAnimatedTextView addingActivitesESP;
	private CustomAnimatedTextView thirdLineESP;
	private CustomAnimatedTextView click_here;
	private LinearLayout noCourseESPLayout;

	private CustomAnimatedLinearLayout noCourseMainLayout;

	/**
	 * This method used to set help url
	 */

	@Override
	protected void setHelpURL() {
		// Reads the string through the context stored in onAttach, so this must not run before
		// attach.
		helpWebURL = context.getString(R.string.topicProgressHelpUrl);
	}

	/**
	 * This method used to back click help.
	 */
	@Override
	public void dismissDialogHelp(View icon, String keyString, View myContentView) {

		// Nothing happens unless both the content view and the key are non-null.
		if (myContentView != null && keyString != null) {
			if (keyString.equalsIgnoreCase("ShowArrowCourseTopic")) {
				// For this screen's own help key, a tap on the icon is simulated instead of the
				// default dismissal.
				icon.performClick();
			} else {
				super.dismissDialogHelp(icon, keyString, myContentView);
			}
		}
	}

	// =================================== LIFE CYCLE
	// METHODS========================================================
	public static TalbevelCourseTopicProgressActivity newInstance(
			String settings, Bundle bundle) {
		// The fragment name is stored under "fragmentname" and the caller's bundle under
		// "parameters"; onCreate reads both back.
		TalbevelCourseTopicProgressActivity fragment = new TalbevelCourseTopicProgressActivity();
		Bundle bundle2 = new Bundle();
		bundle2.putString("fragmentname", settings);
		bundle2.putBundle("parameters", bundle);
		fragment.setArguments(bundle2);
		return fragment;
	}

	/**
	 * Counts the visible topics of the given course that belong to the current
	 * user.
	 */
	public int getTopicCountForCourseGraph(String courseServerId) {
		int countDataFromQuery;
		if (courseServerId != null) {
			// Single quotes are doubled so that the values stay inside the SQL string literals;
			// for example an id a'b becomes a''b.
			String query = "SELECT count(*) FROM topic t JOIN topic_user tu ON  (t.topic_server_id = tu.topic_server_id AND tu.user_id = '"
					+ String.valueOf(ApplicationUtil.userId).replace("'", "''")
					+ "' )WHERE course_server_id = '"
					+ courseServerId.replace("'", "''") + "' AND visible = '1'";
			countDataFromQuery = ApplicationUtil.getInstance()
					.getCountDataFromQuery(query, context);
		} else {
			// A null course id gives 0 without running any query.
			countDataFromQuery = 0;
		}
		return countDataFromQuery;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance across configuration changes, so fields such as courseList and
		// listSelectedPostion are not reset.
		setRetainInstance(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		this.context = activity;
		// The host activity must implement GetSelected; any other host makes this cast throw
		// ClassCastException.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;

		// The drawers and toggle come from the shared ApplicationUtil instance, so they must
		// already be registered there when this fragment attaches.
		contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
		myCustomToggleListener = ApplicationUtil.getInstance()
				.getContentToggle();
		drawer = ApplicationUtil.getInstance().getDrawer();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** Get FragmentName and Parms */
		if (getArguments() != null) {
			identityForFragment = getArguments().getString("fragmentname");
			bundle = getArguments().getBundle("parameters");

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		midView = inflater.inflate(R.layout.melimucoursetopicprogress,
				container, false);

		// If the toolbar or drawer lookups throw, the error is logged and the layout is still
		// returned, but listView then stays unset.
		try {
			/** Setting toolbar title */
			if (ApplicationUtil.getInstance().getToolBar() != null) {
				topHeaderText = (SimpleAlphaAnimatedTextView) toolbar
						.findViewById(R.id.topHeaderText);
				topHeaderText.setText(R.string.topicprogresstxt);

				CustomAnimatedImageButton btnSearch = (CustomAnimatedImageButton) (ApplicationUtil
						.getInstance().getToolBar())
						.findViewById(R.id.searchbtnmain);

				if (btnSearch != null) {
					// The search button is hidden on this screen.
					btnSearch.setVisibility(View.INVISIBLE);
				}
			}

			NavigationView nv_view = (NavigationView) contentDrawerLayout
					.findViewById(R.id.nav_view_right);
			// The course list is the ListView inside the right navigation view of the content
			// drawer.
			listView = (ListView) nv_view.findViewById(R.id.course_list_view);
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}

		nocourselinear = (LinearLayout) midView.findViewById(R.id.nocourselinear);
		maingraphRelative = (RelativeLayout) midView.findViewById(R.id.maingraphRelative);
		liststatustxt = (CustomAnimatedTextView) midView
				.findViewById(R.id.liststatus);

		pager = (TalbevelCustomViewPager) midView
				.findViewById(R.id.pager);

		EnrollmentCourseBtn = (CustomAnimatedButton) midView
				.findViewById(R.id.navigateToScreen);
		noCourseESP = (CustomAnimatedTextView) midView
				.findViewById(R.id.txfailedupdatemsg);
		addingActivitesESP = (CustomAnimatedTextView) midView
				.findViewById(R.id.secondLineWithImage);
		thirdLineESP = (CustomAnimatedTextView) midView
				.findViewById(R.id.thirdLine);
		click_here = (CustomAnimatedTextView) midView
				.findViewById(R.id.click_here);
		// The extra empty-state lines start hidden; only the message text and the button are
		// filled in later.
		click_here.setVisibility(View.GONE);

		thirdLineESP.setVisibility(View.GONE);
		addingActivitesESP.setVisibility(View.GONE);

		noCourseESPLayout = (LinearLayout) midView
				.findViewById(R.id.alert_message_linner_layout);

		noCourseMainLayout = (CustomAnimatedLinearLayout) midView
				.findViewById(R.id.mainParent);

		// Runs here, after onAttach has stored the context that setHelpURL needs.
		setHelpURL();
		return midView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public void onResume() {
		super.onResume();

		sendAnalyticsData("Sample Topic Progress");

		// The host is notified with id 17 through both overloads: first with a lock flag of false,
		// then with this fragment.
		getSelected.getSelectedFragmentName(17, false);
		getSelected.getSelectedFragmentName(17, this);

		// Restores the checked row and the page from the saved index when the screen comes back.
		listView.setItemChecked(listSelectedPostion, true);

		pager.setCurrentItem(listSelectedPostion, true);

		// The listener is replaced on each resume.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> l, final View v, int position,
					long id) {

				Object obje = l.getAdapter().getItem(position);
				CheckedTextView checkedView = (CheckedTextView) v;

				int count = listView.getCount();
				// Only rows that currently exist as child views are reset; getChildAt returns null
				// for the rest, and those are skipped.
				for (int i = 0; i < count; i++) {
					CheckedTextView child = (CheckedTextView) listView
							.getChildAt(i);
					if (child != null) {
						child.setTextColor(ContextCompat.getColor(context,
								R.color.primary_textcolor));
					}
				}
				listView.invalidate();
				String selectedCourseName = "";
				if (checkedView != null) {
					checkedView.setTextColor(ContextCompat.getColor(context,
							R.color.color_green));
					selectedCourseName = checkedView.getText().toString();
					// Each list item is a list of strings whose index 1 holds the course id; a
					// non-numeric id makes parseInt throw.
					ArrayList<String> items = (ArrayList) l
							.getItemAtPosition(position);
					String courseID = items.get(1);

					int user_id = Integer.parseInt(courseID);
					TalbevelCourseTopicProgressActivity.courseID = user_id;
				}
				// The row position is used directly as the page index, so the drawer rows and the
				// pager pages must be in the same order.
				listSelectedPostion = position;

				listView.setItemChecked(listSelectedPostion, true);

				// The drawer is closed first, and the pager then scrolls to the chosen course with
				// animation.
				contentDrawerLayout.closeDrawers();

				pager.setCurrentItem(listSelectedPostion, true);
			}
		});

		// The Handler is created here on the main thread, so its callback runs there and is
		// allowed to touch the views.
		progressHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {

				printLog.logDebug("topic progress ", "progress handler called");

				renderAssignmentsGraphsList();

				return false;
			}
		});

		// The course list is reloaded on every resume.
		loadCourseListAndRenderGraph();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	// ======================== HELPER METHODS
	// ===========================================================

	/**
	 * Method to query the database to fetch the course list
	 */
	private void loadCourseListAndRenderGraph() {
		// The database read runs off the main thread and the UI update is sent back through
		// progressHandler.
		Thread newApplySettings = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					CoursesEntity coursesEntity = new CoursesEntity(context);
					courseList = coursesEntity.getAllCoursesListProgressGraph(
							context, false);
				} catch (Exception ex) {
					printLog.logException(ex);
				}
				// The message is sent even after an exception, so the screen still renders;
				// courseList then keeps whatever it held before.
				progressHandler.sendEmptyMessage(0);
			}
		});
		newApplySettings.start();
	}

	/**
	 * Shows one progress graph page per course, or the empty state when there
	 * are no courses.
	 */
	protected void renderAssignmentsGraphsList() {

		if (courseList != null && courseList.size() > 0) {

			// The stored course is replaced only when both its name and its id differ from the
			// first course. For example, the initial "" and 0 against a first course "Math" with
			// id "12" become "Math" and 12.
			if ((selectedCourseName != null
					&& !selectedCourseName.trim().equalsIgnoreCase(
							courseList.get(0).getCourseFullName()) && selectedCourseId != Integer
						.parseInt(courseList.get(0).getCourseId()))) {

				selectedCourseName = courseList.get(0).getCourseFullName();
				selectedCourseId = Integer
						.parseInt(courseList.get(0).getCourseId());

			}

			if (courseList != null && (!courseList.isEmpty())) {

				maingraphRelative.setVisibility(View.VISIBLE);
				nocourselinear.setVisibility(View.GONE);

				try {
					// A new adapter is built on every render using the child fragment manager, so
					// the chart pages are children of this fragment; the pager then jumps to the
					// saved index without animation.
					MyFragmentBarPagerAdapter fragmentPagerAdapterBar = new MyFragmentBarPagerAdapter(
							getChildFragmentManager(), courseList);
					pager.setAdapter(fragmentPagerAdapterBar);
					pager.setCurrentItem(listSelectedPostion, false);
				} catch (Exception e) {
					printLog.logException(e);
				}
			}

		} else {
			
			maingraphRelative.setVisibility(View.GONE);

			// When BUILD_CONFIG is 1 the empty state is an enrollment prompt with a button; any
			// other value shows the generic no-records text.
			if(ApplicationConstantBase.BUILD_CONFIG==1){
				
				noCourseESPLayout.setVisibility(View.VISIBLE);
				noCourseMainLayout.setVisibility(View.VISIBLE);
				EnrollmentCourseBtn.setVisibility(View.VISIBLE);
				click_here.setVisibility(View.GONE);
				noCourseESP.setText(ApplicationUtil.getApplicatioContext()
						.getString(R.string.no_course_topic_progress_esp_student_all));
				
				EnrollmentCourseBtn.setText(getString(R.string.enrollment_button));
				EnrollmentCourseBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the named navigation screen with no parameters.
						ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(),
								"TalbevelThankyouCourseSearchPayment",null);

					}
				});
				
			}else{
				maingraphRelative.setVisibility(View.GONE);
			nocourselinear.setVisibility(View.VISIBLE);
			liststatustxt.setText(ApplicationUtil.getLabelString(
					R.string.NO_RECORDS_course, new String[] { "course" }, 1));
			}

		}
	}

	// ============================== USER DEFINED CLASSES
	// ==================================================================

	// ================================================================================================================================================
	// ADAPTER Definition for fragment
	// ================================================================================================================================================
	public class MyFragmentBarPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Holds the caller's list by reference; the page count follows its current size.
		 */
		private List<CourseListDTO> listCourse;

		public MyFragmentBarPagerAdapter(FragmentManager fm,
				List<CourseListDTO> alCourseList2) {
			super(fm);
			this.listCourse = alCourseList2;
		}

		@Override
		public int getCount() {
			if (listCourse == null) {
				// A null list gives a pager with no pages.
				return 0;
			}

			return listCourse.size();
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			Bundle b = new Bundle();

			// Each page receives its index, the course id as a string and the course's full name.
			b.putInt("current_page", position);
			b.putString("course_Id",
					String.valueOf(listCourse.get(position).getCourseId()));
			b.putString("course", listCourse.get(position).getCourseFullName());
			String title3 = listCourse.get(position).getCourseFullName();
			fragment =TopicProgressChartFragment.newInstance("TopicProgress"
					, b);
			// setArguments installs b as the page's arguments in place of any bundle newInstance
			// attached, so the page reads these keys from b.
			fragment.setArguments(b);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The tab title is the course's full name at that position.
			return listCourse.get(position).getCourseFullName();
		}

	}

}
