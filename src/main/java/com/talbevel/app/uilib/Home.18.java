package com.talbevel.app.uilib;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.interfaces.IShowCaseViewListener;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.DrawerToggleHelper;
import java.util.ArrayList;

public class Home extends AppCompatActivity
        implements ISyncWorkerSubscriber,
        NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface,
        View.OnTouchListener,
        TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {

    public ModuleActivity selectedFragment;
    View view;
    DrawerToggleHelper mtoggle;
    DrawerToggleHelper myCustomToggleListener;
    NavigationView navigationView;
    FrameLayout frameContent;
    Toolbar toolbar;
    IShowCaseViewListener iShowCaseViewListener;
    DrawerLayout drawer;
    DrawerLayout drawerLayoutRight;
    ListView courseListView;
    SimpleWebView webView;
    FrameLayout fragment_view;
    private ExpandableListView coursetypeexpandview;
    private float lastTranslate = 0.0f;
    private ArrayList<ArrayList<String>> listCourses;
    private ImageView settingCourseButton;
    private ImageView webViewFragmentButton;
    private Context context;
    private int visibleFragment;
    private Boolean isRightDrawerOpened;

    public void tintNavigationMenuIcon() {
        try {
            // States are matched in order and the first match wins. The empty set matches
            // anything, so it must stay last or it would hide the other two.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{}
            };
            // With a theme colour set, all three states get the same parsed colour, so the icon
            // tint does not change on selection. Color.parseColor throws on a malformed string;
            // the catch below then logs it, and the existing tint is left as it was.
            int colors[] = (ApplicationConstantBase.APPLICATION_COLOR_THEME != null && !ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty())
                    ? new int[]{
                    Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME),
                    Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME),
                    Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME)}
                    : new int[]{R.color.nav_header_apex_color, R.color.nav_header_apex_color, R.color.nav_header_apex_color};
            ColorStateList defaultColors = new ColorStateList(states, colors);
            // A difference key of 4 clears the tint so menu icons keep their own colours. Any
            // other value applies the state list.
            int differenceKey = ApplicationUtil.checkApplicationDifferenceKey(context);
            if (differenceKey == 4) {
                navigationView.setItemIconTintList(null);
            } else {
                navigationView.setItemIconTintList(defaultColors);
            }
        } catch (Exception exception) {
            ApplicationUtil.loggerInfo(exception);
        }
    }

    /**
     * Sets up the right drawer for the button id that opened it. It first shows one of the four
     * panels (web view, course list, type filter, fragment container), then installs a new toggle.
     * The toggle's callbacks capture id but read visibleFragment when they run, so later changes
     * to that field change their behaviour. Each call replaces mtoggle and the registrations with
     * ApplicationUtil.
     */
    private void openDrawer(final int id) {


        if (id == R.id.webView_fragment_button) {
            courseListView.setVisibility(View.GONE);
            coursetypeexpandview.setVisibility(View.GONE);
            // visibleFragment 1 and 50 show fragment_view instead of the web view. The same pair
            // is tested in onDrawerClosed, onDrawerOpened and onDrawerSlide, so keep all four in
            // step.
            if (visibleFragment != 1 && visibleFragment != 50) {
                webView.setVisibility(View.VISIBLE);
                fragment_view.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.GONE);
                fragment_view.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.setting_course_button) {
            courseListView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            fragment_view.setVisibility(View.GONE);
            coursetypeexpandview.setVisibility(View.GONE);
        } else if ((id == R.id.coursetypefilter)) {
            webView.setVisibility(View.GONE);
            courseListView.setVisibility(View.GONE);
            fragment_view.setVisibility(View.GONE);
            coursetypeexpandview.setVisibility(View.VISIBLE);
            // selectedFragment must be non-null whenever the filter id is passed.
            selectedFragment.onfilterclicked(true, drawerLayoutRight);
        }
        // Any positive id unlocks the right drawer, even one that matched no branch above.
        // onDrawerClosed locks it closed again.
        if ((id > 0)) {
            drawerLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        mtoggle = new DrawerToggleHelper(this, drawer, drawerLayoutRight,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            private Thread runnable;

            @Override
            public void onDrawerClosed(View view) {
                // The base class updates its own state before the visibility changes below.
                super.onDrawerClosed(view);
                webViewFragmentButton.setVisibility(View.GONE);
                drawerLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (visibleFragment != 21
                        || visibleFragment != 172
                        || visibleFragment != 56
                        || visibleFragment != 57) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
                // Runs after the unlock above, so for these screens the lock wins. The list at 308
                // is similar, so a change to one usually means checking the other.
                if (visibleFragment == 33
                        || visibleFragment == 44
                        || visibleFragment == 40
                        || visibleFragment == 41
                        || visibleFragment == 62
                        || visibleFragment == 57
                        || visibleFragment == 56
                        || visibleFragment == 53
                        || visibleFragment == 68
                        || visibleFragment == 67
                        || visibleFragment == 51) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                if (ApplicationUtil.isProfleEditFirstTime && visibleFragment == 28) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    myCustomToggleListener.setDrawerIndicatorEnabled(false);
                }
                if (ApplicationUtil.IsApplicationUpdate && visibleFragment == 39) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                if (id == R.id.webView_fragment_button) {
                    if (((visibleFragment != 1) && (visibleFragment != 50))) {
                        if ((visibleFragment == 15)
                                || (visibleFragment == 36)
                                || (visibleFragment == 81)
                                || (visibleFragment == 14)
                                || (visibleFragment == 11)
                                || (visibleFragment == 6)
                                || (visibleFragment == 185)
                                || (visibleFragment == 8)
                                || (visibleFragment == 150)
                                || (visibleFragment == 12)
                                || (visibleFragment == 16)
                                || (visibleFragment == 17)
                                || (visibleFragment == 19)
                                || (visibleFragment == 18)) {
                            settingCourseButton.setVisibility(View.VISIBLE);
                        } else {
                            settingCourseButton.setVisibility(View.GONE);
                        }
                    } else {
                        settingCourseButton.setVisibility(View.VISIBLE);
                        courseListView.setVisibility(View.GONE);
                        webViewFragmentButton.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.GONE);
                    }
                    if (visibleFragment == 150) {
                        settingCourseButton.setVisibility(View.GONE);
                    }
                    // Only an empty list hides the button; a null list leaves the visibility set
                    // above.
                    if (listCourses != null &&
                            listCourses.size() == 0) {
                        settingCourseButton.setVisibility(View.GONE);
                    }
                } else if (id == R.id.setting_course_button) {
                    if (visibleFragment != 42 && visibleFragment != 94 && visibleFragment != 95) {
                        webViewFragmentButton.setVisibility(View.GONE);
                    }
                    if (visibleFragment == 174) {
                        courseListView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.VISIBLE);
                        webViewFragmentButton.setVisibility(View.GONE);
                    } else if (visibleFragment == 175) {
                        fragment_view.setVisibility(View.GONE);
                        webViewFragmentButton.setVisibility(View.GONE);
                        courseListView.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.GONE);
                    } else if (visibleFragment == 81 ||
                            visibleFragment == 179) {
                        fragment_view.setVisibility(View.GONE);
                        webViewFragmentButton.setVisibility(View.GONE);
                    } else if (visibleFragment == 1) {
                        webViewFragmentButton.setVisibility(View.VISIBLE);
                    } else {
                        courseListView.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.GONE);
                    }
                    if (visibleFragment != 2
                            && visibleFragment == 1) {
                        iShowCaseViewListener.getShowCaseDrawerEvent(visibleFragment, true);
                    }
                } else if ((id == R.id.coursetypefilter)) {
                    webViewFragmentButton.setVisibility(View.VISIBLE);
                    coursetypeexpandview.setVisibility(View.GONE);
                }
                // onDrawerSlide reads this flag: while it is false, sliding unlocks the left
                // drawer.
                isRightDrawerOpened = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (id == R.id.webView_fragment_button) {
                    coursetypeexpandview.setVisibility(View.GONE);
                    settingCourseButton.setVisibility(View.GONE);
                    if ((visibleFragment != 1) && (visibleFragment != 50)) {
                        webView.setVisibility(View.VISIBLE);
                        fragment_view.setVisibility(View.GONE);
                    } else {
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.VISIBLE);
                    }
                    // While the right drawer is open, the left drawer stays locked closed, so both
                    // cannot be open together.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else if (id == R.id.setting_course_button) {
                    coursetypeexpandview.setVisibility(View.GONE);
                    if ((visibleFragment != 1))
                        webViewFragmentButton.setVisibility(View.GONE);
                    else
                        webViewFragmentButton.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.VISIBLE);
                    if (visibleFragment != 2
                            && visibleFragment == 1) {
                        iShowCaseViewListener.getShowCaseDrawerEvent(visibleFragment, false);
                    } else if (visibleFragment == 174) {
                        if (selectedFragment != null) {
                            webViewFragmentButton.setVisibility(View.GONE);
                        }
                        coursetypeexpandview.setVisibility(View.VISIBLE);
                        courseListView.setVisibility(View.GONE);
                        settingCourseButton.setVisibility(View.VISIBLE);
                        selectedFragment.onfilterclicked(true, drawerLayoutRight);
                    }
                    if (visibleFragment == 175) {
                        if (selectedFragment != null) {
                            webViewFragmentButton.setVisibility(View.GONE);
                        }
                        coursetypeexpandview.setVisibility(View.VISIBLE);
                        courseListView.setVisibility(View.GONE);
                        settingCourseButton.setVisibility(View.VISIBLE);
                        selectedFragment.onfilterclicked(true, drawerLayoutRight);
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.VISIBLE);
                    }
                    // Same rule as the web view branch: the left drawer is locked while the course
                    // list is open.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else if ((id == R.id.coursetypefilter)) {
                    if (selectedFragment != null) {
                        webViewFragmentButton.setVisibility(View.GONE);
                    }
                    coursetypeexpandview.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.GONE);
                    settingCourseButton.setVisibility(View.GONE);
                    selectedFragment.onfilterclicked(true, drawerLayoutRight);
                }
                // Set after the visibility changes so a slide during opening still sees the
                // previous value.
                isRightDrawerOpened = true;
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The content shifts by the open panel's width times slideOffset, which runs from
                // 0 when closed to 1 when open. For example, a 300 px panel at offset 0.5 moves
                // the content 150 px.
                float moveFactor = 0;
                if (id == R.id.webView_fragment_button) {
                    if (visibleFragment == 1 || visibleFragment == 50)
                        moveFactor = (fragment_view.getWidth() * slideOffset);
                    else
                        moveFactor = (webView.getWidth() * slideOffset);
                } else if (id == R.id.setting_course_button) {
                    moveFactor = (courseListView.getWidth() * slideOffset);
                } else if ((id == R.id.coursetypefilter)) {
                    moveFactor = (coursetypeexpandview.getWidth() * slideOffset);
                } else {
                    moveFactor = 0;
                }
                // setTranslationX exists from API 11 on. Older devices use a zero-duration
                // TranslateAnimation with fillAfter to hold the position. That animation starts
                // from lastTranslate, so each step continues from the previous offset.
                if (Build.VERSION.SDK_INT >= 11) {
                    frameContent.setTranslationX(-moveFactor);
                } else {
                    TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    frameContent.startAnimation(anim);
                    lastTranslate = moveFactor;
                }
                // Keeps the left drawer usable while the right one is being dragged, unless the
                // right drawer was last reported open.
                if (!isRightDrawerOpened)
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        };
        // setDrawerListener holds a single listener, so only the toggle from the latest call
        // receives events.
        drawerLayoutRight.setDrawerListener(mtoggle);
        ApplicationUtil.getInstance().setContentDrawer(drawerLayoutRight);
        ApplicationUtil.getInstance().setDrawerToggle(mtoggle);
        // Aligns the indicator with the drawer's current open or closed state before it is
        // switched off below.
        mtoggle.syncState();
        if (visibleFragment == 21
                || visibleFragment == 172
                || visibleFragment == 44
                || visibleFragment == 33
                || visibleFragment == 40
                || visibleFragment == 41
                || visibleFragment == 62
                || visibleFragment == 57
                || visibleFragment == 53
                || visibleFragment == 68
                || visibleFragment == 67
                || visibleFragment == 51) {
            mtoggle.setDrawerIndicatorEnabled(false);
        }
        // The first-time profile edit check takes precedence. Screen 39 loses the indicator for an
        // app update only when that flag is false.
        if (ApplicationUtil.isProfleEditFirstTime) {
            if (visibleFragment == 28 || visibleFragment == 46) {
                mtoggle.setDrawerIndicatorEnabled(false);
            }
        } else {
            if (ApplicationUtil.IsApplicationUpdate) {
                if (visibleFragment == 39) {
                    mtoggle.setDrawerIndicatorEnabled(false);
                }
            }
        }
        // During first-time profile edit, screen 28 also loses the toolbar navigation icon and
        // keeps the left drawer locked. myCustomToggleListener must already be set for this and
        // for the same step in onDrawerClosed.
        if (ApplicationUtil.isProfleEditFirstTime) {
            if (visibleFragment == 28) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                myCustomToggleListener.setDrawerIndicatorEnabled(false);
                toolbar.setNavigationIcon(null);
            }
        }
    }
}
