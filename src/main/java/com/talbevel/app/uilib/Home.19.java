package com.talbevel.app.uilib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.SyncStripHandler;

import app.adapters.CourseListAdapter;
import app.adapters.DrawerToggleHelper;
import app.logging.AppLogger;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class Home extends  AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener{

    Toolbar toolbar;
    DrawerLayout drawer;
    DrawerToggleHelper myCustomToggleListener;
    SyncStripHandler syncStripHandler;
    CourseListAdapter rightNavigationCourseListAdapter;
    private int visibleFragment;
    private AppLogger printLog;
    View view;
    public Logger MLog;// log4j global logger which writes and saves the logs to a file

    private SharedPreferences prefs;
    private ImageView webViewFragmentButton;
    private ArrayList<ArrayList<String>> listCourses;
    private ImageView settingCourseButton;
    private CustomAnimatedRelativeLayout coursetTypeFilterLayout;
    private Context context;
    LinearLayout leftForPro;
    private Boolean notNavigated;

    /**
     * @param visiblefragment constant of the visible fragment
     * @param isTransition    flag passed on to the switch functions
     */
    @Override
    public void getSelectedFragmentName(int visiblefragment, boolean isTransition) {
        visibleFragment = visiblefragment;
        webViewFragmentButton.setVisibility(View.INVISIBLE);

        // The strip handler is fetched on first use, so it is set before selectedFragment is
        // called in either branch.
        if (syncStripHandler != null) {
            syncStripHandler.selectedFragment(visibleFragment);

        } else {
            syncStripHandler = SyncStripHandler.getSyncStripHandler(this);
            syncStripHandler.selectedFragment(visibleFragment);
        }
        if (notNavigated) {
            if (progressDialogZ != null) {
                progressDialogZ.dismiss();
            }
        }
        // Fragments 44, 21, 172, 47, 07 and 38 send message 11 to the sync strip, but only once a
        // strip messenger exists. 07 is an octal literal and equals 7. A failed send is logged and
        // does not stop the rest of this method.
        int fragmentForSyncStrip = visibleFragment;
        //Notify the sync strip
        if ((fragmentForSyncStrip == 44 || fragmentForSyncStrip == 21 || fragmentForSyncStrip == 172 || fragmentForSyncStrip == 47 || fragmentForSyncStrip == 07 || fragmentForSyncStrip == 38) && ApplicationUtil.getMessagerSyncStrip() != null) {
            try {
                Message msg = new Message();
                msg.what = 11;
                ApplicationUtil.getMessagerSyncStrip().send(msg);
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
            }
        }
        MLog.warn("The current visible fragment constantValue is :- " + String.valueOf(visibleFragment));
        printLog.logValue("The current visible fragment constantValue is :- ", String.valueOf(visibleFragment));
        //Calling Async Task for Course Fetch
        int fragmentForCourseFetch = visibleFragment;
        // The course fetch starts only for fragments 3 and 93, and only while no fetch is running.
        // onPreExecute sets the flag and onPostExecute clears it, so repeated calls don't stack
        // tasks.
        if ((fragmentForCourseFetch == 3 || fragmentForCourseFetch == 93) && !isRightNavigationCourseFetchStarted) {
            GetCourseData getCourseData = new GetCourseData();
            getCourseData.execute();
        }

        int fragmentForDrawer = visibleFragment;
        // Everything below runs only for positive fragment constants. Zero or negative values stop
        // after the sync strip, logging and course fetch.
        if (fragmentForDrawer > 0) {
            /*Drawer status check here*/
            if (fragmentForDrawer != 21 && fragmentForDrawer != 172 && fragmentForDrawer != 59 && fragmentForDrawer != 58 && fragmentForDrawer != 44
                    && fragmentForDrawer != 33 && fragmentForDrawer != 40 && fragmentForDrawer != 41 && fragmentForDrawer != 47 && fragmentForDrawer != 20 && fragmentForDrawer != 62 && fragmentForDrawer != 57 && fragmentForDrawer != 56 && fragmentForDrawer != 53 && fragmentForDrawer != 68 && fragmentForDrawer != 67 && fragmentForDrawer != 51 && fragmentForDrawer != 85 && fragmentForDrawer != 100) {
                // While the first profile edit is pending, the drawer stays locked closed on every
                // fragment outside the list. Reaching fragment 46 clears the flag, so later calls
                // take the else branch and switch to the regular header.
                if (ApplicationUtil.isProfleEditFirstTime) {
                    myCustomToggleListener.setDrawerIndicatorEnabled(false);
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                if (ApplicationUtil.isProfleEditFirstTime) {
                    if (visibleFragment == 46) {
                        ApplicationUtil.isProfleEditFirstTime = false;
                        myCustomToggleListener.setDrawerIndicatorEnabled(false);
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                } else {
                    // If the toolbar lacks either header view, the catch keeps the error from
                    // stopping the drawer and toolbar setup below.
                    try {
                        toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
                        toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Fragments in the list above always get the drawer locked closed.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            int activityCheckVisibility = visibleFragment;
            // This is the drawer-lock list above plus 166. Those fragments lose both the drawer
            // indicator and the navigation icon.
            if (activityCheckVisibility != 21 && activityCheckVisibility != 172 && activityCheckVisibility != 59 && activityCheckVisibility != 58 && activityCheckVisibility != 44
                    && activityCheckVisibility != 33 && activityCheckVisibility != 40 && activityCheckVisibility != 41 && activityCheckVisibility != 47 && activityCheckVisibility != 20
                    && activityCheckVisibility != 56 && activityCheckVisibility != 62 && activityCheckVisibility != 57 && activityCheckVisibility != 53 && activityCheckVisibility != 68 && activityCheckVisibility != 67 && activityCheckVisibility != 51 && activityCheckVisibility != 85 && activityCheckVisibility != 100 && activityCheckVisibility != 166) {
                myCustomToggleListener.setDrawerIndicatorEnabled(true);
            } else {
                myCustomToggleListener.setDrawerIndicatorEnabled(false);
                toolbar.setNavigationIcon(null);
            }

            int inAppUpdate = visibleFragment;
            // This runs after the indicator is set above, so during an application update fragment
            // 39 loses drawer access even if the indicator was just enabled.
            if (ApplicationUtil.IsApplicationUpdate && inAppUpdate == 39) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                myCustomToggleListener.setDrawerIndicatorEnabled(false);
                toolbar.setNavigationIcon(null);

            }

            int fabVisibility = visibleFragment;
            // The floating button shows only on these fragments, when the stored notification
            // counter is non-zero and the difference key is not 3. A missing counter reads as 0
            // and hides it.
            if (fabVisibility == 3 || fabVisibility == 4 || fabVisibility == 50 || fabVisibility == 6 || fabVisibility == 8 || fabVisibility == 11 || fabVisibility == 12 || fabVisibility == 14 || fabVisibility == 15 || fabVisibility == 17 || fabVisibility == 18 || fabVisibility == 19 || fabVisibility == 27 || fabVisibility == 30 || fabVisibility == 36 || fabVisibility == 38 || fabVisibility == 45 || fabVisibility == 43) {
                if ((prefs.getInt("notification_counter", 0)) != 0 && ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
                    ApplicationUtil.getInstance().getFab().setVisibility(View.VISIBLE);
                } else {
                    ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
                }
            } else {
                ApplicationUtil.getInstance().getFab().setVisibility(View.INVISIBLE);
            }
            int tailHeader = visibleFragment;
            if (tailHeader == 15 && tailHeader == 1) {
                if (tailHeader == 36) {
                    ((ImageView) toolbar.findViewById(R.id.topHeaderImageView1)).setVisibility(View.VISIBLE);
                    ((ImageView) toolbar.findViewById(R.id.topHeaderEventList)).setVisibility(View.VISIBLE);
                }
            } else {
                ((ImageView) toolbar.findViewById(R.id.topHeaderImageView1)).setVisibility(View.GONE);
                ((ImageView) toolbar.findViewById(R.id.topHeaderEventList)).setVisibility(View.GONE);
                settingCourseButton.setVisibility(View.INVISIBLE);

            }
            if (visibleFragment != 16 || visibleFragment != 30 || visibleFragment != 22) {
                ((ImageButton) toolbar.findViewById(R.id.topHeaderButton1)).setVisibility(View.GONE);
            }
            // Outside fragment 3, the create-course view shows only on 96 and 155, and the course
            // type filter is hidden.
            if (visibleFragment != 3) {
                TextView createCourseView = (CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeadercreatecourse);
                if (visibleFragment == 4 && ApplicationConstantBase.BUILD_CONFIG == 1) {
                    createCourseView.setVisibility(View.GONE);
                } else if (visibleFragment == 96 || visibleFragment == 155) {
                    createCourseView.setVisibility(View.VISIBLE);
                } else {
                    createCourseView.setVisibility(View.GONE);
                }
                coursetTypeFilterLayout.setVisibility(View.GONE);
            }
            if (visibleFragment != 1) {
                TextView publishView = (CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderpublish);
                TextView addConceptView = (CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderAddConcept);
                publishView.setVisibility(View.GONE);
                addConceptView.setVisibility(View.GONE);

            }
            // Any fragment other than 96 restores the navigation header and menu group 0 and hides
            // leftForPro.
            if (visibleFragment != 96) {
                ApplicationUtil.getMainNavigationView().getHeaderView(0).setVisibility(View.VISIBLE);
                ApplicationUtil.getMainNavigationView().getMenu().setGroupVisible(0, true);
                leftForPro.setVisibility(View.GONE);
            }
            if (visibleFragment != 110) {
                CustomAlphaAnimatedTextView AttendFilterview = (CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topAttendSheet);
                AttendFilterview.setVisibility(View.GONE);
            }
            if (visibleFragment != 111) {
                CustomAlphaAnimatedTextView AttendRecordFilterView = (CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topAttendRecord);
                AttendRecordFilterView.setVisibility(View.GONE);
            }
            // Fragment 28 during the first profile edit removes drawer access, overriding whatever
            // the checks above enabled.
            if (ApplicationUtil.isProfleEditFirstTime && visibleFragment == 28) {
                myCustomToggleListener.setDrawerIndicatorEnabled(false);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                toolbar.setNavigationIcon(null);

            }
            settingCourseButton.setContentDescription(getString(R.string.course_filter));


            // The switch runs only after every toolbar and drawer change above. Difference key 4
            // routes to kidsSwitchFunction, and every other key routes to switchFunction.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                kidsSwitchFunction(visibleFragment, isTransition);
            } else {
                switchFunction(visibleFragment, isTransition);
            }
            // Unless the key is 2, an empty course list hides the course filter button. A null
            // list, meaning no fetch has finished yet, leaves the button as it is.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
                if (listCourses != null && (listCourses.size() == 0)) {
                    settingCourseButton.setVisibility(View.GONE);

                }
            }

        }
    }

    @Override
    public void refreshOrganisationLogo(String orgName, String orgLogoUrl) {

    }

    @Override
    public void startWorker(ISyncWorkerService syncWorkerService, boolean b) {

    }

    @Override
    public void workerSucceed(ISyncWorkerService syncWorkerService) {

    }

    @Override
    public void workerFailed(ISyncWorkerService syncWorkerService) {

    }

    /**
     * WebViewClient that lets the WebView load every URL itself
     */
    private class ClientWebView extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    public TalbevelProgressDialog progressDialogZ;
    private Boolean isRightNavigationCourseFetchStarted;

    private class GetCourseData extends AsyncTask<Void, Void, ArrayList<ArrayList<String>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isRightNavigationCourseFetchStarted = true;
        }

        @Override
        protected synchronized ArrayList<ArrayList<String>> doInBackground(Void... params) {
            // listCourses is replaced on the worker thread. If getAllCoursesName throws, the field
            // keeps this empty list; if it returns null, the field becomes null.
            listCourses = new ArrayList<>();
            try {
                CoursesEntity coursesEntity = new CoursesEntity(context);
                listCourses = coursesEntity.getAllCoursesName();
                // The "All" entry with id -1 goes first only when at least one course exists. For
                // example, two stored courses give a list of three. An empty result stays empty,
                // so the filter button can still be hidden.
                if (listCourses != null && listCourses.size() > 0) {
                    ArrayList<String> temp = new ArrayList<>();
                    temp.add("All");
                    temp.add("-1");
                    listCourses.add(0, temp);
                }
                Log.e("DBlistCoursed", "" + listCourses);
            } catch (Exception e) {
                e.printStackTrace();
                printLog.logValue("course list exception", "" + e.toString());
                ApplicationUtil.loggerInfo(e);

            }
            return listCourses;
        }

        @Override
        protected synchronized void onPostExecute(ArrayList<ArrayList<String>> arrayLists) {
            super.onPostExecute(arrayLists);
            // The adapter is rebuilt only for a non-empty list; otherwise the previous adapter
            // stays in place.
            if (listCourses != null && listCourses.size() > 0) {
                rightNavigationCourseListAdapter = new CourseListAdapter(Home.this, listCourses);
            }

            // Clearing the flag lets the next visit to fragment 3 or 93 start a new fetch.
            isRightNavigationCourseFetchStarted = false;
            Log.e("DBlistCoursed", "" + listCourses);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            isRightNavigationCourseFetchStarted = true;
        }
    }

}
