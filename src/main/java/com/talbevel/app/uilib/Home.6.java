package com.talbevel.app.uilib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.logging.AppLogger;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.bean.MenuItem2;
import com.talbevel.app.bean.MenuResponse;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Main activity. It publishes its views and login state to ApplicationUtil statics, builds the
 * navigation drawer from menuLabelList, and listens for local broadcasts.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber,
		NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener,
		TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {
	private Context context;

	Toolbar toolbar;
	AppBarLayout appBarLayout;
	TextView floatingTextCounter;
	private RelativeLayout relativeLayoutFloating;
	private CustomAnimatedRelativeLayout coursetTypeFilterLayout;
	LinearLayout leftForPro;
	private ArrayList<MenuResponse> menuLabelList;
	/**
	 * renderMenuItemsKids writes each item's label here, not to its block-local labelkey. The
	 * field keeps the last item's label after the method returns.
	 */
	private String labelkey;
	public Logger MLog;
	private AppLogger printLog;
	DrawerLayout drawer;

	NavigationView navigationView;

	LocalBroadcastManager localBroadcastManager;

	/**
	 * Every receiver registered in setBroadCastListeners is appended here, so the list holds
	 * exactly what localBroadcastManager has registered from this activity.
	 */
	private List<BroadcastReceiver> receivers = new ArrayList<>();
	private BroadcastReceiver broadcastReceiver,updateBroadcast;

	/**
	 * Rebuilds the drawer menu from menuLabelList, one pass per section. Item ids are the server
	 * menu ids, the group id is the section index, and every item has order 1, so items keep
	 * insertion order.
	 */
	private void renderMenuItemsKids() throws Exception {
		NavigationView navigationView = ApplicationUtil.getMainNavigationView();
		Menu leftDrawerlablesMenu = navigationView.getMenu();
		// Menu.clear is called only when something is visible. A menu holding only hidden items is
		// not cleared and is appended to.
		if (navigationView.getMenu().hasVisibleItems()) {
			navigationView.getMenu().clear();
		}
		for (int i = 0; i < menuLabelList.size(); i++) {
			SubMenu submenu = null;
            MenuResponse menuResponse = menuLabelList.get(i);
			// When the difference key is 2, no section headers are made. Every item then goes to
			// the top-level menu.
			if(ApplicationUtil.checkApplicationDifferenceKey(context)!=2) {
				if (leftDrawerlablesMenu != null && menuResponse != null && (menuLabelList.get(i).getMenuSection() != null) && (menuLabelList.get(i).getMenuSection().getLabelKey() != null)) {
					String labelkey;
					// These section ids take their header text from the module label map. Ids 24
					// and 58 both map to "collaboration".
					switch (menuLabelList.get(i).getMenuSection().getMenuId()) {
						case 13:
							labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("help");
							break;
						case 24:
							labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("collaboration");
							break;
						case 28:
							labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("content");
							break;
						case 51:
							labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("mlive");
							break;
						case 58:
							labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("collaboration");
							break;
						case 17:
							labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("reporting");
							break;
						default:
							labelkey = menuLabelList.get(i).getMenuSection().getLabelKey();
							break;
					}
					// Falls back to the server label when the map has no entry for the chosen key.
					if (labelkey == null)
						labelkey = menuLabelList.get(i).getMenuSection().getLabelKey();
					submenu = leftDrawerlablesMenu.addSubMenu(labelkey);
				}
			}
			// menuResponse and its item list must be non-null. The checks above only guard the
			// section header.
			ArrayList<MenuItem2> list = menuResponse.getMenuItems();
			int j = 0;
			for (; j < list.size(); j++) {
				int resID;
				printLog.logValue("module id is-- ", " === " + list.get(j).getMenuId());
				switch (list.get(j).getMenuId()) {
					case 52:
						// getIdentifier returns 0 for an unknown name, and getDrawable(0) then
						// throws. Every drawable named in this switch must exist in the package.
						resID = getResources().getIdentifier("@drawable/" + "live_nav_kids", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("liveclasses");
						break;

					case 53:
						resID = getResources().getIdentifier("@drawable/" + "live_record_kids", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("myrecording");
						break;

					case 27:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_course_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("course");
						break;
					case 64:
						resID = getResources().getIdentifier("@drawable/" + "nav_results", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("results");
						break;
					case 18:
						resID = getResources().getIdentifier("@drawable/" + "nav_attendance_kids", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("studentattendance");
						break;
					case 65:
						resID = getResources().getIdentifier("@drawable/" + "nav_logout", null, getPackageName());
						labelkey = "Logout";
						break;
					case 66:
						resID = getResources().getIdentifier("@drawable/" + "nav_dash", null, getPackageName());
						labelkey = getString(R.string.dashboard_text);
						break;
					case 62:
						resID = getResources().getIdentifier("@drawable/" + "nav_teacher", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("teacher");
						break;
					case 63:
						resID = getResources().getIdentifier("@drawable/" + "nav_fees", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("fees");
						break;

					case 12:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_help_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("help");
						break;
					case 14:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_quiz_progress_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("quizprogress");
						break;

					case 15:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_assignment_progress_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("assignmentprogress");
						break;
					case 16:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_topic_progress_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("topicprogress");
						break;

					case 19:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_survey_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
						break;

					case 26:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_assignment_kid", null, getPackageName());
						// The label is built from the "assignment" and "quiz" module labels rather
						// than a single map entry.
						labelkey = ApplicationUtil.getLabelString(R.string.Assquiz,new String[]{"assignment","quiz"},2);
						break;
					case 25:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_bookmark_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("bookmark");
						break;

					case 22:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_forum_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("forum");
						break;

					case 23:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_message_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("message");
						break;
					case 20:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_calendar_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("calendar");
						break;
					case 21:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_chats_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("chatroom");
						break;

					case 57:
						resID = getResources().getIdentifier("@drawable/" + "nav_elibrary_kid", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("elibrary");
						break;

					case 36:
						resID = getResources().getIdentifier("@drawable/" + "nav_add_content", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("addcontent_new");
						break;

					case 55:
						resID = getResources().getIdentifier("@drawable/" + "nav_compliance", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("compliance");
						break;

					case 9:
						resID = getResources().getIdentifier("@drawable/" + "nav_con_subevent", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencesessionsub");
						break;
					case 10:
						resID = getResources().getIdentifier("@drawable/" + "nav_conference", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferences");
						break;
					case 8:
						resID = getResources().getIdentifier("@drawable/" + "nav_con_participant", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferenceparticipants");
						break;
					case 1:
						resID = getResources().getIdentifier("@drawable/" + "nav_con_org", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conforganizers");
						break;
					case 2:
						resID = getResources().getIdentifier("@drawable/" + "nav_con_spon", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("confsponsors");
						break;
					case 4:
						resID = getResources().getIdentifier("@drawable/" + "nav_con_forum", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencediscussions");
						break;

					case 6:
						resID = getResources().getIdentifier("@drawable/" + "nav_con_poll", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencepoll");
						break;
					case 5:
						resID = getResources().getIdentifier("@drawable/" + "conference_sur_nav", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("conferencesurvey");
						break;

					case 48:
						resID = getResources().getIdentifier("@drawable/" + "nav_communities", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("communities");
						break;
					case 47:
						resID = getResources().getIdentifier("@drawable/" + "nav_con_participant", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("communitymembers");
						break;
					case 49:
						resID = getResources().getIdentifier("@drawable/" + "nav_mycommunities", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("mycommunities");
						break;
					case 50:
						resID = getResources().getIdentifier("@drawable/" + "nav_myconference", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("myconference");
						break;
					case 58:
						resID = getResources().getIdentifier("@drawable/" + "nav_icon_survey", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
						break;
					case 61:
						resID = getResources().getIdentifier("@drawable/" + "nav_survey", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("survey");
						break;
					case 60:
						resID = getResources().getIdentifier("@drawable/" + "nav_home", null, getPackageName());
						labelkey = ModuleLabelSingleton.moduleLabelHashMap.get("home");
						break;
					// Unknown ids are still shown, with a fallback icon and the literal label
					// "Default", and are logged for diagnosis.
					default:
						MLog.warn("label id is ==== "+list.get(j).getMenuId()+" label key == "+list.get(j).getLabelKey());
						resID = getResources().getIdentifier("@drawable/" + "nav_con_participant", null, getPackageName());
						labelkey = "Default";
						break;
				}
				// An item goes into the section's submenu only when a submenu exists and its
				// status is exactly "1", case-insensitive. Every other item, including those with
				// a different status, is added at the top level under the same group.
				if(submenu != null && list != null && list.get(j) != null && list.get(j).getStatus() != null && list.get(j).getStatus().equalsIgnoreCase("1")) {
					submenu.add(i, list.get(j).getMenuId(), 1,
							 labelkey).setIcon(getResources().getDrawable(resID));;
					// the item just added is the last one of the submenu
					submenu.getItem(submenu.size() - 1).setActionView(R.layout.action_view);
				}else{
					leftDrawerlablesMenu.add(i, list.get(j).getMenuId(), 1,
							labelkey).setIcon(getResources().getDrawable(resID));
				}
			}
			// After the final section, one blank item with id 0 is appended, inside that section's
			// submenu if it has one.
			if(i == menuLabelList.size()-1)
			{
				if(submenu != null) {
					submenu.add(0, 0, 1, "");
				}else{
					leftDrawerlablesMenu.add(0, 0, 1, "");
				}
			}
		}
		navigationView.invalidate();
		// Item ids are the server menu ids, so 19 is the entry built under case 19. Menu.findItem
		// also searches submenus.
		MenuItem assessmentMenuItem = navigationView.getMenu().findItem(19);
    	if(ApplicationConstantBase.EMAIL_LOGIN==0 && assessmentMenuItem != null){
			assessmentMenuItem.setVisible(false);
		}
	}

	/**
	 * Publishes this activity's views and context to ApplicationUtil statics. It must run after
	 * those fields are assigned, or null views are published.
	 */
	private void setApplicationContextVariable() {

		ApplicationUtil.getInstance().setActivityContext(this);
		ApplicationUtil.setApplicatioContext(context);
		ApplicationUtil.context = this;
		ApplicationUtil.setAppNavigationView(leftForPro);
		ApplicationUtil.getInstance().setAppBarLayout(appBarLayout);
		// Disable the help guide
		ApplicationConstantBase.getPrefs(context);
		// Turns the help guide off every time this runs.
		ApplicationConstantBase.setHelpGuidePref(context, false);
		ApplicationUtil.APPLICATION_STATE = true;
		ApplicationUtil.getInstance().setToolbar(toolbar);
		ApplicationUtil.getInstance().setCounterText(floatingTextCounter);
		ApplicationUtil.getInstance().setFab(relativeLayoutFloating);
		ApplicationUtil.setFragmentManager(getSupportFragmentManager());
		ApplicationUtil.setMainNavigationView(navigationView);
		ApplicationUtil.getInstance().setCourseTypeFilter(coursetTypeFilterLayout);
		ApplicationUtil.drawer = drawer;
	}

	/**
	 * Loads login state from prefs into ApplicationUtil statics. A missing key yields "".
	 */
	private void setApplicationVarFromPref(SharedPreferences prefs) {

		ApplicationUtil.accessToken = prefs.getString(
				ApplicationConstantBase.LOGIN_TOKEN,"");
		ApplicationUtil.userId = prefs.getString(
				ApplicationConstantBase.LOGIN_USERID,"");
		// The parent user id starts equal to userId and is only replaced together with it below.
		ApplicationUtil.userIdParent = prefs.getString(
				ApplicationConstantBase.LOGIN_USERID,"");
		UserEntity user = new UserEntity();
		try {
			// Operator precedence groups this as (non-null and blank) or equal to "1". With a
			// stored id of "" or "1", the id is read from the database instead.
			if(ApplicationUtil.userId!=null&&(ApplicationUtil.userId.trim().isEmpty())||ApplicationUtil.userId.equals("1")) {
				printLog.logValue("Fetch user id and set at application level and save in share prefrence", "");
				// Both ids take the database value so they stay equal. Only userId is written back
				// to prefs.
				ApplicationUtil.userId = user.getUserIdFromDB();
				ApplicationUtil.userIdParent = user.getUserIdFromDB();
				printLog.logValue("User id fetcherd fron db", ApplicationUtil.userId);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(ApplicationConstantBase.LOGIN_USERID, ApplicationUtil.userId);
				// apply writes asynchronously, but the in-memory prefs see the new id at once.
				editor.apply();
			}
			// Only key 3 loads a separate parent token from the database and a parent name from
			// prefs.
			if(ApplicationUtil.checkApplicationDifferenceKey(context)==3){
				ApplicationUtil.accessTokenParent = user.getParentAccesToken();
				ApplicationUtil.userNameParent = prefs.getString(
						ApplicationConstantBase.LOGIN_USERNAME,"");
			}
			ApplicationUtil.fname = prefs.getString(
					ApplicationConstantBase.LOGIN_FIRSTNAME,"");
			ApplicationUtil.lname = prefs.getString(
					ApplicationConstantBase.LOGIN_LASTNAME,"");
			ApplicationUtil.userName = prefs.getString(
					ApplicationConstantBase.LOGIN_USERNAME,"");
			ApplicationUtil.password = prefs.getString(
					ApplicationConstantBase.LOGIN_PASSWORD,"");
			ApplicationUtil.microsoftUserName = prefs.getString(
					ApplicationConstantBase.LOGIN_MICROSOFT_USERNAME,"");
			// True only when the stored value is exactly "1". An empty or missing value gives
			// false.
			ApplicationUtil.ALTERNATE_LOGIN = prefs
					.getString(ApplicationConstantBase.ALTERNATE_LOGIN, "")
					.equals("1");
			ApplicationUtil.kidscode = prefs.getString(ApplicationConstantBase.KIDS_CODE, "");
		}catch (Exception e)
		{
			// Any failure leaves the statics assigned before the throw in place and the later ones
			// unchanged.
			e.printStackTrace();
		}
	}

	/**
	 * Registers two receivers with the app-local broadcast manager. broadcastReceiver handles the
	 * nine refresh and sync actions, and updateBroadcast handles only update progress. Each call
	 * registers again and appends again to receivers, so call it once per matching unregister.
	 */
	private void setBroadCastListeners() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.refresh.profilePic");
		filter.addAction("com.loadcourse");
		filter.addAction("com.refreshuser_info");
		filter.addAction("com.message_update.notification");
		filter.addAction("com.refresh.syncdone");
		filter.addAction("com.refresh.syncstarted");
		filter.addAction("com.leftmenu.org");
		filter.addAction("com.refresh.university");
		filter.addAction("com.refresh.menu");
		localBroadcastManager.registerReceiver(broadcastReceiver, filter);
		receivers.add(broadcastReceiver);
		IntentFilter filters = new IntentFilter();
		filters.addAction("com.updateapk.progress");
		localBroadcastManager.registerReceiver(updateBroadcast, filters);
		receivers.add(updateBroadcast);
	}

}
