/*
 * Shows the course list screen and its right-hand course filter drawer. On every resume,
 * AsyncCourseList reads the courses from CoursesEntity on a background thread, and
 * createCourseListView then chooses what to show: the list, a sync-in-progress notice or an
 * empty-state message. Category rows are read from pro_course_category_list on a worker thread and
 * handed to dataFetchingHandler as message 1. Opening the filter makes loadData build the drawer
 * groups and send message 2, which installs the adapter and opens the drawer. Applying a filter
 * stores the checked items and reloads the list. Local broadcasts, registered in onResume and
 * unregistered in onPause, trigger reloads, showcase help and the unpublished-course alert.
 */
package com.talbevel.teacher.ui;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.CategoryListProCourseDto;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.uilib.ListDivider;
import com.talbevel.app.uilib.TalbevelDirectionHelpImplActivity;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelSyncSummary;
import com.talbevel.app.uilib.TalbevelWidgetProvider;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.ModuleLabelSingleton;
import com.talbevel.app.util.Triplet;

import app.adapters.CourseListAdapter2;
import app.adapters.DrawerToggleHelper;
import app.adapters2.FilterExpandableAdapter;
import app.adapters2.LabeledItem;
import app.adapters2.TopicGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 
 * <h1>TalbevelCourseListActivity</h1>
 *
 * <p>Screen which shows the course list together with the course filter drawer.</p>
 * 
 */
public class TalbevelCourseListActivity extends TalbevelModuleSearchImplActivity  implements FilterExpandableAdapter.TextChangeListener,FilterExpandableAdapter.FilterListener  {

	/**
	 * Showcase key passed to enableShowCaseHelp when the broadcast receiver builds the course-list
	 * walkthrough from the first visible row.
	 */
	public static final String showcase_courselist_ID = "courselist";
	
	/*
	 * Context and root view of this screen.
	 */
	private Context					context;
	/**
	 * Root view inflated in onCreateView; AsyncCourseList.onPostExecute hands it to
	 * createCourseListView.
	 */
	private View					view;
	/**
	 * Shared AddContentUploadDTO instance: in "addcontent" mode this screen registers itself as
	 * the source class, otherwise the shared state is reset.
	 */
	private AddContentUploadDTO             adUpDto;

	/*
	 * List layout for course list.
	 */
	private RecyclerView	listViewCourse;
	/*
	 * ListAdapter class for course list.
	 */
	private CourseListAdapter2	mListAdapter;

	/*
	 * Layout manager for listview.
	 */
	RecyclerView.LayoutManager					mLayoutManager;

	/*
	 * Insert button shown when the screen is opened from a course link.
	 */
	private CustomAnimatedButton					insertLayout;

	/**
	 * Shows the no-records text when the list is empty and BUILD_CONFIG is not 1; it is hidden
	 * whenever courses are present.
	 */
	CustomAnimatedTextView								liststatustxt;
	/*
	 * List of Courses.
	 */
	private List<CourseListDTO>								courseList				= new ArrayList<CourseListDTO>();

	protected Handler courseFilterhandler ;
	protected Handler handler;

	/*
	 * Link source passed in the arguments, e.g. course, topic or notes link.
	 */
	private String									fromLinkActivityValue	= null;

	/**
	 * Both drawers come from the ApplicationUtil singleton; courselistDrawerLayout holds the right
	 * navigation view with the filter list and is refreshed again in onResume and onfilterclicked.
	 */
	private DrawerLayout							courselistDrawerLayout, leftDrawer;

	/**
	 * Main-thread handler created in onCreateView; getCategoryFromDB sends it message 1 from a
	 * worker thread and loadData sends it message 2, so it must exist before either runs.
	 */
	private Handler									dataFetchingHandler;

	/**
	 * Created only when message 2 arrives, so onTextChange and collapseAll depend on the filter
	 * drawer having been opened at least once.
	 */
	private FilterExpandableAdapter						listAdapter;

	Bundle bundle;

	boolean isEsp;
	private boolean isLoading;
	CheckBox checkbox;
	CustomAlphaAnimatedTextView createCoursetext;
	Toolbar toolbar;
	private LocalBroadcastManager localBroadcastManager;

	/**
	 * Shown after a first login that finds no courses; it holds the button that opens the sync
	 * summary.
	 */
	private CustomAnimatedLinearLayout  								getEspListStatusSyncRunning;

	private CustomAnimatedTextView									addingActivitesESP;
	private CustomAnimatedTextView									noCourseESP;
	private LinearLayout								noCourseESPLayout;
	private CustomAnimatedButton noCourseCreateCourseBtn;
	private CustomAnimatedTextView    thirdLineESP;
	private CustomAnimatedRelativeLayout									noCourseTopLayout;
	private CustomAnimatedLinearLayout									noCourseMainLayout;
	private CustomAnimatedLinearLayout     							 	 	noCourseLayout;
	private CustomAnimatedRelativeLayout                courseTypeFilterLay;
	private LinearLayout									courseDataUpdating;
	private CustomAnimatedImageViewLayout esp_CreateCoursebtn;
	/**
	 * Screen name taken from the "fragmentname" argument set by newInstance.
	 */
	String identityForFragment;

	private View courseTypeFilter; 
	private RelativeLayout coursetTypeFilterLayout;
	private CustomAnimatedTextView                  addContentMessage;
	private CustomAnimatedLinearLayout           	mainLayoutContentMessage;

	// content management
	private String 		                    fromAddContent	= null;

	private int                             loadcoursecountshowcase = 0;
	private NavigationView rightNavigationDrawer;

	private ExpandableListView coursetypeexpandview;

	/**
	 * Set from the "showPopUp" extra; when true, onCreateView shows showPopUpForMessageString as a
	 * restricted popup.
	 */
	private boolean showPopUpForMessage=false;
	private String showPopUpForMessageString;
	/**
	 * True only when the screen is opened from "isHomeLeft" with "isInvite" set; it switches the
	 * course query to invite mode and enables the courseMessageType handling in
	 * createCourseListView.
	 */
	private boolean isFromInvite=false;
	private ArrayList<CategoryListProCourseDto> childInfos;
	/**
	 * Category rows delivered by message 1, with positions 1 and 2 removed; loadData turns the
	 * rest into the category filter group.
	 */
	private ArrayList<CategoryListProCourseDto> menuItems;

	/**
	 * Read from the FIRST_LOGIN extra and consumed once: createCourseListView sets it back to
	 * false the first time it shows the empty state.
	 */
	private boolean afterFirstLogin=false;
	/**
	 * Back-stack name read under a key taken from a string resource; back handling pops to it with
	 * flag 1 (POP_BACK_STACK_INCLUSIVE), so that entry is removed as well.
	 */
	private String previousFragment;

	/**
	 * Flipped by the invite showcase broadcast so that any spotlight already showing is dismissed
	 * before the invite showcase is shown again.
	 */
	private boolean INDICATOR_FOR_ONCE_IN_INVITE=false;
	private LinkedHashMap<String, TopicGroup> subjects = new LinkedHashMap<>();
	/**
	 * Becomes true on the first applied filter; an empty result then gets the filter-specific
	 * message, and the filter bar is not hidden.
	 */
	private boolean fromFilterScreen=false;
	private String whiteboardCreatevideo=null;
	/**
	 * Created in onResume and dismissed by setCourseAdapter, or by the empty-list branch of
	 * createCourseListView.
	 */
	TalbevelProgressDialog progressDialog=null;

	/**
	 * Server ids read with message 1; loadData stores them as the third value of the closed and
	 * self-paced type filter rows.
	 */
	private int closedCourseTypeServerId;
	private int professionalCourseServerId;
	/**
	 * Set when onCreateView has already shown a popup, which keeps the "com.course.unpublish"
	 * broadcast from showing a second alert.
	 */
	private boolean showPop=false;
	DrawerToggleHelper toggleListener, myCustomToggleListener;

	/**
	 * Packs the name under "fragmentname" and the extras under "parameters"; onCreate unpacks
	 * both.
	 */
	public static TalbevelCourseListActivity newInstance(String name, Bundle bundle)
	{
		TalbevelCourseListActivity myFragment = new TalbevelCourseListActivity();
		Bundle args = new Bundle();
		args.putString("fragmentname", name);
		args.putBundle("parameters", bundle);
		myFragment.setArguments(args);
		return myFragment;
	}
	/**
	 * The host must implement GetSelected, because the cast fails otherwise. Drawers, toolbar and
	 * toggle are shared objects taken from the ApplicationUtil singleton, and the left drawer is
	 * unlocked so it can be swiped open on this screen.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		this.context = context;
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;

		courselistDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
		toolbar = ApplicationUtil.getInstance().getToolBar();

		leftDrawer = ApplicationUtil.getInstance().getDrawer();

		myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();

		try
		{
			ApplicationUtil.getInstance().setDrawerEnableDisable(true);
			if(ApplicationUtil.getInstance().getDrawer()!=null)
				ApplicationUtil.getInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
		catch (Exception e)
		{
			ApplicationUtil.loggerInfo(e);
		}
	}

	/**
	 * When "parameters" is absent, the whole arguments bundle is used as the extras.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(getArguments()!=null)
		{
			identityForFragment = getArguments().getString("fragmentname");

			bundle = getArguments().getBundle("parameters");
			if (bundle == null)
				bundle = getArguments();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void setHelpURL() {
		helpWebURL = context.getString(R.string.courseListHelpUrl);
	}

	/**
	 * Builds the screen: configures the shared toolbar, finds the list and empty-state views,
	 * creates dataFetchingHandler, reads the navigation extras, wires the filter list listeners
	 * and, in BUILD_CONFIG 1, starts loading categories. The course list itself is not loaded here
	 * but in onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.talbevel_course_list, container, false);

		// Without argument extras, the bundle parked in ApplicationUtil is used instead. In either
		// case FIRST_LOGIN clears the shared bundle, so the flag is read only once.
		if(bundle==null)
		{
			bundle=ApplicationUtil.getInstance().getBundleInfo();
			if(bundle!=null)
				if(bundle.containsKey("FIRST_LOGIN"))
				{
					afterFirstLogin=bundle.getBoolean("FIRST_LOGIN",false);
					ApplicationUtil.getInstance().setBundleInfo(null);
				}
		}
		else 
		{
			if (bundle != null && bundle.containsKey("FIRST_LOGIN"))
			{
				afterFirstLogin=bundle.getBoolean("FIRST_LOGIN",false);
				ApplicationUtil.getInstance().setBundleInfo(null);
			}
		} 
		// The toolbar belongs to the host; failures here are logged so that the rest of the view
		// is still built.
		try 
		{
			// Tool bar designed according to view.
			ApplicationUtil.getInstance().getToolBar().findViewById(R.id.login_header).setVisibility(View.GONE);
			ApplicationUtil.getInstance().getToolBar().findViewById(R.id.all_header).setVisibility(View.VISIBLE);
			if(ApplicationUtil.getInstance().getCourseTypeFilter()!=null)
			{
				coursetTypeFilterLayout= (RelativeLayout) ApplicationUtil.getInstance().getCourseTypeFilter().findViewById(R.id.coursetypefilterlayout);
				coursetTypeFilterLayout.setVisibility(View.VISIBLE);
				courseTypeFilter=coursetTypeFilterLayout.findViewById(R.id.coursetypefilter);
				// BUILD_CONFIG 0 keeps the filter bar itself but hides its type-filter button.
				if(ApplicationConstantBase.BUILD_CONFIG == 0)
					courseTypeFilter.setVisibility(View.GONE);
			}

			createCoursetext=(CustomAlphaAnimatedTextView)ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeadercreatecourse);
			createCoursetext.setTextColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
			createCoursetext.setText(context.getString(R.string.create_course));


			CustomAnimatedImageButton searchIcon=(CustomAnimatedImageButton)ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
			searchIcon.setVisibility(View.VISIBLE);

			TextView header = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
			header.setVisibility(View.VISIBLE);

			getEspListStatusSyncRunning = (CustomAnimatedLinearLayout) view.findViewById(R.id.esp_list_status2);
			Button gotoSyncSummary=(CustomAnimatedButton)view.findViewById(R.id.gotoSyncSummary);
			try {

				// Color.parseColor throws on a malformed theme string; the catch logs it and
				// leaves the button's default background.
				if(!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
					gotoSyncSummary.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
				}else
				{
					gotoSyncSummary.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
				}
			}catch (Exception e)
			{
				ApplicationUtil.loggerInfo(e);
			}
			gotoSyncSummary.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApplicationUtil.openClass(TalbevelSyncSummary.newInstance(TalbevelSyncSummary.class.getName(), null), (AppCompatActivity) getActivity());
				}
			});
			// Kept for onfilterclicked, which looks up the expandable filter list inside it.
			rightNavigationDrawer = (NavigationView)courselistDrawerLayout.findViewById(R.id.nav_view_right);


			header.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("courses"));
		}
		catch(Exception e)
		{
			ApplicationUtil.loggerInfo(e);
		}

		initContext(context);

		insertLayout = (CustomAnimatedButton) view.findViewById(R.id.insertlayout);
		insertLayout.setText(R.string.inserttext);

		try {
			if(!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
				insertLayout.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
			}else
			{
				insertLayout.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
			}
		}catch (Exception e)
		{
			ApplicationUtil.loggerInfo(e);
		}

		listViewCourse=(RecyclerView)view.findViewById(R.id.listcourse);
		listViewCourse.setHasFixedSize(true);


		mainLayoutContentMessage = (CustomAnimatedLinearLayout)view.findViewById(R.id.mainParentNoti);
		mainLayoutContentMessage.setVisibility(View.GONE);
		addContentMessage = (CustomAnimatedTextView)view.findViewById(R.id.contentAddMessage);


		// With EMAIL_LOGIN 0 the button opens TalbevelCreateCourse directly; otherwise it opens
		// the course-type selection tabs first.
		if(createCoursetext!=null)
			createCoursetext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (ApplicationConstantBase.EMAIL_LOGIN == 0) {
						ApplicationUtil.openClass(TalbevelCreateCourse.newInstance(TalbevelCreateCourse.class.getName(), null), (AppCompatActivity) context);
					} else {
						ApplicationUtil.openClass(TalbevelSelectCourseTypeTabFragment.newInstance(TalbevelSelectCourseTypeTabFragment.class.getName(), null), (AppCompatActivity) context);
					}
				}
			});

		mLayoutManager = new LinearLayoutManager(getActivity());



		listViewCourse.setLayoutManager(mLayoutManager);

		liststatustxt = (CustomAnimatedTextView) view.findViewById(R.id.liststatus);


		noCourseLayout = (CustomAnimatedLinearLayout)view.findViewById(R.id.noCourseLayout);
		noCourseESP = (CustomAnimatedTextView) view.findViewById(R.id.txfailedupdatemsg);
		noCourseESPLayout=(LinearLayout) view.findViewById(R.id.alert_message_linner_layout);
		courseDataUpdating= (CustomAnimatedLinearLayout) view.findViewById(R.id.esp_list_status3);
		noCourseMainLayout=(CustomAnimatedLinearLayout) view.findViewById(R.id.mainParent);
		noCourseCreateCourseBtn=(CustomAnimatedButton)view.findViewById(R.id.navigateToScreen);
		addingActivitesESP=(CustomAnimatedTextView) view.findViewById(R.id.secondLineWithImage);
		thirdLineESP=(CustomAnimatedTextView) view.findViewById(R.id.thirdLine);
		thirdLineESP.setVisibility(View.GONE);
		addingActivitesESP.setVisibility(View.GONE);
		noCourseTopLayout= (CustomAnimatedRelativeLayout) view.findViewById(R.id.courseListRelative);


		// Runs on the main thread. Case 0 only clears isLoading, case 1 stores the category rows,
		// and case 2 attaches the filter adapter; returning false passes the message on to
		// Handler.handleMessage, which does nothing for a plain Handler.
		dataFetchingHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {

				Bundle data = message.getData();

				switch (message.what) {
					case 0:

						ArrayList<?> courses = (ArrayList<?>)data.getSerializable("PRO_COURSE");
						if(courses!=null)
						{
							if(isLoading) {
								isLoading = false;
							}
						}
						break;
					case 1:

						ArrayList<CategoryListProCourseDto> category = (ArrayList<CategoryListProCourseDto>)data.getSerializable("CATEGORY_DATA");

						CoursesEntity coursesEntity = new CoursesEntity(context);

						// Reads both type ids here, on the main thread, before loadData uses them
						// for the type group.
						closedCourseTypeServerId = coursesEntity.getCourseCourseServerId(printLog);
						professionalCourseServerId = coursesEntity.getProfessionalCourseServerId(printLog);

						menuItems=category;

						if (menuItems != null && menuItems.isEmpty() == false) {

							// Example: for rows [a,b,c,d], removing index 2 gives [a,b,d] and then
							// removing index 1 gives [a,d]; for [a,b], index 2 is skipped and the
							// result is [a].
							int[] towRemove = {1, 2};


							if (menuItems.size() > 0) {

								// remove from the highest position first, skipping positions the list does not have
								for (int j = towRemove.length - 1; j >= 0; j--)
									if (towRemove[j] < menuItems.size())
										menuItems.remove(towRemove[j]);
							}
						}

						break;
					case 2 :
						// groupList has been filled by loadData just before this message;
						// expandAll opens the category group, and the drawer opens at END, the
						// same side as RIGHT in left-to-right layouts.
						listAdapter = new FilterExpandableAdapter(context, groupList,TalbevelCourseListActivity.this);
						coursetypeexpandview.setGroupIndicator(null);
						coursetypeexpandview.setAdapter(listAdapter);
						expandAll();
						courselistDrawerLayout.openDrawer(Gravity.END);
						break;

					default:
						MLog.warn("Wrong message received");
						break;
				}

				return false;
			}
		});

		// A link bundle parked in ApplicationUtil replaces the argument extras whenever it carries
		// "fromLinkActivity".
		Bundle bundleInfo = ApplicationUtil.getInstance().getBundleInfo();
		if(bundleInfo!=null && bundleInfo.containsKey("fromLinkActivity"))
		{
			bundle= bundleInfo;

		}
		// some values setup in intent while switched from other activity.
		if (bundle != null)
		{
			fromLinkActivityValue = bundle.getString("fromLinkActivity");
			fromAddContent = bundle.getString("fromActivity");
			whiteboardCreatevideo=bundle.getString("fromCreateVideo");
			previousFragment=bundle.containsKey(context.getResources().getString(R.string.previous_fragment))?bundle.getString(context.getResources().getString(R.string.previous_fragment)):null;
			showPopUpForMessage=bundle.getBoolean("showPopUp");
			showPopUpForMessageString=bundle.getString("popUpMessage");
		}

		// show the insert button when opened from a course link.
		if (fromLinkActivityValue != null && fromLinkActivityValue.equalsIgnoreCase("courseLink"))
		{
			insertLayout.setVisibility(View.VISIBLE);
		}
		else if (fromLinkActivityValue != null && (fromLinkActivityValue.equalsIgnoreCase("topicLink") || fromLinkActivityValue.equalsIgnoreCase("notesLink")))
		{

		}
		else if (fromLinkActivityValue != null && (fromLinkActivityValue.equalsIgnoreCase("blockLink")))
		{

		}

		adUpDto = AddContentUploadDTO.getInstance();
		// In "addcontent" mode the user is picking a course for new content, so a selection prompt
		// is shown and course creation is hidden.
		if(fromAddContent!=null && fromAddContent.equalsIgnoreCase("addcontent")){
			adUpDto.setSourceClassName(TalbevelCourseListActivity.class.getName());
			mainLayoutContentMessage.setVisibility(View.VISIBLE);
			addContentMessage.setText(getString(R.string.course_select));
			if(createCoursetext!=null)
				createCoursetext.setVisibility(View.GONE);
		}else{
			adUpDto.reset();
		}

		setHelpURL();

		// Each condition guards the next: a missing bundle, a missing "fromScreen" or another
		// screen name all leave invite mode off.
		if(bundle!=null)
			if(bundle.containsKey("fromScreen"))
				if(bundle.getString("fromScreen").equals("isHomeLeft"))
					if(bundle.getBoolean("isInvite"))
					{
						isFromInvite=true;
						coursetTypeFilterLayout.setVisibility(View.GONE);

					}

		if(showPopUpForMessage)
		{
			showPop=true;
			showAlertIfNoPublishCourse(showPopUpForMessageString);
		}
		// Clears any URL stored by an earlier navigation.
		ApplicationConstant.NAVIGATED_URL = "";
		// Looks in the shared content drawer when this screen's own reference is null; both paths
		// search the right navigation view.
		if(courselistDrawerLayout!=null)
			coursetypeexpandview=(ExpandableListView)((NavigationView)courselistDrawerLayout.findViewById(R.id.nav_view_right)).findViewById(R.id.coursetypeExpandableListView);
		else
			coursetypeexpandview=(ExpandableListView)((NavigationView)ApplicationUtil.getInstance().getContentDrawer().findViewById(R.id.nav_view_right)).findViewById(R.id.coursetypeExpandableListView);


		//Listview on child click listener
		if(coursetypeexpandview!=null)
			coursetypeexpandview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
											int childPosition, long id) {
					// Returning false leaves the click unconsumed, so the list keeps its default
					// child-click handling.
					LabeledItem items = groupList.get(groupPosition).getChildren().get(childPosition);
					return false;
				}
			});
		if(coursetypeexpandview!=null)
			coursetypeexpandview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				// Returning false lets ExpandableListView expand or collapse the group as usual.
				TopicGroup header = groupList.get(groupPosition);


				return false;
			}
		});
		// Only BUILD_CONFIG 1 fetches categories, so in other builds menuItems stays null.
		if(ApplicationConstantBase.BUILD_CONFIG==1)
			getCategoryFromDB();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}


	/**
	 * Runs on the main thread after each load and sets the visibility of every state view. A
	 * non-empty list shows the list. An empty list shows the updating notice while
	 * COURSE_DATA_UPDATING is set; otherwise it shows an empty message that depends on build,
	 * first login, filter and creator rights. At the end the toolbar create button is settled per
	 * build.
	 */
	public void createCourseListView(View view)
	{

		if (courseList != null && !courseList.isEmpty())
		{

			noCourseTopLayout.setVisibility(View.VISIBLE);
			noCourseLayout.setVisibility(View.GONE);
			liststatustxt.setVisibility(View.GONE);
			courseDataUpdating.setVisibility(View.GONE);
			noCourseESPLayout.setVisibility(View.GONE);
			if(getEspListStatusSyncRunning!=null)
				getEspListStatusSyncRunning.setVisibility(View.GONE);

			listViewCourse.setVisibility(View.VISIBLE);
			coursetTypeFilterLayout.setVisibility(View.VISIBLE);

			if( fromAddContent!=null)
			{

				coursetTypeFilterLayout.setVisibility(View.GONE);
			}

			// Invite mode reads courseMessageType and immediately sets it to 3, so the next reload
			// falls into the default branch. 0 shows the not-published alert, and 2 marks the help
			// guide as seen through setCourseAdapter(true).
			if(isFromInvite)
			{
				int messageType = bundle.getInt("courseMessageType");
				bundle.putInt("courseMessageType", 3);
				if(messageType==0)
				{
					setCourseAdapter(false);
					ApplicationUtil.showAlertDialog(context, getString(R.string.invite_no_publish)).show();
				}
				else if(messageType==2)
				{
					setCourseAdapter(true);

				}else
					setCourseAdapter(false);
			}else {
				setCourseAdapter(false);
			}



			// Repeats the course-link insert button because fromLinkActivityValue may have been
			// changed to "fromInvite" by setCourseAdapter.
			if (fromLinkActivityValue != null && fromLinkActivityValue.equalsIgnoreCase("courseLink"))
			{
				insertLayout.setVisibility(View.VISIBLE);
			}
			else if (fromLinkActivityValue != null && (fromLinkActivityValue.equalsIgnoreCase("topicLink") || fromLinkActivityValue.equalsIgnoreCase("notesLink")))
			{

			}
			else if (fromLinkActivityValue != null && (fromLinkActivityValue.equalsIgnoreCase("blockLink")))
			{

			}
		}

		else
		{

			// The empty branch never reaches setCourseAdapter, so the loading dialog must be
			// dismissed here.
			if(progressDialog.isShowing() && progressDialog!=null)
				progressDialog.dismiss();


			// After a filter the bar stays visible, so the user can change a filter that matched
			// nothing.
			if(!fromFilterScreen)
			coursetTypeFilterLayout.setVisibility(View.GONE);


			// A running course sync shows only the updating notice, not an empty message.
			if (ApplicationUtil.COURSE_DATA_UPDATING)
			{
				listViewCourse.setVisibility(View.GONE);
				noCourseLayout.setVisibility(View.GONE);
				noCourseTopLayout.setVisibility(View.GONE);
				getEspListStatusSyncRunning.setVisibility(View.GONE);
				courseDataUpdating.setVisibility(View.VISIBLE);

			}
			else
			{

				noCourseTopLayout.setVisibility(View.VISIBLE);
				noCourseLayout.setVisibility(View.VISIBLE);
				listViewCourse.setVisibility(View.INVISIBLE);
				if(ApplicationConstantBase.BUILD_CONFIG!=1)
				{
					// After a first login with no courses, the sync-status layout is shown instead
					// of any message; the inline create button appears only when the toolbar
					// button is not visible.
					if (afterFirstLogin) {

						afterFirstLogin=false;

						noCourseTopLayout.setVisibility(View.GONE);
						noCourseLayout.setVisibility(View.GONE);
						listViewCourse.setVisibility(View.GONE);
						courseDataUpdating.setVisibility(View.GONE);
						if(createCoursetext.getVisibility()!=View.VISIBLE)
							noCourseCreateCourseBtn.setVisibility(View.VISIBLE);
						else
							noCourseCreateCourseBtn.setVisibility(View.GONE);

						getEspListStatusSyncRunning.setVisibility(View.VISIBLE);

					} else {
						// If no course presents then display alert message.
						noCourseESPLayout.setVisibility(View.GONE);
						liststatustxt.setVisibility(View.VISIBLE);

						liststatustxt.setText(ApplicationUtil.getApplicatioContext().getString(R.string.NO_RECORDS_course));

					}
				}
				else
				{

					if (afterFirstLogin) {

						afterFirstLogin=false;

						noCourseTopLayout.setVisibility(View.GONE);
						noCourseLayout.setVisibility(View.GONE);
						listViewCourse.setVisibility(View.GONE);
						courseDataUpdating.setVisibility(View.GONE);
						if(createCoursetext.getVisibility()!=View.VISIBLE)
							noCourseCreateCourseBtn.setVisibility(View.VISIBLE);
						else
							noCourseCreateCourseBtn.setVisibility(View.GONE);

						getEspListStatusSyncRunning.setVisibility(View.VISIBLE);

					}
					else if(fromFilterScreen)
					{
						getEspListStatusSyncRunning.setVisibility(View.GONE);
						if (ApplicationConstantBase.IS_COURSE_CREATOR)
							createCoursetext.setVisibility(View.VISIBLE);
						else
							createCoursetext.setVisibility(View.GONE);

						liststatustxt.setVisibility(View.GONE);

						courseDataUpdating.setVisibility(View.GONE);
						noCourseTopLayout.setVisibility(View.GONE);
						noCourseLayout.setVisibility(View.VISIBLE);
						noCourseMainLayout.setVisibility(View.VISIBLE);
						noCourseESPLayout.setVisibility(View.VISIBLE);
						noCourseCreateCourseBtn.setVisibility(View.GONE);
						noCourseESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_course_created_yet_filter));
					}
					else
					{
						getEspListStatusSyncRunning.setVisibility(View.GONE);
						if (ApplicationConstantBase.IS_COURSE_CREATOR)
							createCoursetext.setVisibility(View.VISIBLE);
						else
							createCoursetext.setVisibility(View.GONE);

						liststatustxt.setVisibility(View.GONE);
						courseDataUpdating.setVisibility(View.GONE);

						noCourseTopLayout.setVisibility(View.GONE);
						noCourseLayout.setVisibility(View.VISIBLE);

						noCourseMainLayout.setVisibility(View.VISIBLE);
						noCourseESPLayout.setVisibility(View.VISIBLE);

						if(createCoursetext.getVisibility()!=View.VISIBLE)
							noCourseCreateCourseBtn.setVisibility(View.VISIBLE);
						else
							noCourseCreateCourseBtn.setVisibility(View.GONE);

						// Course creators get a create button leading to the course-type
						// selection; other users get the filter message and no button.
						if(ApplicationConstantBase.IS_COURSE_CREATOR)
						{
							noCourseESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_course_created_yet));
							noCourseCreateCourseBtn.setText(getString(R.string.create_course));
							noCourseCreateCourseBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									ApplicationUtil.openClass(TalbevelSelectCourseTypeTabFragment.newInstance(TalbevelSelectCourseTypeTabFragment.class.getName(), null), (AppCompatActivity) context);
								}
							});

						}
						else
						{
							noCourseCreateCourseBtn.setVisibility(View.GONE);
							noCourseESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_course_created_yet_filter));
						}
					}
				}
			}
		}

		// Runs after all branches and overrides their toolbar button settings. In BUILD_CONFIG 1
		// it shows only outside add-content mode, and only when courses exist or the user is a
		// creator; other builds hide it whatever EMAIL_LOGIN is.
		if(createCoursetext!=null) {
			// For content management hide button if add from content
			if(ApplicationConstantBase.BUILD_CONFIG==1){
				if (fromAddContent != null && fromAddContent.equalsIgnoreCase("addcontent")) {
					createCoursetext.setVisibility(View.GONE);
				} else {
					if((courseList!=null && courseList.size()>0) || ApplicationConstantBase.IS_COURSE_CREATOR )
						createCoursetext.setVisibility(View.VISIBLE);
					else createCoursetext.setVisibility(View.GONE);
				}
			}
			else{
                if (ApplicationConstantBase.EMAIL_LOGIN == 0)
                    createCoursetext.setVisibility(View.GONE);
				else createCoursetext.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * For the "MessageBtn" and "CourseListMain" help steps, a click on the next view moves the
	 * walkthrough on; other steps go to the superclass, and a null view or text does nothing.
	 */
	@Override
	public void dismissDialogHelp(View view, String clickText,View nextView) {

		if(nextView!=null&&clickText!=null) {
			if(clickText.equalsIgnoreCase("MessageBtn")|| clickText.equalsIgnoreCase("CourseListMain")) {
				nextView.performClick();
			}
			else
				super.dismissDialogHelp(view, clickText,nextView);
		}
	}


	/**
	 * Replaces courseList on a background thread. BUILD_CONFIG 1 queries the teacher list with the
	 * invite flag and the current filter, where null means unfiltered; other builds take all
	 * courses. An exception is logged and leaves the previous list, which onPostExecute then
	 * renders on the main thread before refreshing the home widgets.
	 */
	public class AsyncCourseList extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				CoursesEntity dbmanage = new CoursesEntity(context);

				if(ApplicationConstantBase.BUILD_CONFIG==1)
				{
					if(isFromInvite)
						courseList = dbmanage.getTeacherCourseList(true,filterCheckedItem);
					else courseList = dbmanage.getTeacherCourseList(false,filterCheckedItem);
				}
				else
				{
					if(isFromInvite)
						courseList = dbmanage.getAllCoursesList(context,true);
					else courseList =dbmanage.getAllCoursesList(context,false);
				}

			}
			catch (Exception e)
			{
				printLog.logException(e);

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			createCourseListView(view);
			updateWidget();
			super.onPostExecute(result);
		}

	}


	/**
	 * Not cancelable, so the user must choose. The negative button, labelled yes, pops back to
	 * previousFragment inclusively; the positive "no" button only closes the dialog.
	 */
	public void displayBackAlertDialog(String message) {

		androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);

		dialog.setNegativeButton(R.string.yes_btn_heading, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);
			}
		});
		dialog.setPositiveButton(R.string.no_text, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog.show();
	}

	/**
	 * Always returns false. Coming from a video or audio description screen, it sets a flag and
	 * asks before leaving; coming from this screen class, it sets DISABLE_BACK_PRESS and pops
	 * inclusively. With no previousFragment it only clears IS_REFRENCE_LINK_ACTIVE.
	 */
	@Override
	public boolean onBackPressedFragment() {
		printLog.log("course list ","course list back pressed called");
		if (previousFragment != null)

		{
			if (previousFragment.equalsIgnoreCase("RefrenceTalbevelAddVideoDescriptionFragment")
					|| previousFragment.equalsIgnoreCase("RefrenceTalbevelAddAudioDescriptionFragment")) {

				ApplicationUtil.IS_COURSE_LIST_BACKPRESSED = true;
				displayBackAlertDialog(ApplicationUtil.getApplicatioContext().getResources()
						.getString(R.string.video_skip_message));
			} else if (previousFragment.equalsIgnoreCase("TalbevelCourseListActivity"))
			{

				ApplicationUtil.DISABLE_BACK_PRESS = true;
				ApplicationUtil.getFragmentManager().popBackStackImmediate(previousFragment, 1);
			}

		} else {
			ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;

		}

		return false;
	}

	/**
	 * The help-guide case must change fromLinkActivityValue before the adapter is built, because
	 * the adapter receives that value. The divider is added only when none exists, since this runs
	 * on every reload.
	 */
	private void setCourseAdapter(boolean isFromHelpGuide)
	{

		if(isFromHelpGuide)
		{
			ApplicationConstantBase.setHelpGuidePref(context,true);
			fromLinkActivityValue="fromInvite";
		}

		loadcoursecountshowcase++;
		if (listViewCourse.getItemDecorationCount() == 0)
			listViewCourse.addItemDecoration(new ListDivider(ApplicationUtil.context.getResources()
					.getDrawable(R.drawable.line_divider_course)));
		try {
			// If construction throws, mListAdapter keeps the adapter from the previous load, or
			// stays null on the first load, and that is what gets attached below.
			mListAdapter = new CourseListAdapter2(context, courseList, printLog, fromLinkActivityValue,this, insertLayout,
					fromAddContent, listViewCourse,
					whiteboardCreatevideo, bundle);

		}catch (Exception e)
		{
			e.printStackTrace();
			if(progressDialog.isShowing() && progressDialog!=null)
				progressDialog.dismiss();
		}
		listViewCourse.setAdapter(mListAdapter);

		if(progressDialog.isShowing() && progressDialog!=null)
			progressDialog.dismiss();

	}

	private void showAlertIfNoPublishCourse(String message)
	{
		ApplicationUtil.showAlertPopUpRestrict(context,message);
	}


	/**
	 * Called after each load, so home-screen widgets show the same course data as this screen.
	 */
	private void updateWidget(){
		// Widget.
		AppWidgetManager widgetManager =
				AppWidgetManager.getInstance(context);

		int[] widgetIds =
				widgetManager
						.getAppWidgetIds(new ComponentName(
								context,
								TalbevelWidgetProvider.class));
		// Refreshes the course list in every placed widget of TalbevelWidgetProvider; with no
		// widgets the id array is empty.
		widgetManager
				.notifyAppWidgetViewDataChanged(
						widgetIds,
						R.id.listcourse);
	}

	/**
	 * Closes the filter drawer so it is not open on return. The try keeps a failed unregister, for
	 * example before any registration, from breaking pause.
	 */
	@Override
	public void onPause()
	{
		super.onPause();

		checkToolbarSearchViewSwitcher();
		// close the filter drawer.
		if(courselistDrawerLayout.isDrawerOpen(Gravity.RIGHT))
			courselistDrawerLayout.closeDrawer(Gravity.RIGHT);

		printLog.log("instant timer ","on pause called course screen");
		try
		{
			localBroadcastManager.unregisterReceiver(broadcastReceiver);
		}
		catch (Exception e)
		{
			printLog.logException(e);
		}
	}

	/**
	 * Host callback cast in onAttach; onResume reports this screen to it under index 3.
	 */
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;

	/**
	 * The load is queued before the dialog is created, but onPostExecute runs on the main thread
	 * only after onResume returns, so progressDialog always exists when setCourseAdapter or the
	 * empty branch dismisses it. A single receiver is registered for three actions and removed in
	 * onPause.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		loadCourseList();
		progressDialog=new TalbevelProgressDialog(context).show(getActivity(),"",ApplicationUtil.getLabelString(R.string.course_loading,new String[]{"course"},1,true));
		getSelected.getSelectedFragmentName(3,false);
		getSelected.getSelectedFragmentName(3,this);
		courselistDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
		try
		{

			ApplicationUtil.getInstance().getContentToggle().setDrawerIndicatorEnabled(true);
			ApplicationUtil.getInstance().getContentToggle().syncState();

		}
		catch (Exception e)
		{
			ApplicationUtil.loggerInfo(e);
		}

		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.course.screenload"));
		localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.course.screen"));
		localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("com.course.unpublish"));

		sendAnalyticsData("Course List");

		sendAnalyticEventDataFireBase("Course List","","course","","view_screen");


	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Clearing the filter makes the load on the next resume unfiltered.
	 */
	@Override
	public void onStop() {
		super.onStop();
		filterCheckedItem=null;
	}

	/**
	 * Removes any spotlight left by the showcase help.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		ApplicationUtil.disableSpotlightView();
		printLog.log("instant timer ", "on destroy called course screen new ");

	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	/**
	 * Requires listAdapter, which exists only after message 2.
	 */
	private void collapseAll() {
		int count = listAdapter.getGroupCount();
		for (int i = 0; i < count; i++)
			coursetypeexpandview.collapseGroup(i);
	}

	// expand the course category group
	private void expandAll() {
		// Index 2 is the category group added by loadData, so this expands it only when at least
		// three groups exist.
		if(groupList.size()>2)
			coursetypeexpandview.expandGroup(2);
	}

	/**
	 * Reads all category rows on a new thread, using columns 1 to 8 by position and skipping
	 * column 0, then sends them as message 1 so menuItems is written on the main thread. An empty
	 * table yields an empty list; this runs from onCreateView and from every broadcast in
	 * BUILD_CONFIG 1.
	 */
	private void getCategoryFromDB()
	{

		new Thread(new Runnable() {
			@Override
			public void run() {


				String query="select * from pro_course_category_list";

				Cursor cursor = DBAdapter.database.rawQuery(query,null);
				ArrayList<CategoryListProCourseDto> tempList = new ArrayList<CategoryListProCourseDto>();

				if (cursor != null && cursor.moveToFirst())
				{

					do {

						CategoryListProCourseDto categoryListProCourseDto = new CategoryListProCourseDto();
						categoryListProCourseDto.setId(cursor.getInt(1));
						categoryListProCourseDto.setTitle(cursor.getString(2));
						categoryListProCourseDto.setColumn3(cursor.getString(3));
						categoryListProCourseDto.setColumn4(cursor.getString(4));
						categoryListProCourseDto.setColumn5(cursor.getString(5));
						categoryListProCourseDto.setColumn6(cursor.getString(6));
						categoryListProCourseDto.setColumn7(cursor.getInt(7));
						categoryListProCourseDto.setColumn8(cursor.getString(8));

						tempList.add(categoryListProCourseDto);
					} while (cursor.moveToNext());
				}
				if (cursor != null)
					cursor.close();

				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("CATEGORY_DATA", tempList);

				message.what=1;

				message.setData(bundle);

				dataFetchingHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Filters only the category group at index 2: non-blank text narrows its children, while blank
	 * text restores originallist.
	 */
	@Override
	public void onTextChange(CharSequence s, int start, int before, int count)
	{
		if(groupList!=null){
			groupList.size();
		}

		String filterValue=s.toString().trim();
		if (!filterValue.isEmpty()) {
			filterData(filterValue);
		} else {
			listAdapter.clearChildren(2);
			listAdapter.addChildren(2,originallist);
		}
	}

	/**
	 * Drawer groups in fixed order (all courses, filter by, category, type); onfilterclicked
	 * clears it before loadData rebuilds it.
	 */
	ArrayList<TopicGroup>	groupList				= 	new ArrayList<TopicGroup>();
	/**
	 * Full category children, including the leading blank row, kept so filtering can be undone.
	 */
	ArrayList<LabeledItem>	originallist			= 	new ArrayList<LabeledItem>();

	/**
	 * Matches case-insensitively by substring. Example: "Sci" becomes "sci", so values "Science"
	 * and "Art" give [blank, Science]. The result starts with a blank item to match the category
	 * group's layout, so it is never empty.
	 */
	public void filterData(String query){

		query=query.toLowerCase();

		Log.v("MyListAdapter", String.valueOf(groupList.size()));
		ArrayList<LabeledItem> filteredModeList = new ArrayList<LabeledItem>();
		filteredModeList.add(new LabeledItem(""));
		for (LabeledItem model : originallist) {

			final String text = model.getValue().toLowerCase();
			if (text.contains(query)) {

				filteredModeList.add(model);
			}
		}
		if(!filteredModeList.isEmpty()){

			listAdapter.clearChildren(2);
			listAdapter.addChildren(2,filteredModeList);


		}
		Log.v("MyListAdapter", String.valueOf(groupList.size()));

	}


	/**
	 * fromFilterScreen is set before the load's onPostExecute can run, because that callback waits
	 * until this method returns on the main thread.
	 */
	@Override
	public void onApplyFilter(Set<Triplet<Long, Long, Long>> filterCheckedItem) {

		this.filterCheckedItem=filterCheckedItem;
		loadCourseList();
		fromFilterScreen=true;
		courselistDrawerLayout.closeDrawer(Gravity.RIGHT);
	}

	/**
	 * Rebuilds the drawer from the stored categories on every open; without the clear, each open
	 * would append another four groups.
	 */
	@Override
	public void onfilterclicked(boolean isClicked, DrawerLayout drawerLayout) {

		super.onLeftDrawerClicked(isClicked);

		courselistDrawerLayout=drawerLayout;

		coursetypeexpandview=(ExpandableListView)rightNavigationDrawer.findViewById(R.id.coursetypeExpandableListView);
		coursetypeexpandview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

		if(groupList!=null && !groupList.isEmpty())
			groupList.clear();

		loadData(menuItems);
		sendAnalyticEventDataFireBase("Course List Filter",previousFragment,"course","Filter","action_performed");

	}


	private void loadCourseList(){

		new AsyncCourseList().execute();
	}
	/**
	 * Posted to the main thread so the groups are built alongside the adapter. Example: one
	 * category {id 7, "Math"} gives the children [blank, ("Math","7","0")]. The type group holds
	 * closed ("1") and self-paced ("0") rows carrying their server ids, and message 2 then
	 * attaches the adapter.
	 */
	private void loadData(ArrayList<CategoryListProCourseDto> menuItems )
	{
		dataFetchingHandler.post(new Runnable() {
			@Override
			public void run() {


				ArrayList<LabeledItem> allCoursesChildren = new ArrayList<LabeledItem>();
				TopicGroup header0 = new TopicGroup(context.getString(R.string.all_Courses), allCoursesChildren);
				groupList.add(header0);

				ArrayList<LabeledItem> filterByChildren = new ArrayList<LabeledItem>();
				TopicGroup header1 = new TopicGroup(context.getString(R.string.filter_by), filterByChildren);
				groupList.add(header1);


				ArrayList<LabeledItem> categoryChildren = new ArrayList<LabeledItem>();
				categoryChildren.add(new LabeledItem(""));
				for(int i=0; i<menuItems.size(); i++)
				{

					String title=menuItems.get(i).getTitle();
					String id=String.valueOf(menuItems.get(i).getId());


					categoryChildren.add(new LabeledItem(title,id,"0"));

				}

				TopicGroup header2 = new TopicGroup(context.getString(R.string.course_category), categoryChildren);
				originallist.clear();
				originallist.addAll(categoryChildren);
				groupList.add(header2);


				ArrayList<LabeledItem> typeChildren = new ArrayList<LabeledItem>();
				typeChildren.add(new LabeledItem(context.getString(R.string.closed_course),"1",String.valueOf(closedCourseTypeServerId)));
				typeChildren.add(new LabeledItem(context.getString(R.string.self_placed),"0",String.valueOf(professionalCourseServerId)));
				TopicGroup header3 = new TopicGroup(context.getString(R.string.type_text), typeChildren);
				groupList.add(header3);

				Message message = new Message();
				message.what=2;
				dataFetchingHandler.sendMessage(message);

			}
		});

	}

	/**
	 * Checked filter triplets from FilterExpandableAdapter; null means no filter.
	 */
	private Set<Triplet<Long,Long,Long>> filterCheckedItem;

	/**
	 * "com.course.screen" either shows a toast per entry in a "list" extra or starts showcase help
	 * on the first visible course row. "com.course.screenload" reloads the list, and
	 * "com.course.unpublish" may show the no-publish alert. In BUILD_CONFIG 1, any of the three
	 * actions also refetches categories.
	 */
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				if (intent.getAction().equals("com.course.screen")) {
					{

						printLog.log("course topic list","course topic list is now refresh fun called-");
						if(intent.getExtras()!=null&&intent.getExtras().containsKey("list")){
							ArrayList<String> list =intent.getExtras().getStringArrayList("list");
							for(int i=0;i<list.size();i++)
							{
								Toast.makeText(getActivity(),"2131823161" + list.get(i),Toast.LENGTH_SHORT).show();
							}

						}
						else {
							if (courseList != null && intent.getExtras()!=null && intent.getExtras().containsKey("showcase") && intent.getExtras().containsKey("isInvite"))
							{
								{

									// Trace: on the first broadcast the flag is false, so the
									// showcase is shown and the flag set; on later ones it is
									// true, so the spotlight is dismissed, the flag reset and the
									// showcase shown again.
									if(INDICATOR_FOR_ONCE_IN_INVITE)
									{
										ApplicationUtil.disableSpotlightView();
										INDICATOR_FOR_ONCE_IN_INVITE=false;
									}
									if(!INDICATOR_FOR_ONCE_IN_INVITE) {

										MLog.warn("VALUSE_OF_THIS"+INDICATOR_FOR_ONCE_IN_INVITE);
										INDICATOR_FOR_ONCE_IN_INVITE=true;

										if(listViewCourse!=null) {

											// getChildAt(0) is the first laid-out row, which after
											// scrolling need not be the first course.
											View headerView = listViewCourse.getChildAt(0);
											View realHeaderView = headerView.findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL);

											View invite = null;
											ArrayList<View> views = new ArrayList<>();
											invite = realHeaderView.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnInvite);
											views.add(invite);
											enableShowCaseHelp(views, "invite");
										}
									}
								}

							}
							else if (courseList != null && intent.getExtras()!=null && intent.getExtras().containsKey("showcase"))
							{
								ArrayList<View> views = new ArrayList<>();
								if (listViewCourse != null)
								{
									View headerView = listViewCourse.getChildAt(0);
									View realHeaderView = headerView.findViewById(R.id.hiddenview).findViewById(R.id.meliuTopicL);
									views.add(realHeaderView.findViewById(R.id.topmain).findViewById(R.id.courseheading));
									views.add(realHeaderView.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnmessagelist));
									views.add(realHeaderView.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnforum));
									// Chat and invite buttons join the walkthrough only when
									// visible; other builds instead change the heading's help
									// text.
									if(realHeaderView.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnchat).getVisibility()==View.VISIBLE)
									views.add(realHeaderView.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnchat));
									if(ApplicationConstantBase.BUILD_CONFIG==1) {
										if (realHeaderView.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnInvite).getVisibility()==View.VISIBLE)
										views.add(realHeaderView.findViewById(R.id.bott).findViewById(R.id.bottomlin).findViewById(R.id.btnInvite));
									}
									else ((CustomAnimatedTextView)realHeaderView.findViewById(R.id.topmain).findViewById(R.id.courseheading)).setHelpDescription(context.getString(R.string.coursename_no_esp));
									enableShowCaseHelp(views, showcase_courselist_ID);
								}
							}
						}

					}
				}

				if(intent.getAction().equals("com.course.screenload"))
				{
					loadCourseList();
				}

				if(intent.getAction().equals("com.course.unpublish"))
				{
					// Shown only when no course is published, no popup was already shown at
					// creation and the screen is not in invite mode.
					if(!ApplicationConstantBase.ESP_AT_LEAST_ONE_PUBLISH && !showPop && !isFromInvite)
					{
						showAlertIfNoPublishCourse(getString(R.string.no_publish_course_alert));

						showPop=false;
					}
				}
				if(ApplicationConstantBase.BUILD_CONFIG==1)
					getCategoryFromDB();

			}catch (Exception e)
			{
				ApplicationUtil.loggerInfo(e);
			}

		}
	};
}
