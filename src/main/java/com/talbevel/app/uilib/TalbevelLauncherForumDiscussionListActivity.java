/*
 * Shows the forums the user can reach in a list inside a right-side navigation drawer, and the
 * discussions of the chosen forum in a RecyclerView, reading both from local database entities
 * away from the main thread. onCreateView reads the parameters bundle, sets up the toolbar buttons
 * and the handlers, finds the drawer list and starts GetCourseData. That task fills the drawer
 * list, picks a forum and calls loadForumDiscussionList. The load's worker thread passes its
 * result through progressHandler to createForumDiscussionListView. The courseId and forumId fields
 * are shared state: the bundle, the task and drawer clicks write them, and the add-discussion
 * dialog and the local broadcast receiver read them, so a "com.course.forum.screen" broadcast
 * received while the screen is resumed reloads the current forum.
 */
package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.entities.NotificationEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.adapters.CourseListAdapter;
import app.adapters.DrawerToggleHelper;
import app.adapters.ForumListAdapter2;

import java.util.ArrayList;

/**
 * Holds the selected forum and course ids as fields so that drawer clicks, the background loads,
 * the broadcast reload and the add-discussion dialog all act on the same forum.
 */
public class TalbevelLauncherForumDiscussionListActivity extends TalbevelModuleSearchImplActivity {

	private String courseId;
	private String forumname;

	Bundle bundle = null;

	public String userRole;
	/**
	 * Static, so this value and clickedViewPosition are shared by every instance; both are handed
	 * unchanged to each ForumListAdapter2 built here.
	 */
	private static View clickedViewId = null;
	private static int clickedViewPosition = -1;
	CustomAnimatedTextView noCourseCreateCourseBtn;
	private CustomAnimatedTextView warningMessageText;
	private RelativeLayout waringMessageLinnerLayout;
	private CustomAnimatedLinearLayout maincourseList;
	CustomAnimatedButton noForumbtn;
	private TextView forumNavigationText;

	public String lockStatus;
	public String lockMessage;

	/**
	 * Instance variables for Forum Discussion List
	 */
	public RecyclerView forumDiscussionListView;
	/**
	 * Written on the load thread as the discussion count in brackets, so 5 discussions give "(5)".
	 */
	public String forumlistCountTextValue;
	private Context context;
	/**
	 * This list is built on a worker thread in loadForumDiscussionList, assigned in progressHandler
	 * and read on the main thread in createForumDiscussionListView.
	 */
	private ArrayList<ArrayList<String>> forumDiscussionDbList = new ArrayList<ArrayList<String>>();
	private ImageButton toolbarAddDiscussionButton;

	/**
	 * forum ID string
	 */
	private String forumId = "0";

	/**
	 * Course name
	 */

	private String courseName;
	/**
	 * Rebuilt on each render, never updated in place.
	 */
	ForumListAdapter2 launcherForumDisscusionAdapter;
	/**
	 * from link activity string name
	 */
	private String fromLinkActivityValue;
	/**
	 * list index number
	 */
	private int listSelectedPostion = 0;
	/**
	 * Forum rows from ForumEntity; each row holds the forum id at index 0, the name sent to
	 * analytics at index 1 and the course id at index 2.
	 */
	ArrayList<ArrayList<String>> listDBarrayListArrayList;

	/**
	 * Only one progress dialog is kept, so a new load first dismisses the one shown by the
	 * previous load.
	 */
	private ProgressDialog progressDialog;
	protected Handler handler;
	/**
	 * All three handlers are created in onCreateView on the main thread, so messages sent from
	 * worker threads run their UI work there.
	 */
	private Handler progressHandler, errorHandler, manageHandler;

	/**
	 * Rows read back from the drawer list's adapter, so a click position indexes the same rows the
	 * list shows.
	 */
	private ArrayList<ArrayList<String>> newArrayListArrayList;
	/**
	 * Set by GetCourseData once the forum query returns; it chooses between the empty-state
	 * messages and the forum list in showForumRightNavigationDrawer.
	 */
	private boolean noForumAvailable = false;
	/**
	 * These three block ids are read only when the bundle has a non-null "fromScreen" and no
	 * "activityType"; GetCourseData then uses them to fetch the forums of one block.
	 */
	private String courseIdBlock;
	private String topicIdBlock;
	private String blockIdBlock;

	ListView listView;
	View view;

	String fragmnetName;
	TalbevelDirectionHelpImplActivity.GetSelected getSelected;
	DrawerLayout drawer, contentDrawerLayout;
	Toolbar toolbar;
	DrawerToggleHelper myCustomToggleListener;

	/**
	 * Packs the screen name under "fragmentname" and the caller's bundle under "parameters";
	 * onCreate reads both back.
	 */
	public static TalbevelLauncherForumDiscussionListActivity newInstance(String s, Bundle bundle) {
		TalbevelLauncherForumDiscussionListActivity f = new TalbevelLauncherForumDiscussionListActivity();
		Bundle args = new Bundle();
		args.putString("fragmentname", s);
		args.putBundle("parameters", bundle);
		f.setArguments(args);
		return f;
	}

	/**
	 * On open add discussion dialog.
	 */
	private void openAddDiscussionDialog() {
		// isStudentView shows its own alert and returns true for a student view, in which case the
		// add-discussion flow is skipped.
		if (!isStudentView()) {
			createConfirmDialog();
		}
	}

	/**
	 * Show Component.
	 */
	private void showForumRightNavigationDrawer() {
		// With no forums, the message depends on the course count, the package check and the build
		// config. For example, with zero courses, a passing package check, BUILD_CONFIG 1 and
		// IS_COURSE_CREATOR set, the warning is shown with a button that opens the course-type
		// selection screen.
		if (noForumAvailable) {

			CourseEntity courseEntity = new CourseEntity();
			int courseCount = courseEntity.getCourseCount();
			if (courseCount == 0) {
				if (ApplicationUtil.checkApplicationPackage(context)) {
					if (ApplicationConstantBase.BUILD_CONFIG == 1 && ApplicationConstantBase.IS_COURSE_CREATOR) {
						waringMessageLinnerLayout.setVisibility(View.VISIBLE);
						warningMessageText.setText(ApplicationUtil.getLabelString(R.string.forum_list_message_when_no_course_created_in_teacher, new String[] { "forums", "course", "confactivities" }, 3, true));
						noCourseCreateCourseBtn.setText(ApplicationUtil.getLabelString(R.string.goto_createcourse, new String[] { "course" }, 1, true));
						noCourseCreateCourseBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelSelectCourseTypeTabFragment", null);
							}
						});
					} else {
						noCourseCreateCourseBtn.setVisibility(View.GONE);
						waringMessageLinnerLayout.setVisibility(View.VISIBLE);
						warningMessageText.setText(ApplicationUtil.getLabelString(R.string.forum_nomore, new String[] { "forum" }, 1, true));
					}
				} else {
					// When the package check fails and BUILD_CONFIG is 1, the enrollment button
					// opens the course search and payment screen instead of the create-course
					// button.
					if (ApplicationConstantBase.BUILD_CONFIG == 1) {
						waringMessageLinnerLayout.setVisibility(View.VISIBLE);
						warningMessageText.setText(ApplicationUtil.getLabelString(R.string.no_course_forum_esp_student, new String[] { "forums", "course" }, 1, true));
						noCourseCreateCourseBtn.setVisibility(View.GONE);
						noForumbtn.setVisibility(View.VISIBLE);
						noForumbtn.setText(R.string.enrollment_button);

						noForumbtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelThankyouCourseSearchPayment", null);
							}
						});
					} else {
						noCourseCreateCourseBtn.setVisibility(View.GONE);
						waringMessageLinnerLayout.setVisibility(View.VISIBLE);
						warningMessageText.setText(ApplicationUtil.getLabelString(R.string.forum_nomore, new String[] { "forum" }, 1, true));
					}
				}
			} else {
				// Courses exist but none has a forum, so only a message is shown and the
				// create-course button is hidden.
				if (!ApplicationUtil.checkApplicationPackage(context)) {
					if (ApplicationConstantBase.BUILD_CONFIG == 1) {
						noCourseCreateCourseBtn.setVisibility(View.GONE);
						waringMessageLinnerLayout.setVisibility(View.VISIBLE);
						warningMessageText.setText(ApplicationUtil.getLabelString(R.string.no_forum_esp_student, new String[] { "forums", "teacher", "course" }, 3, true));
						noCourseCreateCourseBtn.setVisibility(View.GONE);
					} else {
						noCourseCreateCourseBtn.setVisibility(View.GONE);
						waringMessageLinnerLayout.setVisibility(View.VISIBLE);
						warningMessageText.setText(ApplicationUtil.getLabelString(R.string.forum_nomore, new String[] { "forum" }, 1, true));
					}
				} else {
					noCourseCreateCourseBtn.setVisibility(View.GONE);
					waringMessageLinnerLayout.setVisibility(View.VISIBLE);
					if (ApplicationConstantBase.BUILD_CONFIG == 1) {
						// This variant fills six labels and lower-cases the whole message.
						warningMessageText.setText(ApplicationUtil.getLabelString(R.string.forum_list_message_when_course_created_but_not_published_in_teacher, new String[] { "forums", "course", "topic", "forum", "concept", "confactivities" }, 6).toLowerCase());
					} else {
						warningMessageText.setText(ApplicationUtil.getLabelString(R.string.forum_nomore, new String[] { "forum" }, 1, true));
					}
				}
			}

		} else {
			// Forums exist: the warning is hidden, and the add button is shown only when the
			// drawer adapter holds rows.
			waringMessageLinnerLayout.setVisibility(View.GONE);
			// Relies on GetCourseData having already set a CourseListAdapter on the drawer list
			// before calling this method.
			CourseListAdapter adapter = (CourseListAdapter) listView.getAdapter();
			newArrayListArrayList = adapter.getRows();
			if (newArrayListArrayList != null && newArrayListArrayList.size() > 0) {
				toolbarAddDiscussionButton.setVisibility(View.VISIBLE);
			} else {
				toolbarAddDiscussionButton.setVisibility(View.GONE);
			}
			// When a course selection is remembered, each row whose forum id equals the remembered
			// forum updates the selection and ids and starts a load; if several rows match, the
			// last one decides what ends up shown.
			if (ApplicationUtil.getInstance().getCourseSelected() != null) {


				for (int i = 0; i < newArrayListArrayList.size(); i++) {
					if (newArrayListArrayList.get(i).get(0).equals(ApplicationUtil.getInstance().getForumSelected())) {
						listSelectedPostion = i;
						courseId = newArrayListArrayList.get(i).get(2);
						forumId = newArrayListArrayList.get(i).get(0);
						sendAnalyticEventDataFireBase("Forum Discussion Launcher List", "", "forum", newArrayListArrayList.get(i).get(1), "action_performed");
						loadForumDiscussionList(newArrayListArrayList.get(i).get(2), newArrayListArrayList.get(i).get(0));
					}
				}
			}


			listView.setItemChecked(listSelectedPostion, true);
			// A click resets the colour of the list rows, marks the clicked row green, stores the
			// ids both in the fields and in the ApplicationUtil singleton, closes the drawer and
			// then loads that forum's discussions.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					sendAnalyticEventDataFireBase("Forum Discussion Launcher List", "", "forum", newArrayListArrayList.get(i).get(1), "action_performed");
					CheckedTextView textChild = (CheckedTextView) view;
					for (int itemPosition = 0; itemPosition < listView.getCount(); itemPosition++) {

						// getChildAt only returns rows currently on screen and gives null past
						// them, so the loop runs to getCount but skips the nulls.
						CheckedTextView textChild2 = (CheckedTextView) listView.getChildAt(itemPosition);
						if (textChild2 != null) {
							textChild2.setTextColor(ContextCompat.getColor(context, R.color.black));
						}
					}

					listView.invalidate();
					String course_id = null;
					String forum_id = null;
					if (textChild != null) {

						textChild.setTextColor(ContextCompat.getColor(context, R.color.color_green));

						textChild.getText().toString();
						ArrayList<String> clickedListRow = (ArrayList<String>) adapterView.getItemAtPosition(i);
						forumId = forum_id = clickedListRow.get(0);
						courseId = course_id = clickedListRow.get(2);


					}
					listSelectedPostion = i;
					listView.setItemChecked(listSelectedPostion, true);
					// Storing the choice in the singleton is what lets
					// showForumRightNavigationDrawer select this forum again on a later visit.
					ApplicationUtil.getInstance().setCourseSelected(String.valueOf(course_id));
					ApplicationUtil.getInstance().setForumSelected(String.valueOf(forum_id));
					contentDrawerLayout.closeDrawers();

					loadForumDiscussionList(course_id, forum_id);
				}
			});
		}

	}

	/**
	 * Reads the role for the current courseId from UserEntity, taking the first column of the
	 * first row; with no rows, a null courseId or an exception, userRole keeps its previous value
	 * before studentView checks it.
	 */
	private boolean isStudentView() {
		if (courseId != null) {
			UserEntity userEntity = new UserEntity();
			try {
				ArrayList<ArrayList<String>> userRoles = userEntity.getUserRole(courseId);
				if (userRoles != null && userRoles.size() > 0) {
					userRole = userRoles.get(0).get(0);
					userRole = ApplicationUtil.isUserRoleNull(userRole);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return studentView(userRole, context);
	}

	/**
	 * Student View.
	 *
	 * @param userRole the user role
	 * @param ctx      the ctx
	 * @return true, if successful
	 */
	private boolean studentView(String userRole, Context ctx) {
		// Matches "studentview" in any case, shows an alert that can't be cancelled and whose OK
		// button only closes it, and returns true so that callers stop.
		if (userRole != null && !userRole.isEmpty() && userRole.equalsIgnoreCase("studentview")) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
			alertDialogBuilder.setMessage(ctx.getString(R.string.txtStudentVeiwMsg));
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton(ctx.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			return true;
		}
		return false;
	}

	/**
	 * method to load All forum data in Separate Thread.
	 */
	public void loadForumDiscussionList(final String courseId, final String forumId) {
		// Dismissing first keeps repeated loads, from drawer clicks or broadcasts, from stacking
		// progress dialogs.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = ProgressDialog.show(context, "", getString(R.string.PROGRESS_MSG));
		// The database read runs on a plain thread; its result only reaches the UI through
		// progressHandler, which runs on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					ArrayList<ArrayList<String>> discussionList = new ArrayList<ArrayList<String>>();
					// A null or "0" id skips the query and leaves the list empty, which leads
					// createForumDiscussionListView to its empty-state branch.
					if (courseId != null && forumId != null && !courseId.equalsIgnoreCase("0") && !forumId.equalsIgnoreCase("0")) {
						ForumEntity discussionListEntity = new ForumEntity(courseId, forumId, context);
						printLog.logValue("forum discussion list", "intent forum entity-----> " + TalbevelLauncherForumDiscussionListActivity.this.forumId);
						//forum discussion list from database
						discussionList = discussionListEntity.getForumDiscussion();

					}
					printLog.logValue("forum discussion ", "forum discussion list is--> " + discussionList.size());
					int listSizeCount = discussionList.size();
					forumlistCountTextValue = "(" + listSizeCount + ")";
					printLog.logValue("forum discussion list", "forum discussion  added list size is---" + forumlistCountTextValue);

					// The list travels as the message object, and progressHandler casts it back.
					progressHandler.obtainMessage(0, discussionList).sendToTarget();
				} catch (Exception ex) {
					// On failure only the progress dialog is dismissed; the previously shown
					// discussions stay on screen.
					errorHandler.sendEmptyMessage(0);
					printLog.logException(ex);
				}
			}
		}).start();
	}


	/**
	 * Creating ForumDiscussion list view.
	 */
	public void createForumDiscussionListView() {
		printLog.logValue("forum discussion list", "rendering forum discussionList.....");


		/**
		 * If Forum Discussion list from database have list item
		 */
		if (forumDiscussionDbList != null && forumDiscussionDbList.size() > 0) {

			waringMessageLinnerLayout.setVisibility(View.GONE);
			maincourseList.setVisibility(View.GONE);
			forumDiscussionListView.setVisibility(View.VISIBLE);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
			forumDiscussionListView.setLayoutManager(linearLayoutManager);
			toolbarAddDiscussionButton.setVisibility(View.VISIBLE);
			// The divider is added only when there is none yet, so repeated renders don't stack
			// dividers.
			if (forumDiscussionListView.getItemDecorationCount() == 0) {
				forumDiscussionListView.addItemDecoration(new ListDivider(context));
			}

			printLog.logValue("activity list class", "updateSpinHandler started");
			// A fresh adapter is built with the current ids and names, so it always reflects the
			// forum that was just loaded.
			launcherForumDisscusionAdapter = new ForumListAdapter2(TalbevelLauncherForumDiscussionListActivity.this, context, forumDiscussionDbList, clickedViewId, clickedViewPosition, courseId, forumId, fromLinkActivityValue, courseName, forumname, listDBarrayListArrayList, bundle);
			forumDiscussionListView.setAdapter(launcherForumDisscusionAdapter);


		} else {
			// With an empty list, BUILD_CONFIG 1 combined with a failing package check shows a
			// no-discussion message; any other case shows the placeholder layout and hides the add
			// button.
			if (ApplicationConstantBase.BUILD_CONFIG == 1 && !ApplicationUtil.checkApplicationPackage(context)) {
				noCourseCreateCourseBtn.setVisibility(View.GONE);
				waringMessageLinnerLayout.setVisibility(View.VISIBLE);
				warningMessageText.setText(R.string.no_disscusion_esp_student);
				noCourseCreateCourseBtn.setVisibility(View.GONE);
			} else {
				forumDiscussionListView.setVisibility(View.GONE);
				printLog.logValue("forum discussion list", "rendering.....");
				printLog.logValue("forum discussion list", "inside list else");
				maincourseList.setVisibility(View.VISIBLE);
				toolbarAddDiscussionButton.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Method displayDiscussionNotSyncedDialog
	 * to shows alert.
	 */
	public void displayDiscussionNotSyncedDialog() {
		// Shows an informational alert that can't be cancelled, with an OK button that only closes
		// it.
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setMessage(ApplicationUtil.getLabelString(R.string.FORUM_POST_NOT_VIEW, new String[]{"forumdiscussions"}, 1, true));
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(R.string.oktext, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		alertDialogBuilder.show();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
		currentClassName = TalbevelLauncherForumDiscussionListActivity.class.getName();
		contentDrawerLayout = ApplicationUtil.getInstance().getContentDrawer();
		myCustomToggleListener = ApplicationUtil.getInstance().getContentToggle();
		toolbar = ApplicationUtil.getInstance().getToolBar();
		drawer = ApplicationUtil.getInstance().getDrawer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes arguments were set, as newInstance does.
		fragmnetName = getArguments().getString("fragmentname");
		/**
		 * use the nested parameters bundle, falling back to the arguments themselves
		 */
		bundle = getArguments().getBundle("parameters");
		if (bundle == null) {
			bundle = getArguments();
		}


	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.talbevel_all_forum_discussion, container, false);
		maincourseList = (CustomAnimatedLinearLayout) view.findViewById(R.id.maincourseList);
		// The grey add image and the toolbar add button both lead to openAddDiscussionDialog.
		ImageView addDiscussionGrayImage = (CustomAnimatedImageViewLayout) view.findViewById(R.id.adddiscussion_gray_imageView);

		waringMessageLinnerLayout = (RelativeLayout) view.findViewById(R.id.waring_message_linner_layout);
		warningMessageText = (CustomAnimatedTextView) view.findViewById(R.id.txtwaringupdatemsg);
		noCourseCreateCourseBtn = (CustomAnimatedTextView) view.findViewById(R.id.navigateToScreen);
		try {
			// The toolbar is shared with other screens, so its search button, title and add button
			// are set up again each time this view is created.
			if (ApplicationUtil.getInstance().getToolBar() != null) {
				CustomAnimatedImageButton toolbarSearchButton = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
				toolbarSearchButton.setVisibility(View.VISIBLE);

				TextView toolbarHeaderText = (SimpleAlphaAnimatedTextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
				//Toolbar Header Discussion Add Button
				toolbarAddDiscussionButton = (ImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderButton1);
				// A difference key of 4 selects the add_discussion_kid drawable; any other value
				// uses add_discussion.
				if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
					toolbarAddDiscussionButton.setBackground(getResources().getDrawable(R.drawable.add_discussion_kid));
				} else {
					toolbarAddDiscussionButton.setBackground(getResources().getDrawable(R.drawable.add_discussion));
				}
				toolbarAddDiscussionButton.setContentDescription(getString(R.string.create_discussion));
				toolbarAddDiscussionButton.setVisibility(View.VISIBLE);
				toolbarHeaderText.setText(ModuleLabelSingleton.getModuleLabelHashMap().get("discussion"));

			}

			// Returning false lets the Handler's own handleMessage run as well.
			errorHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message arg0) {
					printLog.logValue("forum discussion list", "error handler called");
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					return false;
				}
			});


			// When "activityType" is present, forumId comes from "forumId" instead of "forum_id".
			if (bundle != null) {
				fromLinkActivityValue = bundle.getString("fromLinkActivity");
				courseId = bundle.getString("courserIdString");
				printLog.logValue("forum discussion list", "course id is--> " + courseId);
				courseName = bundle.getString("courseName");
				forumId = bundle.getString("forum_id");
				printLog.logValue("forum discussion list", "intent forumID---> " + forumId);
				forumname = bundle.getString("forumname");
				if (bundle.containsKey("activityType")) {
					forumId = bundle.getString("forumId");
				} else {
					if (bundle.containsKey("fromScreen") && bundle.getString("fromScreen") != null) {
						courseIdBlock = bundle.getString("courseId");
						topicIdBlock = bundle.getString("topicId");
						blockIdBlock = bundle.getString("blockId");
					}
				}

			}

			// onPostExecute is posted to the main thread, so it runs only after this method has
			// returned and progressHandler, listView and the other views have been assigned.
			new GetCourseData().execute();

			// Stores the loaded list before rendering, because createForumDiscussionListView reads
			// the field and not the message.
			progressHandler = new Handler() {
				@SuppressLint("NewApi")
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					printLog.logValue("forum discussion list", "render list progress handler called--");
					forumDiscussionDbList = (ArrayList<ArrayList<String>>) msg.obj;
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// create ForumList view for render forum discussion list
					createForumDiscussionListView();
				}
			};

			ApplicationUtil.setUpUIForHideKeyboard(view.findViewById(R.id.linearAllForumDiscuss), getActivity());

			forumDiscussionListView = (RecyclerView) view.findViewById(R.id.forumdiscussionlist);

			toolbarAddDiscussionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openAddDiscussionDialog();
				}
			});
			addDiscussionGrayImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openAddDiscussionDialog();
				}
			});
			// noForumbtn is looked up only for BUILD_CONFIG 1, and the no-forum branch that uses
			// it is gated by the same check.
			if (ApplicationConstantBase.BUILD_CONFIG == 1) {
				noForumbtn = (CustomAnimatedButton) view.findViewById(R.id.navigate);
			}
			// Runs after updateNewNotification finishes and clears the action-view text of menu
			// item 22 in the main navigation.
			manageHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message m) {

					forumNavigationText = (TextView) ApplicationUtil.getMainNavigationView().getMenu().findItem(22).getActionView();
					forumNavigationText.setText("");
					return false;
				}
			});

		} catch (Exception ex) {
			printLog.logException(ex);

		}
		// The drawer list comes from the drawer cached in onAttach, or else from the singleton's
		// current drawer.
		if (contentDrawerLayout != null) {
			NavigationView navigationView = (NavigationView) contentDrawerLayout.findViewById(R.id.nav_view_right);
			listView = (ListView) navigationView.findViewById(R.id.course_list_view);
		} else if (ApplicationUtil.getInstance().getContentDrawer() != null) {
			NavigationView navigationView = (NavigationView) ApplicationUtil.getInstance().getContentDrawer().findViewById(R.id.nav_view_right);
			listView = (ListView) navigationView.findViewById(R.id.course_list_view);
		}

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Results are ignored here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Restores the shared toolbar's search state and hides the keyboard as the screen goes
		// away.
		checkToolbarSearchViewSwitcher();

		hideSoftKeyBoard();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering on pause means broadcasts received while paused don't trigger reloads; the
		// dialog is dismissed and the shared add button is hidden so other screens don't show it.
		LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).unregisterReceiver(broadcastReceiver);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		checkToolbarSearchViewSwitcher();
		if (toolbarAddDiscussionButton != null) {
			toolbarAddDiscussionButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Reloads using whatever courseId and forumId are current when the broadcast arrives.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			printLog.logValue("forum discussion list", "prefs received broadcast receiver onreceive called");
			if (intent.getAction().equals("com.course.forum.screen")) {
				printLog.logValue("forum discussion list", " prefs received broadcast intent action match update UI");
				loadForumDiscussionList(courseId, forumId);
			} else
				printLog.logValue("forum discussion list", "prefs not matched broadcast");
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// This is paired with the calls in onPause and onStop that take the same broadcastReceiver;
		// keep them in step.
		LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).registerReceiver(broadcastReceiver, new IntentFilter("com.course.forum.screen"));
		// Reports this screen to the host under the number 11, once with this instance and once
		// with a false flag.
		getSelected.getSelectedFragmentName(11, this);
		getSelected.getSelectedFragmentName(11, false);
		CustomAnimatedImageButton liveImage = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.liveBtn);

		liveImage.setVisibility(View.GONE);

		sendAnalyticsData("Forum Discussion Launcher List");

		// Notification counts are updated again on each resume.
		updateNewNotification();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// After onPause has already unregistered the receiver, this second unregister finds
		// nothing to remove and returns.
		LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}


	/**
	 * The type Get course data.
	 */
	private class GetCourseData extends AsyncTask<Void, Void, ArrayList<ArrayList<String>>> {

		@Override
		protected ArrayList<ArrayList<String>> doInBackground(Void... voids) {
			ForumEntity courseEntity = new ForumEntity(context);
			// Any bundle containing "fromScreen" selects the per-block query with the block ids
			// read in onCreateView; otherwise every forum is fetched.
			if (bundle != null && bundle.containsKey("fromScreen")) {
				listDBarrayListArrayList = courseEntity.getBlockForumsList(courseIdBlock, topicIdBlock, blockIdBlock);
			} else {
				listDBarrayListArrayList = courseEntity.getAllForumsList();
			}

			return listDBarrayListArrayList;
		}

		@Override
		protected void onPostExecute(ArrayList<ArrayList<String>> arrayLists) {
			super.onPostExecute(arrayLists);
			try {
				// The first row supplies the default forum and course ids. The load starts here
				// only when no course selection is remembered, because otherwise
				// showForumRightNavigationDrawer loads the remembered forum.
				if (listDBarrayListArrayList != null && listDBarrayListArrayList.size() > 0) {
					noForumAvailable = false;
					CourseListAdapter adapter = new CourseListAdapter(getActivity(), listDBarrayListArrayList);
					listView.setAdapter(adapter);
					forumId = listDBarrayListArrayList.get(0).get(0);
					courseId = listDBarrayListArrayList.get(0).get(2);
					if (ApplicationUtil.getInstance().getCourseSelected() == null) {
						loadForumDiscussionList(courseId, forumId);
					}
					listView.setItemChecked(listSelectedPostion, true);
					if (listDBarrayListArrayList != null && listDBarrayListArrayList.size() > 0) {


						maincourseList.setVisibility(View.GONE);
						forumDiscussionListView.setVisibility(View.VISIBLE);
						LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
						forumDiscussionListView.setLayoutManager(linearLayoutManager);
						toolbarAddDiscussionButton.setVisibility(View.VISIBLE);
						forumDiscussionListView.addItemDecoration(new ListDivider(context));

						printLog.logValue("activity list class", "updateSpinHandler started");
						// This adapter is built with the discussion list held at this moment;
						// progressHandler replaces it once the started load finishes.
						launcherForumDisscusionAdapter = new ForumListAdapter2(TalbevelLauncherForumDiscussionListActivity.this, context, forumDiscussionDbList, clickedViewId, clickedViewPosition, courseId, forumId, fromLinkActivityValue, courseName, forumname, listDBarrayListArrayList, bundle);
						forumDiscussionListView.setAdapter(launcherForumDisscusionAdapter);
					} else {
						launcherForumDisscusionAdapter = new ForumListAdapter2(TalbevelLauncherForumDiscussionListActivity.this, context, forumDiscussionDbList, clickedViewId, clickedViewPosition, courseId, forumId, fromLinkActivityValue, courseName, forumname, listDBarrayListArrayList, bundle);
						forumDiscussionListView.setAdapter(launcherForumDisscusionAdapter);
					}
					// Runs after the adapter is set, because showForumRightNavigationDrawer reads
					// its rows back from listView.
					showForumRightNavigationDrawer();
				} else {
					noForumAvailable = true;
					showForumRightNavigationDrawer();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				ApplicationUtil.loggerInfo(ex);
			}
		}
	}

	/**
	 * When checkInternetConn reports no connection, a warning comes first: the "OK" negative
	 * button goes on to open AddDiscussionActivity and the "cancel" positive button does nothing.
	 * With a connection it opens directly. Both paths pass courseName, forum_id and
	 * courseIdString.
	 */
	public void createConfirmDialog() {
		if (!ApplicationUtil.checkInternetConn(context)) {
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle("");
			alertDialogBuilder.setMessage(ApplicationUtil.getLabelString(R.string.FORUM_DIALOG_ALERT, new String[]{"forumdiscussions"}, 1, true));
			alertDialogBuilder.setPositiveButton(R.string.cancelbtntxt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
				}
			});
			alertDialogBuilder.setNegativeButton(R.string.oktext, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					Bundle bundle = new Bundle();
					bundle.putString("courseName", courseName);
					bundle.putString("forum_id", forumId);
					bundle.putString("courseIdString", courseId);

					new AddDiscussionActivity(context, bundle, TalbevelLauncherForumDiscussionListActivity.this);
				}
			});
			alertDialogBuilder.show();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("courseName", courseName);
			bundle.putString("forum_id", forumId);
			bundle.putString("courseIdString", courseId);
			new AddDiscussionActivity(context, bundle, TalbevelLauncherForumDiscussionListActivity.this);
		}

	}

	/**
	 * Marks the forum, discussion-post and forum-discussion notification modules on a worker
	 * thread, then signals manageHandler to clear the navigation counter; if an exception occurs
	 * it is logged and the counter is left as is.
	 */
	private void updateNewNotification() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					NotificationEntity notificationEntity = new NotificationEntity(context);
					notificationEntity.updateNotficationModule("forum");
					notificationEntity.updateNotficationModule("discussionpost");
					notificationEntity.updateNotficationModule("forumdiscussion");
					manageHandler.sendEmptyMessage(0);
				} catch (Exception ex) {
					ApplicationUtil.loggerInfo(ex);
				}
			}
		}).start();
	}

}
