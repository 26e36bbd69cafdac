package com.talbevel.app.uilib;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.DrawerToggleHelper;
import app.logging.AppLogger;
import java.util.ArrayList;

/**
 * Main screen activity. It owns the navigation drawers, and the handler it builds here keeps the
 * drawer menu badges in step with per-module counts.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {
    private AppLogger printLog;
    TextView assignTextView;
    DrawerLayout drawer;
    DrawerLayout drawerLayoutRight;
    DrawerToggleHelper myCustomToggleListener;
    private Context context;
    NavigationView navigationView;
    LinearLayout leftForPro;
    private ArrayList<ArrayList<String>> countMenuData;
    private Handler menuBadgeHandler;
    Toolbar toolbar;
    View view;

    private void setDrawerToggleListener() {

        printLog.logValue("module set listener", " toggle listener called");
        // The handler is bound to the Looper of the thread that calls this method. Returning false
        // lets the Handler's own handleMessage run after this callback.
        menuBadgeHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // Each row is a module name at index 0 and a count as a decimal string at
                    // index 1. A count that does not parse throws, and the whole update stops at
                    // that row.
                    if (countMenuData != null && countMenuData.size() > 0) {
                        int assignTotal = 0;
                        int forumTotal = 0;
                        int chatTotal = 0;
                        int messageTotal = 0;
                        int surveyTotal = 0;
                        for (int i = 0; i < countMenuData.size(); i++) {
                            // Several module names add into one badge. For example, assign "2" and
                            // quiz "3" show "5" on item Menu.FIRST + 25.
                            if (countMenuData.get(i).get(0).equals("assign") || countMenuData.get(i).get(0).equals("quiz")) {
                                assignTotal += Integer.parseInt(countMenuData.get(i).get(1));
                            }
                            if (countMenuData.get(i).get(0).equals("forum") || countMenuData.get(i).get(0).equals("discussionpost") || countMenuData.get(i).get(0).equals("forumdiscussion")) {
                                forumTotal += Integer.parseInt(countMenuData.get(i).get(1));
                            }
                            if (countMenuData.get(i).get(0).equals("chat") || countMenuData.get(i).get(0).equals("chatpost")) {
                                chatTotal += Integer.parseInt(countMenuData.get(i).get(1));
                            }
                            if (countMenuData.get(i).get(0).equals("message") || countMenuData.get(i).get(0).equals("participant")) {
                                messageTotal += Integer.parseInt(countMenuData.get(i).get(1));
                            }
                            if (countMenuData.get(i).get(0).equals("survey") || countMenuData.get(i).get(0).equals("questionnaire")) {
                                surveyTotal += Integer.parseInt(countMenuData.get(i).get(1));
                            }
                            String mName = countMenuData.get(i).get(0);
                            switch (mName) {
                                // A course row writes its raw count to the same item as assign and
                                // quiz. A positive assign/quiz total, set after the loop,
                                // overwrites it.
                                case "course":
                                    assignTextView = (TextView) navigationView.getMenu().findItem(Menu.FIRST + 25).getActionView();
                                    assignTextView.setText(countMenuData.get(i).get(1));
                                    break;
                            }
                        }
                        // A total of zero leaves that badge's previous text unchanged rather than
                        // clearing it.
                        if (assignTotal > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(Menu.FIRST + 25).getActionView();
                            assignTextView.setText(String.valueOf(assignTotal));
                        }
                        if (forumTotal > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(Menu.FIRST + 21).getActionView();
                            assignTextView.setText(String.valueOf(forumTotal));
                        }
                        if (chatTotal > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(Menu.FIRST + 20).getActionView();
                            assignTextView.setText(String.valueOf(chatTotal));
                        }
                        if (messageTotal > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(Menu.FIRST + 22).getActionView();
                            assignTextView.setText(String.valueOf(messageTotal));
                        }
                        if (surveyTotal > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(Menu.FIRST + 18).getActionView();
                            assignTextView.setText(String.valueOf(surveyTotal));
                        }
                    }

                } catch (Exception e) {
                    // Badges already set before the failure keep their new text.
                    com.talbevel.app.util.ApplicationUtil.loggerInfo(e);
                }
                return false;
            }
        });
        myCustomToggleListener = new DrawerToggleHelper(
                Home.this,                  /* host Activity */
                drawer,         /* DrawerLayout object */
                drawerLayoutRight,         /* DrawerLayout object */
                toolbar,
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // This cast requires context to be an Activity.
                ApplicationUtil.hideSoftKeyboard((Activity) context);
                // Item Menu.FIRST + 28 is shown only to course creators, and only when this
                // package check passes. A menu without that item is tolerated.
                if (com.talbevel.app.util.ApplicationUtil.checkApplicationPackage(context)) {
                    if (ApplicationConstantBase.IS_COURSE_CREATOR) {

                        MenuItem menuItem = navigationView.getMenu().findItem(Menu.FIRST + 28);
                        if (menuItem != null)
                            menuItem.setVisible(true);

                    } else {
                        MenuItem menuItem = navigationView.getMenu().findItem(Menu.FIRST + 28);
                        if (menuItem != null)
                            menuItem.setVisible(false);
                    }
                }
                checkAddBadgeCountOnMenuItem();
                // The open flag is raised only when leftForPro is not visible.
                if (leftForPro.getVisibility() != View.VISIBLE) {
                    ApplicationUtil.isLeftNavigationDrawerOpened = true;

                    NavigationView navigationView = drawerView.findViewById(R.id.nav_view);
                    ArrayList<ArrayList<String>> navigation = new ArrayList<>();
                }
            }
        };
        drawer.setDrawerListener(myCustomToggleListener);
        // The drawer, the toggle and this activity are published through ApplicationUtil.
        ApplicationUtil.getInstance().setDrawer(drawer);
        ApplicationUtil.getInstance().setContentToggle(myCustomToggleListener);
        ApplicationUtil.setHomeInstance(this);
        // This is called after the listener is registered, so the toolbar indicator starts in step
        // with the drawer's current state.
        myCustomToggleListener.syncState();
    }
}
