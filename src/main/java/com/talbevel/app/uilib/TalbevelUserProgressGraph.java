/*
 * Shows assignment progress as one marks chart per course in a swipeable pager, with the
 * right-hand drawer's course list used to jump between pages. onAttach keeps the host activity as
 * context and GetSelected, and takes the drawers and toggle from the ApplicationUtil singleton.
 * onCreateView binds the views, creates the two Handlers and calls loadCourseList. loadCourseList
 * shows a progress dialog and loads the courses on a background thread, then signals
 * progressHandler on success or errorHandler on failure. progressHandler calls
 * renderLineGraphsList, which either sets the pager adapter or shows an empty-state message, and
 * then dismisses the dialog. onResume links the drawer list and the pager through
 * listSelectedPostion, treating a list position as a page index.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.talbevel.app.graph.MarksChartFragment;
import com.talbevel.app.graph.TalbevelCustomViewPager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.DrawerToggleHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TalbevelUserProgressGraph extends TalbevelModuleSearchImplActivity{

	private View view;
	private String fragmnetName;
	private Bundle bundle;
	private RelativeLayout maingraphRelative;
	private CustomAnimatedTextView liststatustxt;
	DrawerLayout drawer;
	DrawerLayout contentDrawerLayout;
	private Context context;
	DrawerToggleHelper myCustomToggleListener;
	private String selectedCourseName="";
	/**
	 * Together with selectedCourseName, records the course taken as selected; renderLineGraphsList
	 * moves it to the first loaded course.
	 */
	private int selectedCourseId = 0;
	private SimpleAlphaAnimatedTextView topHeaderText;
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	// Declare variables
	private TalbevelCustomViewPager pager = null;
	/**
	 * Shared by the drawer list and the pager so the checked item and the visible page stay at the
	 * same index, including across resumes of the retained instance.
	 */
	private int listSelectedPostion = 0;
	private Logger MLog;
	protected List<CourseListDTO> courseList;
	/**
	 * Static, so the course id picked from the drawer is shared by every instance of this class.
	 */
	static int courseID;
	ListView listView;
	
	/**
	 * Both handlers are created in onCreateView, so they post back to the main thread, where the
	 * views may be changed.
	 */
	private Handler progressHandler;
	private Handler errorHandler;
	private ProgressDialog progressDialog;
	private LinearLayout linearUserProgess;
	
	private LinearLayout noCourseESPLayout;
	private CustomAnimatedTextView noCourseESP;
	private CustomAnimatedTextView thirdLineESP;
	private CustomAnimatedTextView click_here;
	private CustomAnimatedLinearLayout noCourseMainLayout;
	private CustomAnimatedButton EnrollmentCourseBtn;
	private View topicProgressview;
	private Dialog dialog;

	private CustomAnimatedTextView addingActivitesESP;

	// Bitmap Screenshot
	public static Bitmap getBitmapFromView(View v) {
		// Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		// Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		// Get the view's background
		Drawable bgDrawable =v.getBackground();
		// The result has the view's own width and height.
		if (bgDrawable!=null) {
			// Has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		}else{
			// Does not have background drawable, then draw white background on the canvas
			canvas.drawColor(Color.WHITE);
		}
		// Draw the view on the canvas
		v.draw(canvas);
		// Return the bitmap
		return returnedBitmap;
	}

	// Load All Courses
	private void loadCourseList(){

		// The dialog is shown before the thread starts; it is dismissed either by
		// renderLineGraphsList or by errorHandler.
		progressDialog = ProgressDialog.show(context, "", getString(R.string.PROGRESS_MSG));
		// Get Courses
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					CoursesEntity courseEntity = new CoursesEntity(context);
					// Runs off the main thread; courseList is written here and read by
					// renderLineGraphsList only after the message below is delivered.
					courseList = courseEntity.getAllCoursesListProgressGraph(context,false);
					// The message's what value is never read; only its arrival matters.
					progressHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
					// On failure the dialog is only dismissed, leaving the inflated layout as it
					// is.
					errorHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	/**
	 * Stores the same argument keys that onCreate reads back.
	 */
	public static TalbevelUserProgressGraph newInstance(String fragmentName, Bundle parameters) {
		TalbevelUserProgressGraph mFragment = new TalbevelUserProgressGraph();
		Bundle args = new Bundle();
		args.putString("fragmentname",fragmentName);
		args.putBundle("parameters", parameters);
		mFragment.setArguments(args);
		return mFragment;
	}

	@Override
	protected void setHelpURL()
	{
		// Needs the context set in onAttach, which is why it is called at the end of onCreateView.
		helpWebURL = context.getString(R.string.assignmentProgressHelpUrl);
	}

	@Override
	/**
	 * dismiss the dialog and perform click on view
	 * 
	 * @param view clicked view
	 */
	public void dismissDialogHelp(View view, String pressedButton, View dialog) {

		// Does nothing when dialog or pressedButton is null. "ShowArrowCourseTopic" (case ignored)
		// clicks the view; every other button is passed to the parent.
		if (dialog != null&&pressedButton!=null) {
			if(pressedButton.equalsIgnoreCase("ShowArrowCourseTopic")) {
				view.performClick();
			}
			else{
				super.dismissDialogHelp(view, pressedButton, dialog);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// Casting the host activity here means an activity that does not implement GetSelected
		// fails as soon as the fragment is attached.
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
		// contentDrawerLayout is what onResume searches for the right-hand course list.
		contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
		myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
		drawer = ApplicationUtil.getInstance().getDrawer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmnetName = getArguments().getString("fragmentname");
		bundle = getArguments().getBundle("parameters");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		view =inflater.inflate(R.layout.melimuuserprogresspage, container, false);
		initContext(context);
		
		linearUserProgess = (LinearLayout)view.findViewById(R.id.linearUserPro);
		maingraphRelative = (RelativeLayout) view.findViewById(R.id.maingraphRelative);
		liststatustxt = (CustomAnimatedTextView) view.findViewById(R.id.liststatus);
		
		EnrollmentCourseBtn = (CustomAnimatedButton) view.findViewById(R.id.navigateToScreen);
		noCourseESP = (CustomAnimatedTextView) view.findViewById(R.id.txfailedupdatemsg);
		addingActivitesESP = (CustomAnimatedTextView) view.findViewById(R.id.secondLineWithImage);
		
		thirdLineESP = (CustomAnimatedTextView) view.findViewById(R.id.thirdLine);
		click_here = (CustomAnimatedTextView) view.findViewById(R.id.click_here);
		// These extra empty-state lines start hidden, and renderLineGraphsList only fills
		// noCourseESP and the button.
		click_here.setVisibility(View.GONE);
		thirdLineESP.setVisibility(View.GONE);
		addingActivitesESP.setVisibility(View.GONE);
		
		noCourseESPLayout = (LinearLayout) view.findViewById(R.id.alert_message_linner_layout);
		pager = (TalbevelCustomViewPager) view.findViewById(R.id.pager);
		noCourseMainLayout = (CustomAnimatedLinearLayout)view.findViewById(R.id.mainParent);

		// When courses load, control moves to renderLineGraphsList on the main thread.
		progressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				System.out.println("progress handler called");
				renderLineGraphsList();
			}
		};
		
		errorHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				System.out.println("error handler called");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		};
		// disable talbevel global serach for this screen
		if (ApplicationUtil.getInstance().getToolBar() != null)
		{
			// Hides the search button on the shared toolbar while this screen is shown; nothing
			// here shows it again.
			CustomAnimatedImageButton searchBtn = (CustomAnimatedImageButton)ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
			if(searchBtn != null)
				searchBtn.setVisibility(View.INVISIBLE);
		}

		maingraphRelative = (RelativeLayout) view.findViewById(R.id.maingraphRelative);

		liststatustxt = (CustomAnimatedTextView) view.findViewById(R.id.liststatus);

		// Loading starts only after the handlers exist, because the background thread sends its
		// result to one of them.
		loadCourseList();
		setHelpURL();
		return view;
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
		System.out.println("onresume called Notes Activity");
		// get instace of GetSelected interface
		if(((TalbevelDirectionHelpImplActivity.GetSelected) context) != null) {
			getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
			// update the selected NavIgationPosition and chcek if top bar requires instance. 
			getSelected.getSelectedFragmentName(18, false);
			getSelected.getSelectedFragmentName(18, this);
		}
		try {
			if (toolbar!= null) {
				topHeaderText = (SimpleAlphaAnimatedTextView)toolbar.findViewById(R.id.topHeaderText);
				// The header text comes from a string resource with "assignment" filled in as its
				// placeholder.
				String label = ApplicationUtil.getLabelString(R.string.assignmentprogresstxt,new String[]{"assignment"},1);
				topHeaderText.setText(label);
			}
			// Any exception in this block, such as a missing drawer or list, is only logged, and
			// the steps after it are skipped.
			NavigationView rightNavView = (NavigationView)contentDrawerLayout.findViewById(R.id.nav_view_right);
			listView = (ListView) rightNavView.findViewById(R.id.course_list_view);
			currentClassName = TalbevelUserProgressGraph.class.getName();
			
			// Restores the checked item and the page from the saved position; on the first resume
			// both are 0.
			listView.setItemChecked(listSelectedPostion, true);
			pager.setCurrentItem(listSelectedPostion, true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					CheckedTextView textView = (CheckedTextView)view;
					// getChildAt only returns rows currently on screen, so positions beyond them
					// give null, which the check skips; the colours of all visible rows are reset
					// before the tapped row is marked green.
					for (int i = 0; i < listView.getCount(); i++){
						CheckedTextView listViewItem =(CheckedTextView) listView.getChildAt(i);
						if(listViewItem!= null)
							listViewItem.setTextColor(ContextCompat.getColor(context,R.color.black));
					}

					listView.invalidate();
					if (textView!= null) {
						textView.setTextColor(ContextCompat.getColor(context,R.color.color_green));
						String courseName =textView.getText().toString();		
					}
					listSelectedPostion = position;
					listView.setItemChecked(listSelectedPostion, true);
					contentDrawerLayout.closeDrawers();
					// Each drawer item is a list of strings whose index 1 is parsed as the course
					// id, so a non-numeric value throws here.
					ArrayList<String> mapArray = (ArrayList<String>)parent.getItemAtPosition(position);
					courseID = Integer.parseInt(mapArray.get(1));

					// The tapped position is used directly as the page index, so the list and
					// courseList must share the same order.
					pager.setCurrentItem(listSelectedPostion, true);
				}
			});
		}
		catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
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


	/**
	 * Builds one MarksChartFragment per course, created on demand by getItem for the page the
	 * pager asks for.
	 */
	public class  MyFragmentLinePagerAdapter extends FragmentStatePagerAdapter{
		private List<CourseListDTO> listCourse;

		public MyFragmentLinePagerAdapter(FragmentManager fm, List<CourseListDTO> listCourse) {
			super(fm);
			this.listCourse = listCourse;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment marksChartFragment = new MarksChartFragment();
			Bundle bundle = new Bundle();
			// For position 2, the chart gets current_page 2, Type "Assignment", and the id and
			// full name of the course at index 2.
			bundle.putInt("current_page", position);
			bundle.putString("Type", "Assignment");
			String courseId = listCourse.get(position).getCourseId();
			String courseName = listCourse.get(position).getCourseFullName();
			bundle.putString("course_Id",String.valueOf(courseId));
			bundle.putString("course", listCourse.get(position).getCourseFullName());
			marksChartFragment.setArguments(bundle);
			return marksChartFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return listCourse.get(position).getCourseFullName();
		}

		@Override
		public int getCount() {
			// A null course list gives zero pages rather than an error.
			if(listCourse == null)
				return 0;
			else
				return listCourse.size();
		}
	}

	/**
	 * Runs on the main thread once loading succeeds, and always ends by dismissing the progress
	 * dialog.
	 */
	protected void renderLineGraphsList() {
		
		System.out.println("render my graph callled===");
		String selCouseName = selectedCourseName;
		if (courseList != null && courseList.size() > 0)
		{
			// The selection only moves to the first course when both its name and its id differ.
			// For example, with the defaults "" and 0 and a first course "Math" with id 7, the
			// selection becomes Math and 7.
			if (selCouseName != null && !selCouseName.trim().equalsIgnoreCase(courseList.get(0).getCourseFullName()))
			{
				if (selectedCourseId != Integer.parseInt(courseList.get(0).getCourseId()))
				{
					selectedCourseName = courseList.get(0).getCourseFullName();
					selectedCourseId = Integer.parseInt(courseList.get(0).getCourseId());
				}
			}
		}
		
		if (courseList != null && !(courseList.isEmpty())) {

			maingraphRelative.setVisibility(View.VISIBLE);
			liststatustxt.setVisibility(View.GONE);
			try {
				
				// Set the ViewPagerAdapter into ViewPager
				MyFragmentLinePagerAdapter adapter = new MyFragmentLinePagerAdapter(getChildFragmentManager(),courseList);
				pager.setAdapter(adapter);

			} catch (Exception e) {
				e.printStackTrace();
				ApplicationUtil.loggerInfo(e);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		} else {
			
			maingraphRelative.setVisibility(View.GONE);
			// A BUILD_CONFIG value of 1 shows the no-course message with an enrollment button; any
			// other value shows the plain status text instead.
			if(ApplicationConstantBase.BUILD_CONFIG == 1){
				linearUserProgess.setVisibility(View.VISIBLE);
				liststatustxt.setVisibility(View.GONE); 
				noCourseESPLayout.setVisibility(View.VISIBLE);
				noCourseMainLayout.setVisibility(View.VISIBLE);
				EnrollmentCourseBtn.setVisibility(View.VISIBLE);
				click_here.setVisibility(View.GONE);
				noCourseESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_course_Assign_progress_esp_student_all));
				EnrollmentCourseBtn.setText(getString(R.string.enrollment_button));
			
				EnrollmentCourseBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the target screen by name, with no parameters bundle.
						ApplicationUtil.openTeacherStudentNavigationFragment(getActivity(), "TalbevelThankyouCourseSearchPayment",null);

					}
				});
			} else{
				maingraphRelative.setVisibility(View.GONE);
				linearUserProgess.setVisibility(View.VISIBLE);
				liststatustxt.setVisibility(View.VISIBLE);
				liststatustxt.setText(ApplicationUtil.getLabelString(R.string.NO_RECORDS_course, new String[]{"course"},1));
			}
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
