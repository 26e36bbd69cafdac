package com.talbevel.app.uilib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.background.ChatSyncTask;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.NotificationEntity;
import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;

import app.adapters.CourseListAdapter;
import app.adapters.DrawerToggleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.log4j.Logger;

/**
 * Initialize the participant list details screen.
 */
public class TalbevelParticipantListActivity extends TalbevelModuleSearchImplActivity
{
	TalbevelProgressDialog progressDialog;

	// UI Listener

	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	private CustomAnimatedTextView addingMessageESP;
	private View view;
	CustomAnimatedTextView liststatustxt;
	private List<ParticipantListDTO> participantList = new ArrayList<ParticipantListDTO>();
	Context context;
	Handler errorhandler,compeltionProgressHandler,progressHandler;
	private Handler schedularHandler;
	private RecycleAdapter mParticipantListAdapter;
	private boolean availableInternetConnection;
	CustomAnimatedLinearLayout blanklayout;
	int listCounter = 0;
	private RecyclerView listViewParticipant;
	private String courseId = "";
	private String selectedCourseId = "";
	View itemLayoutView;
	ArrayList<ArrayList<String>> newArrayListArrayList = new ArrayList<ArrayList<String>>();
	private Bundle bundle;
	String courseName;
	DrawerLayout contentDrawerLayout;
	DrawerToggleHelper myCustomToggleListener;
	Toolbar toolbar;
	DrawerLayout drawer;
	private Logger MLog;
	private Timer mTimer = null;
	private CustomAnimatedTextView thirdLineESP;
	private CustomAnimatedTextView noMessageESP;
	private CustomAnimatedLinearLayout noCourseMainLayout;
	private CustomAnimatedTextView noMessageCourse;
	private TextView messageNavigationText;
	ListView listView;
	private CustomAnimatedButton navigatetoscreen;
	private String fromChatRoomValue;
	private String chatRoomNameIdValue;
	private String courseIDAll="-1";
	private int listSelectedPostion = 0;
	private ArrayList<ArrayList<String>> messageServerIdArrayList;
	private String globalCourseId;

	/**
	 * Only the two participant help keys forward the tap to the highlighted element; other keys go
	 * to the parent handler. A null key or element does nothing.
	 */
	@Override 
	public void dismissDialogHelp(View view, String key, View clickElem) {
		if(clickElem!=null && key!=null){
			if(key.equalsIgnoreCase("ParticipantLayout")||key.equalsIgnoreCase("ParticipantMessageLayout")){
				clickElem.performClick();
			}
			else{
				super.dismissDialogHelp(view, key, clickElem);
			}
		}
	}

	/**
	 * Reads every course id off the main thread, then signals schedularHandler. The signal is sent
	 * even when the lookup throws, so courseIDAll keeps its previous value. That starts as "-1",
	 * which is non-empty, so the sync timer is still scheduled with it.
	 */
	private void fetchcourseListFromDBSchedular()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				CoursesEntity coursesEntity;
				try
				{
					coursesEntity = new CoursesEntity(context);
					courseIDAll= coursesEntity.getAllCoursesIds();
				}
				catch (Exception e) { printLog.logException(e); }

				TalbevelParticipantListActivity.this.schedularHandler.sendEmptyMessage(0);
			}
		}).start();
	}
	/**
	 * Fetches completion data on a worker thread. Success posts the new list to
	 * compeltionProgressHandler, which puts it in participantList on the UI thread; any exception
	 * posts to errorhandler. Both handlers are created in onResume, so this must not run before it.
	 */
	private void loadParticipantCompletionList(final String courseIdValue)
	{
		// Example: "-1" becomes "1", "42" stays "42", and null stays null. Either build branch
		// then takes the all-courses call for "1".
		final String myCourseId = courseIdValue == null || !courseIdValue.equals("-1") ? courseIdValue: "1";
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					availableInternetConnection = ApplicationUtil.checkInternetConn(context);
					List<ParticipantListDTO> completionList = null;

					if(ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG==1)
					{
						if (myCourseId.equals("1"))
						{
							CoursesEntity coursesEntity = new CoursesEntity(context);

							completionList = coursesEntity.getAllParticipantCompletionList(context, newArrayListArrayList, availableInternetConnection);
						}
						else
						{
							CourseEntity courseEntityObj = new CourseEntity(myCourseId);
							completionList = courseEntityObj.getParticipantCompletionListESP(context, myCourseId, availableInternetConnection);
						}
					}
					else
					{
						if (myCourseId.equals("1"))
						{
							CoursesEntity coursesEntity = new CoursesEntity(context);
							completionList = coursesEntity.getAllParticipantCompletionList(context, newArrayListArrayList, availableInternetConnection);
						}
						else
						{
							CourseEntity courseEntityObj = new CourseEntity(myCourseId);
							completionList = courseEntityObj.getParticipantCompletionList(context,myCourseId,availableInternetConnection);
						}
					}
					// Loaded after the participants. The row click handler uses these server ids
					// to log one entry per unread message.
					CoursesEntity coursesEntity = new CoursesEntity(context);
					messageServerIdArrayList = coursesEntity.getserverIdList();
					compeltionProgressHandler.sendMessage(compeltionProgressHandler.obtainMessage(0, completionList));
				}
				catch (Exception e)
				{
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
					errorhandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	/*
	 * Creates a new instance holding the fragment name
	 * and its parameters as arguments.
	 */

	public static TalbevelParticipantListActivity newInstance(String param1,Bundle param2) {

		// The keys "fragmentname" and "parameters" must match the ones read back in onCreate.
		TalbevelParticipantListActivity f = new TalbevelParticipantListActivity();
		Bundle args = new Bundle();
		args.putString("fragmentname", param1);
		args.putBundle("parameters", param2);
		f.setArguments(args);

		return f;
	}

	/**
	 * Keeps at most one sync timer alive. A cancelled java.util.Timer cannot accept new tasks, so
	 * a fresh one is created each time. The first run is immediate (delay 0). After that it
	 * repeats every 90000 ms (90 s) for a chat room, otherwise every 30000 ms (30 s).
	 */
	private void setSchedular(boolean isChatroom,String chatRoomId,String courseIds)
	{
		if(mTimer != null){
			mTimer.cancel();
			mTimer = new Timer();
		}
		else
		{
			mTimer = new Timer();
		}

		mTimer.purge();

		if(isChatroom){
			mTimer.scheduleAtFixedRate(new ChatSyncTask(chatRoomId, true, true,context,courseIds), 0, 90000);
		}
		else
		{
			mTimer.scheduleAtFixedRate(new ChatSyncTask("-1", false, true,context,courseIds), 0, 30000);
		}
	}

	/**
	 * Marks the message and participant notification modules on a worker thread. manageHandler's
	 * callback only returns false, so the message posted afterwards triggers no UI work.
	 */
	private void updateNewNotification(){
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try {

					NotificationEntity notificationEntityobj = new NotificationEntity(context);
					notificationEntityobj.updateNotficationModule("message");
					notificationEntityobj.updateNotficationModule("participant");
					manageHandler.sendEmptyMessage(0);
				} 
				catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
			}
		}).start();
	}
	private Handler manageHandler;
	/**
	 * Runs on the main thread through progressHandler, after loadParticipantList has replaced
	 * participantList. A non-empty list is shown through a fresh adapter, and the completion data
	 * may then be fetched to refresh it. An empty list picks one of several empty-state messages.
	 * The progress dialog is dismissed on every path, including the exception path.
	 */
	protected void createParticipantListView()
	{
		try
		{
			MLog.info("participant list createlist called ");
			blanklayout = (CustomAnimatedLinearLayout)view.findViewById(R.id.blanklayout);
			liststatustxt = (CustomAnimatedTextView)view.findViewById(R.id.liststatus);

			if(participantList.size()!=0)
			{
				MLog.info("participant list size is not blank ");
				blanklayout.setVisibility(View.GONE);
				listViewParticipant.setVisibility(View.VISIBLE);

				// A new adapter is built for every load rather than notifying the old one, so the
				// list always starts from the current participantList.
				mParticipantListAdapter = new RecycleAdapter(this);
				listViewParticipant.setAdapter(mParticipantListAdapter);
				// The completion fetch is skipped in a chat room, for selectedCourseId "-10", and
				// when checkApplicationDifferenceKey returns 3.
				if(fromChatRoomValue!=null&&fromChatRoomValue.equalsIgnoreCase("chatRoom"))
				{
					MLog.info("participant list size from chatroom inside");
					printLog.logValue("chat module","chat module will display ");
				}else
				{

					MLog.info("participant list inside if check courseid == "+selectedCourseId);
					if(!selectedCourseId.equalsIgnoreCase("-10"))
					{
						if(ApplicationUtil.checkApplicationDifferenceKey(context)!=3)
						{
							loadParticipantCompletionList(selectedCourseId);
						}
					}
					else
					{
						MLog.info("participant list inside else check courseid == "+selectedCourseId);
					}
				}
			}
			else
			{   
				listViewParticipant.setVisibility(View.GONE);
				addingMessageESP.setVisibility(View.GONE);
				thirdLineESP.setVisibility(View.VISIBLE);
				blanklayout.setVisibility(View.VISIBLE);
				noMessageESP.setVisibility(View.GONE);

				// Three empty-state cases. The course-creator build offers course creation, the
				// other BUILD_CONFIG 1 package offers enrollment, and anything else shows the
				// plain no-records text.
				if(ApplicationConstantBase.BUILD_CONFIG==1 && ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.IS_COURSE_CREATOR){
					noCourseMainLayout.setVisibility(View.VISIBLE);
					try 
					{  
						// newArrayListArrayList holds the drawer's course list, taken from its
						// adapter in onResume. Whether it is empty picks the message.
						if(newArrayListArrayList != null && newArrayListArrayList.size() >0)
						{
							noMessageCourse.setVisibility(View.GONE);
							thirdLineESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.msg_publishOrunpublish));
						}
						else
						{
							noMessageCourse.setVisibility(View.VISIBLE);
							thirdLineESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.nocourseavailable_participant));
							noMessageCourse.setText(ApplicationUtil.getApplicatioContext().getString(R.string.goto_createcourse));

							noMessageCourse.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v){

									ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelSelectCourseTypeTabFragment",null);

								}
							});
						}
					}
					catch(Exception e)
					{
						ApplicationUtil.loggerInfo(e);
					}
				}
				else
				{
					if(ApplicationConstantBase.BUILD_CONFIG==1 && !ApplicationUtil.checkApplicationPackage(context))
					{
						noCourseMainLayout.setVisibility(View.VISIBLE);

						if(newArrayListArrayList != null && newArrayListArrayList.size() >0)
						{
							noMessageCourse.setVisibility(View.GONE);
							thirdLineESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_participant_message_esp_student));
							navigatetoscreen.setVisibility(View.GONE);
						}
						else
						{	
							noMessageCourse.setVisibility(View.GONE);
							thirdLineESP.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_course_message_esp_student));
							navigatetoscreen.setVisibility(View.VISIBLE);
							navigatetoscreen.setText(getString(R.string.enrollment_button));

							navigatetoscreen.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v){

									ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelThankyouCourseSearchPayment",null);

								}
							});
						}
					}
					else
					{

						liststatustxt.setText(getString(R.string.NO_RECORDS_Participant));

						if(progressDialog != null)
						{
							progressDialog.dismiss();
						}
					}
				}
			}

			// This dismissal covers every branch above, so the earlier conditional dismissal is
			// not needed for correctness.
			if (progressDialog!=null)
				progressDialog.dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ApplicationUtil.loggerInfo(e);
			if (progressDialog!=null)
				progressDialog.dismiss();
		}	

	}

	// Loads the participants of the given course, or of the chat room when opened from the chat list
	public void loadParticipantList(final String globalCourseId,final String chatRoomNameIdValue)
	{
		MLog.info("message participant list called method "+globalCourseId);
		// Stored before the thread starts because onBindViewHolder compares this field with "-10"
		// for every row.
		this.globalCourseId = globalCourseId;
		final String myCourseId = globalCourseId == null || !globalCourseId.equals("-1") ? globalCourseId: "1";
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					availableInternetConnection = ApplicationUtil.checkInternetConn(context);


					// "1" loads every participant, "-10" the admin list, and any other id a single
					// course or chat room.
					if (myCourseId.equals("1"))
					{
						CoursesEntity coursesEntity = new CoursesEntity(context);
						if(ApplicationUtil.checkApplicationDifferenceKey(context)==3)
						{
							participantList = coursesEntity.getAllParticipantList(context, newArrayListArrayList, availableInternetConnection);

						}else
						{
							participantList = coursesEntity.getAllParticipantList(context, newArrayListArrayList, availableInternetConnection);
						}

					}
					else if(myCourseId.equals("-10"))
					{
						CoursesEntity coursesEntity = new CoursesEntity(context);
						participantList = coursesEntity.getAdminParticipantList(context);
					}
					else
					{
						// In a chat room the chatRoomNameIdValue argument selects the room, and
						// the course id only scopes it.
						if(fromChatRoomValue!=null&&fromChatRoomValue.equalsIgnoreCase("chatRoom"))
						{
							UserChatEntity userChatEntity = new UserChatEntity(context);
							participantList = userChatEntity.getAllChatUserParticipantList(context,myCourseId,chatRoomNameIdValue,availableInternetConnection);
						}
						else
						{
							MLog.info("participant list load called == finalCourseID"+myCourseId);
							CourseEntity courseEntityObj = new CourseEntity(myCourseId);
							if(ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG==1)
							{
								participantList = courseEntityObj.getParticipantListESP(context,myCourseId,availableInternetConnection);
							}
							else
							{
								participantList = courseEntityObj.getParticipantList(context,myCourseId,availableInternetConnection);
							}
						}
					}
					if((fromChatRoomValue!=null&&fromChatRoomValue.equalsIgnoreCase("chatRoom")))
					{
						MLog.info("participant inside if == "+progressHandler);
						// If progressHandler has not been created yet, the list is loaded but the
						// view is not rebuilt until a later load.
						if(progressHandler != null){
							progressHandler.sendEmptyMessage(0);
						}else{
							MLog.info("participant inside else progresshandler null == "+progressHandler);
						}

					}
					else
					{
						MLog.info("participant inside else == "+progressHandler);
						if(progressHandler != null){
							progressHandler.sendEmptyMessage(0);
						}else{
							MLog.info("participant inside main else progresshandler null == "+progressHandler);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
					errorhandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); 
	}

	/**
	 * The host activity must implement GetSelected, or the cast throws ClassCastException. The
	 * drawer, toggle and toolbar are taken from the shared ApplicationUtil instance.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
		contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
		myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
		toolbar = ApplicationUtil.getInstance().getToolBar();
		drawer = ApplicationUtil.getInstance().getDrawer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Arguments exist only when created through newInstance. Otherwise bundle stays null and
		// onResume falls back to default course ids.
		if (getArguments() != null) {
			fragmnetName = getArguments().getString("fragmentname");
			bundle 		 = getArguments().getBundle("parameters");

		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Header text and search button live on the shared toolbar, so each entry to this screen
		// resets them.
		view = inflater.inflate(R.layout.talbevel_participant_list_own, container, false);
		currentClassName = TalbevelParticipantListActivity.class.getName();
		((CustomAnimatedImageButton)ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain)).setVisibility(View.VISIBLE);
		((SimpleAlphaAnimatedTextView)ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText)).setText(context.getResources().getString(R.string.message_nav));
		listViewParticipant = (RecyclerView)view.findViewById(R.id.listparticipant);
		noCourseMainLayout = (CustomAnimatedLinearLayout)view.findViewById(R.id.mainParent);
		LinearLayoutManager llm = new LinearLayoutManager(context);
		listViewParticipant.setLayoutManager(llm);
		listViewParticipant.addItemDecoration(new ListDivider(context));
		//retain instance of this fragment
		setRetainInstance(true);

		//for get base class opened drawer menu components
		if(contentDrawerLayout == null){
			// Fallback when onAttach ran before the shared drawer was available. findViewById
			// below would otherwise fail on null.
			contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
		}
		// The course picker lives in the right navigation drawer, not in this layout. onResume
		// reads its adapter, so onCreateView must have run first.
		NavigationView navigationView=(NavigationView)contentDrawerLayout.findViewById(R.id.nav_view_right);
		listView = (ListView)navigationView.findViewById(R.id.course_list_view);
		noMessageESP = (CustomAnimatedTextView)view.findViewById(R.id.txfailedupdatemsg);
		addingMessageESP = (CustomAnimatedTextView)view.findViewById(R.id.secondLineWithImage);
		thirdLineESP = (CustomAnimatedTextView)view.findViewById(R.id.thirdLine);
		noMessageCourse = (CustomAnimatedTextView)view.findViewById(R.id.click_here);
		navigatetoscreen = (CustomAnimatedButton)view.findViewById(R.id.navigateToScreen);
		// The empty-state views start hidden; createParticipantListView decides which ones appear.
		thirdLineESP.setVisibility(View.GONE);
		addingMessageESP.setVisibility(View.GONE);
		noMessageCourse.setVisibility(View.GONE);
		navigatetoscreen.setVisibility(View.GONE);

		manageHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				return false;
			}
		});
		return view;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		checkToolbarSearchViewSwitcher();
		hideSoftKeyBoard();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause(){
		super.onPause();
		checkToolbarSearchViewSwitcher();
		if (progressDialog!=null)progressDialog.dismiss();

		// Stops background chat sync while the screen is not visible; onResume schedules it again
		// through setSchedular.
		if(mTimer != null){
			mTimer.cancel();
			mTimer.purge();
		}
	}
	/**
	 * Binds rows straight from the outer participantList, so any replacement of that list must be
	 * followed by a new adapter or notifyDataSetChanged.
	 */
	public class RecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		public RecycleAdapter(TalbevelParticipantListActivity talbevelParticipantListActivity) {
		}

		@Override
		public int getItemCount() {
			// A null or empty list yields zero rows, so binding is never asked for a position.
			if (participantList != null && participantList.size() > 0)
			{
				MLog.warn("Participant list size ---" + participantList.size());
				return participantList.size();
			}
			else
			{
				MLog.warn("Participant list size is zero");
				return 0;
			}
		}
		class ViewHolder extends RecyclerView.ViewHolder
		{
			CustomAnimatedTextView title;
			CustomAnimatedTextView dateString;
			CustomAnimatedTextView messageStr;
			ImageView icon;
			CustomAnimatedTextView msgCount;
			ImageView sentStatus;
			CustomAnimatedLinearLayout mainParticipantList;
			LinearLayout mainlist;
			CustomAnimatedTextView enrollmentStatus;
			public ViewHolder(View itemView) {
				super(itemView);
				
				title=(CustomAnimatedTextView)itemView.findViewById(R.id.participantname);
				dateString=(CustomAnimatedTextView)itemView.findViewById(R.id.msgdate);
				messageStr=(CustomAnimatedTextView)itemView.findViewById(R.id.lastmsg);
				icon=(ImageView)itemView.findViewById(R.id.participanticon);
				msgCount=(CustomAnimatedTextView)itemView.findViewById(R.id.msgcount);
				sentStatus=(ImageView)itemView.findViewById(R.id.msgstatusicon);
				mainParticipantList=(CustomAnimatedLinearLayout)itemView.findViewById(R.id.mainparticipantList);
				mainlist=(LinearLayout)itemView.findViewById(R.id.mainListRow);
				enrollmentStatus=(CustomAnimatedTextView)itemView.findViewById(R.id.enrollmentStatus);
			}

		}
		/**
		 * Chooses the kid-style icon from role first, then online status; this set is used when
		 * checkApplicationDifferenceKey returns 4. "student" and "studentview" share icons.
		 * "siteadmin" always gets the offline admin icon, and any other role falls back to the
		 * teacher icons.
		 */
		public void messageiconsOFKids(ViewHolder holder,final int position)
		{
			if (participantList.size() > 0 && participantList.get(position).getRole()!=null &&
					(participantList.get(position).getRole().equalsIgnoreCase("student")||participantList.get(position).getRole().equalsIgnoreCase("studentview")))
			{

				if (participantList.size() > 0 && participantList.get(position).getUserType()!=null &&
			      participantList.get(position).getUserType().equalsIgnoreCase("online"))
				{
					holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.student_online_kid));
				}
				else
				{
					holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.student_offline_kid));
				}
			}
			else if (participantList.size() > 0 && participantList.get(position).getRole()!=null&&
					participantList.get(position).getRole().equalsIgnoreCase("student_teacher"))
			{

				if (participantList.size() > 0 && participantList.get(position).getUserType()!=null &&
						participantList.get(position).getUserType().equalsIgnoreCase("online"))
				{
					holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.student_teacher_online_kid));

				}
				else
				{
					holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.student_teacher_ofline_kid));
				}


			}
			else if (participantList.size() > 0 && participantList.get(position).getRole()!=null&&
					participantList.get(position).getRole().equalsIgnoreCase("teacher"))
			{
				if (participantList.size() > 0 && participantList.get(position).getUserType()!=null &&
				      participantList.get(position).getUserType().equalsIgnoreCase("online"))
				{
					holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.teacher_online_kid));
				}
				else
				{
					holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.teacher_offline_kid));
				}
			}
			else if (participantList.size() > 0 && participantList.get(position).getRole()!=null&&
					participantList.get(position).getRole().equalsIgnoreCase("siteadmin"))
			{
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.admin_offline_kid));
			} 
			else if (participantList.size() > 0 &&participantList.get(position).getUserType()!=null && participantList.get(position).getUserType().equalsIgnoreCase("online"))
			{
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.teacher_online_kid));
			} 
			else
			{
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.teacher_offline_kid));
			}
		}

		/**
		 * Same role and status mapping as messageiconsOFKids, using the standard drawables.
		 */
		public void messageiconsOFStudent(ViewHolder holder,final int position)
		{

			if (participantList.size() > 0 && participantList.get(position).getRole()!=null &&
					(participantList.get(position).getRole().equalsIgnoreCase("student")||participantList.get(position).getRole().equalsIgnoreCase("studentview")))
			{

				if (participantList.size() > 0 && participantList.get(position).getUserType()!=null &&
				       participantList.get(position).getUserType().equalsIgnoreCase("online"))
				{
					holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.student_online));
				}
				else
				{
					holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.student_offline));
				}
			}
			else if (participantList.size() > 0 && participantList.get(position).getRole()!=null&&
					participantList.get(position).getRole().equalsIgnoreCase("student_teacher"))
			{

				if (participantList.size() > 0 && participantList.get(position).getUserType()!=null &&
					    participantList.get(position).getUserType().equalsIgnoreCase("online"))
				{
					holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.student_teacher_online));

				}
				else
				{
					holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.student_teacher_ofline));

				}


			}
			else if (participantList.size() > 0 && participantList.get(position).getRole()!=null&&
					participantList.get(position).getRole().equalsIgnoreCase("teacher"))
			{
				if (participantList.size() > 0 && participantList.get(position).getUserType()!=null &&
					    participantList.get(position).getUserType().equalsIgnoreCase("online"))
				{
					holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.teacher_online));

				}
				else
				{
					holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.teacher_offline));

				}
			}
			else if (participantList.size() > 0 && participantList.get(position).getRole()!=null&&
					participantList.get(position).getRole().equalsIgnoreCase("siteadmin"))
			{
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.admin_offline));

			} 
			else if (participantList.size() > 0 &&participantList.get(position).getUserType()!=null &&participantList.get(position).getUserType().equalsIgnoreCase("online"))
			{
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.teacher_online));
			} 
			else
			{
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.teacher_offline));
			}
		}
		/**
		 * Rows are recycled, so every visibility and text set here must be set on each path.
		 * Otherwise a row keeps the state of the participant it last showed. Any exception is
		 * logged and leaves the row partly bound.
		 */
		@Override
		@TargetApi(16)
		public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position){
			try
			{
				final ViewHolder holder = (ViewHolder)holder1;

				holder.mainlist.setBackground(getResources().getDrawable(R.drawable.row_clickcolor));

				MLog.warn("Calling bind view index position " + position);
				if(participantList!=null)
				{  
					String  containerCombine = "";
					// The literal text "null" counts as missing. Example: first "Ana", last "null"
					// gives "Ana"; first null, last "Lee" gives " Lee".
					if (participantList.size() > 0 && participantList.get(position).getFirstName()!=null&&
							!participantList.get(position).getFirstName().equals("null"))
					{
						containerCombine=participantList.get(position).getFirstName(); 
					}
					String enrollmentStatus = "";
					if (participantList.size() > 0 && participantList.get(position).getLastName()!=null &&
							!participantList.get(position).getLastName().equals("null"))
					{
						containerCombine=containerCombine+" "+participantList.get(position).getLastName(); 
						// Enrollment status is read only when a last name is present and the
						// course is not "-10"; otherwise it stays "" and the label is hidden.
						if(!globalCourseId.equals("-10"))
						{
							enrollmentStatus=participantList.get(position).getEnrollmentStatus(); 
						}
					}


					holder.title.setText(containerCombine);
					if(ApplicationUtil.checkApplicationDifferenceKey(context)==4)
					{
						messageiconsOFKids(holder,position);

					}else
					{
						messageiconsOFStudent(holder,position);
					}
					// Chat-room rows show only name and icon; all message fields are hidden.
					if (participantList.size() > 0 &&fromChatRoomValue!=null&&fromChatRoomValue.equalsIgnoreCase("chatRoom"))
					{
						holder.dateString.setVisibility(View.GONE);
						holder.messageStr.setVisibility(View.GONE);
						holder.msgCount.setVisibility(View.GONE);
						holder.sentStatus.setVisibility(View.GONE);
						
					}else
					{
						 
						// Tick icon: an own message shows green when is_sync is "Y" and grey when
						// "N". Someone else's message with a creation time shows right_tri.
						if(participantList.get(position).getFullmessage()!=null && participantList.get(position).getFullmessage().length() >0)
						{
							if (participantList.size() > 0 && participantList.get(position).getMsguseridfrom()!=null && !participantList.get(position).getMsguseridfrom().trim().equals("") &&
									ApplicationUtil.userId.equals(participantList.get(position).getMsguseridfrom())) 
							{
								if (participantList.size() > 0 && participantList.get(position).getMsgis_sync().equals("Y")) {
									holder.sentStatus.setImageDrawable(getResources().getDrawable(R.drawable.right_green));
								} else if (participantList.get(position).getMsgis_sync().equals("N")) {
									holder.sentStatus.setImageDrawable(getResources().getDrawable(R.drawable.right_grey));
								}
							} 
							else if (participantList.size() > 0 && participantList.get(position).getMsgtimecreated()!=null &&!participantList.get(position).getMsgtimecreated().trim().equals("")) 
							{
								holder.sentStatus.setImageDrawable(getResources().getDrawable(R.drawable.right_tri));
							}
						}
						else
						{
							holder.sentStatus.setVisibility(View.GONE); 
						}

						if (participantList.size() > 0 &&participantList.get(position).getFullmessage()!=null && 
								!participantList.get(position).getFullmessage().equals("null") && !participantList.get(position).getFullmessage().equals(""))
						{

							// Line breaks sent as "<br />" become spaces so the preview stays on
							// one line.
							holder.messageStr.setText(participantList.get(position).getFullmessage().toString().replace("<br />", " "));
							holder.sentStatus.setVisibility(View.VISIBLE); 
							holder.dateString.setVisibility(View.VISIBLE); 
							holder.messageStr.setVisibility(View.VISIBLE); 

						}
						else
						{
							holder.sentStatus.setVisibility(View.INVISIBLE); 
							holder.dateString.setVisibility(View.INVISIBLE);
							holder.messageStr.setVisibility(View.INVISIBLE);

						}
						if (participantList.size() > 0 && participantList.get(position).getMsgtype()!=null &&!participantList.get(position).getMsgtype().trim().equals("")&&
								participantList.get(position).getMsgtype().equals("unread"))
						{
							holder.messageStr.setTypeface(null, Typeface.BOLD_ITALIC);
						}
						else
						{
							holder.messageStr.setTypeface(null, Typeface.NORMAL);
						}

						if (participantList.size() > 0 && participantList.get(position).getMsgtimecreated()!=null && !participantList.get(position).getMsgtimecreated().trim().equals(""))
						{
							// getLastAccessText returns a list, and element 1 is the text shown as
							// the date.
							ArrayList<String> date = ApplicationUtil.getLastAccessText(participantList.get(position).getMsgtimecreated(), context);
							holder.dateString.setText(date.get(1));
						}
						else
						{
							holder.dateString.setVisibility(View.INVISIBLE); 
						}
						if (participantList.size() > 0 && participantList.get(position).getMsgCount()!=null &&
								!participantList.get(position).getMsgCount().trim().equals(""))
						{
							// A non-numeric count throws NumberFormatException, which the outer
							// catch logs, leaving the rest of this row unbound.
							if (Integer.parseInt(participantList.get(position).getMsgCount()) > 0)
							{
								holder.title.setTextColor(getResources().getColor(R.color.color_green));
								holder.msgCount.setVisibility(View.VISIBLE);
								holder.messageStr.setTypeface(null, Typeface.BOLD_ITALIC);
								holder.msgCount.setText(participantList.get(position).getMsgCount());
							}   
							else  
							{
								holder.title.setTextColor(getResources().getColor(R.color.primary_textcolor));
								holder.msgCount.setVisibility(View.GONE);
							}
						}
						else
						{
							holder.title.setTextColor(getResources().getColor(R.color.primary_textcolor));
							holder.msgCount.setVisibility(View.GONE);
						}

						if(ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG==1){
							// Only "free" and "paid" get a label; any other value hides it.
							if(enrollmentStatus.equals("free"))
							{
								holder.enrollmentStatus.setText(getResources().getString(R.string.free));
								holder.enrollmentStatus.setVisibility(View.VISIBLE);
								holder.enrollmentStatus.setTextColor(getResources().getColor(R.color.color_orange));


							}
							else
								if(enrollmentStatus.equals("paid"))
								{
									holder.enrollmentStatus.setText(getResources().getString(R.string.paid));
									holder.enrollmentStatus.setVisibility(View.VISIBLE);
									holder.enrollmentStatus.setTextColor(getResources().getColor(R.color.color_green));

								}
								else
								{
									holder.enrollmentStatus.setVisibility(View.GONE);
								}
						}
						else
						{
							holder.enrollmentStatus.setVisibility(View.GONE);
						}
						// Runs after the visibility changes above, so this block decides
						// sentStatus's final state for the row.
						if(participantList.get(position).getFullmessage()!=null && participantList.get(position).getFullmessage().length() >0){

							if (participantList.size() > 0 && participantList.get(position).getMsguseridfrom()!=null && !participantList.get(position).getMsguseridfrom().trim().equals("") &&
									ApplicationUtil.userId.equals(participantList.get(position).getMsguseridfrom())) 
							{
								if (participantList.size() > 0 && participantList.get(position).getMsgis_sync().equals("Y")) {
									holder.sentStatus.setImageDrawable(getResources().getDrawable(R.drawable.right_green));
								} else if (participantList.get(position).getMsgis_sync().equals("N")) {
									holder.sentStatus.setImageDrawable(getResources().getDrawable(R.drawable.right_grey));
								}
							} 
							else if (participantList.size() > 0 && participantList.get(position).getMsgtimecreated()!=null &&!participantList.get(position).getMsgtimecreated().trim().equals("")) 
							{
								holder.sentStatus.setImageDrawable(getResources().getDrawable(R.drawable.right_tri));
							}else
							{
								holder.sentStatus.setVisibility(View.INVISIBLE); 
							}
						}else
						{
							holder.sentStatus.setVisibility(View.INVISIBLE); 
						}
					}


					if(participantList.size() > 0)
					{
						final String  senderName = participantList.get(position).getFirstName()+" "+participantList.get(position).getLastName();
						final String  userIdFrom = participantList.get(position).getParticipantId();
						final String  role = participantList.get(position).getRole();	
						final String msgCount = participantList.get(position).getMsgCount();
						// A tap opens the message screen for this participant, then logs one read
						// event per unread message.
						holder.mainParticipantList.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) 
							{
								Bundle bundle = new Bundle();
								bundle.putString("sendername", senderName);
								// The current user is sent as the sender and the tapped
								// participant as the recipient.
								bundle.putString("userIdFrom", ApplicationUtil.userId);
								bundle.putString("userIdTo", userIdFrom);
								bundle.putString("msgtime", null);
								if(selectedCourseId.equals("-10"))
								{
									bundle.putBoolean("adminActiveFlag", true);
								}
								else
								{
									bundle.putBoolean("adminActiveFlag", false);
								}

								bundle.putString("activityType", "SendMessageActivity");
								bundle.putString("userrole", role);
								bundle.putString("unreadCount", msgCount);
								// Read when tapped, not when bound, so these see whichever
								// participantList is current at that moment.
								bundle.putString("courseSelected", participantList.get(position).getCourseId());
								bundle.putString("screenUIFor", "messages");
								bundle.putString("mod_name", participantList.get(position).getModName());
								bundle.putString("modname", "message");
								ApplicationUtil.openTeacherStudentNavigationFragment(context,"TalbevelMessageCommentFragment",bundle);

								if (participantList.size() > 0 && participantList.get(position).getMsgCount()!=null &&
										!participantList.get(position).getMsgCount().trim().equals(""))
								{
									if (Integer.parseInt(participantList.get(position).getMsgCount()) > 0)
									{
										if(messageServerIdArrayList!=null&& messageServerIdArrayList.size() > 0)
										{
											// One log row per unread message. Example: count "3"
											// gives three rows, using server ids 0 to 2 while the
											// id list is long enough and empty ids after that.
											for (int i=0; i<Integer.parseInt(participantList.get(position).getMsgCount()); i++)
											{
												long createdTime = ApplicationUtil.getCurrentUnixTime();
												String 	userId = ApplicationUtil.userId;
												String 	componentId = "";
												String 	componentIdref = "";
												if(messageServerIdArrayList.size()>i)
												{
													componentId = messageServerIdArrayList.get(i).get(0);
													componentIdref = messageServerIdArrayList.get(i).get(0);
												}
												String 	event_name = getResources().getString(R.string.eventNameLog_ParticipantListAct);
												String 	function_type = getResources().getString(R.string.moduleActionTypeOne_ParticipantListAct);

												ApplicationUtil.getDevicesavedAllLogsinDB(context,createdTime, userId, componentId, event_name, function_type, componentIdref);	
											}
										}
									}

								}
							}
						});
					}


				} }catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){

			// The last inflated row is also kept in itemLayoutView; each holder gets its own view.
			itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.talbevel_participant_list_row,viewGroup,false);
			return new ViewHolder(itemLayoutView);
		}
	}
	/**
	 * MLog is first assigned here, and the load handlers are created before any load starts.
	 * Methods that log or post results therefore depend on onResume having run.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		MLog=Logger.getLogger(TalbevelParticipantListActivity.class);
		MLog.info("message participant list called");
		sendAnalyticsData("Participant List");
		if(getSelected != null)
		{
			getSelected.getSelectedFragmentName(14, false);
			getSelected.getSelectedFragmentName(14, this);
		}
		((CustomAnimatedImageButton)ApplicationUtil.getInstance().getToolBar().findViewById(R.id.liveBtn)).setVisibility(View.GONE);
		// The drawer list must carry a CourseListAdapter; its course list drives the selection
		// below.
		final CourseListAdapter adapter = (CourseListAdapter) listView.getAdapter();


		errorhandler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg) {
				if (progressDialog!=null)progressDialog.dismiss();
				return false;
			}
		});
		compeltionProgressHandler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				printLog.logValue("participant list"," compeltionProgressHandler called");
				participantList = (List<ParticipantListDTO>) msg.obj;
				if(mParticipantListAdapter != null && participantList.size() > 0)
				{
					 blanklayout.setVisibility(View.GONE);
					 mParticipantListAdapter.notifyDataSetChanged();
				}else{

					liststatustxt.setText(R.string.nocourseavailable_participant);
					 blanklayout.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
		progressHandler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				createParticipantListView();
				return false;
			}
		});

		// A chat-room bundle supplies course and room ids. Without a bundle the default is "-10"
		// ("Admin") in the BUILD_CONFIG 1 package build and "1" ("All") otherwise.
		if(bundle !=null){

			courseName = bundle.getString("courseName");
			courseId = bundle.getString("courseID");
			fromChatRoomValue = bundle.getString("fromUserChatList");
			chatRoomNameIdValue = bundle.getString("chatRoomNameId","-1");  
			printLog.logValue("pariticipant list "," "+courseName+" "+courseId);

			if(fromChatRoomValue!=null&&fromChatRoomValue.equalsIgnoreCase("chatRoom"))
			{
				ApplicationUtil.getInstance().setCourseSelected(String.valueOf(courseId));
			}
		}
		else
		{

			if(ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG==1){
				courseId = "-10";
				courseName = "Admin";
			}else
			{
				courseId = "1";
				courseName = "All";
			}
		}
		// Each course row holds its id at index 1. If the stored selection matches no row, nothing
		// is loaded here.
		newArrayListArrayList = adapter.getRows();
		if (ApplicationUtil.getInstance().getCourseSelected()!=null)
		{
			for (int i=0; i<newArrayListArrayList.size(); i++)
			{
				if (newArrayListArrayList.get(i).get(1).equals(ApplicationUtil.getInstance().getCourseSelected()))
				{
					listSelectedPostion = i;
					selectedCourseId = newArrayListArrayList.get(i).get(1);
					if((fromChatRoomValue!=null&&fromChatRoomValue.equalsIgnoreCase("chatRoom"))) 
					{
						// A chat room loads by the bundle's courseId and room id, not by the
						// matched row.
						loadParticipantList(courseId,chatRoomNameIdValue);
					}
					else
					{
						loadParticipantList(newArrayListArrayList.get(i).get(1),null);
					}
					break;
				}
			}
		}
		else
		{
			listSelectedPostion = 0;
			if(ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG==1){
				selectedCourseId = "-10";
				loadParticipantList(selectedCourseId,null);
			}else
			{
				selectedCourseId = "1";
				loadParticipantList(selectedCourseId,null);
			}
		}


		// on row click course list select from drawer
		listView.setItemChecked(listSelectedPostion,true);
		// Drawer course tap: reset colours, highlight the tapped row, reload the participants. A
		// null or "0" id leaves courseID at 0, and a non-numeric id throws from parseInt.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				courseID = 0;
				CheckedTextView  item = ((CheckedTextView)view);
				for(int i=0; i<listView.getCount(); i++)
				{
					// getChildAt covers only on-screen rows; null children are skipped.
					CheckedTextView item1 =  (CheckedTextView) listView.getChildAt(i);
					if(item1!=null)
						item1.setTextColor(ContextCompat.getColor(context, R.color.primary_textcolor));
				}

				listView.invalidate();
				if(item!=null)
				{

					item.setTextColor(ContextCompat.getColor(context, R.color.color_green));
					String myCurrentcourseSelected = item.getText().toString();
					sendAnalyticEventDataFireBase("Message Participant List","","messages",myCurrentcourseSelected,"action_performed");

					ArrayList<String> course_item = (ArrayList<String>) parent.getItemAtPosition(position);
					if(course_item.get(1)!=null && !course_item.get(1).equalsIgnoreCase("0"))
					{
						courseID=Integer.parseInt(course_item.get(1)); 
					}
				}
				listSelectedPostion = position;
				listView.setItemChecked(listSelectedPostion, true);
				selectedCourseId=Integer.toString(courseID);

				// The selection is stored globally only when fromChatRoomValue is set and is not
				// "chatRoom".
				if(fromChatRoomValue!=null && !fromChatRoomValue.equalsIgnoreCase("chatRoom")){
					ApplicationUtil.getInstance().setCourseSelected(String.valueOf(courseID));
				}

				loadParticipantList(String.valueOf(courseID),null);
				contentDrawerLayout.closeDrawers();

			}
		});

		// Starts the non-chat sync once fetchcourseListFromDBSchedular has filled courseIDAll.
		schedularHandler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg) {
				if (courseIDAll!=null&&courseIDAll.length()>0)
				{	
					setSchedular(false, chatRoomNameIdValue, courseIDAll);
				}
				return false;
			}
		});

		// A chat room starts its timer at once; otherwise the course ids are fetched first.
		if(fromChatRoomValue!=null&&fromChatRoomValue.equalsIgnoreCase("chatRoom"))
		{
			setSchedular(true,chatRoomNameIdValue,courseId);
		}
		else
		{
			fetchcourseListFromDBSchedular();
		}

		updateNewNotification();

		sendAnalyticEventDataFireBase("Message Participant List","","messages","Participant List","view_screen");

	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onStop(){
		// Clearing the selection means the next onResume uses the default course unless a
		// chat-room bundle sets it again.
		ApplicationUtil.getInstance().setCourseSelected(null);
		setRetainInstance(true);
		super.onStop();
	}




	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	int courseID = 0;
	/**
	 * Only the refresh-participant action reloads. A chat room reloads its full list, and any
	 * other screen reloads only the completion data for the selected course.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if(intent.getAction().equals("com.broadcasttest.refreshparticipant"))
			{
				MLog.info("participant list  intent received === "+selectedCourseId+ " courseid is == "+courseId);
				if(fromChatRoomValue!=null&&fromChatRoomValue.equalsIgnoreCase("chatRoom"))
				{
					MLog.info("participant list fromchatroom courselist === "+courseId);
					loadParticipantList(courseId,chatRoomNameIdValue);
				}
				else
				{
					MLog.info("participant list selectedCourseId === "+selectedCourseId);
					loadParticipantCompletionList(selectedCourseId);
				}
			}
			else
			{  
				MLog.info("participant list else intent received");
			}
		}
	};
}
