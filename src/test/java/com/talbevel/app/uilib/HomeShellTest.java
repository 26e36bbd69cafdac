/*
 * Robolectric tests that start Home through shared start-up helpers and drive its drawer, header
 * icons, promotion strip, floating button, toolbar search and dashboard. They check which screen
 * each control opens, as read through screen, and what that screen shows. Data is set up either by
 * writing rows straight into the app's database, clearing each table first because the database
 * survives between tests, or by filling the LMS stub's store, which is reached by reflection.
 * Results that arrive on other threads are awaited with waitFor. Static settings that a test
 * changes are restored in finally blocks. Small helpers walk view trees to collect texts, find a
 * view by its text or find a list, and read single database values.
 */
package com.talbevel.app.uilib;

import static com.talbevel.teacher.ui.StartAndLoginTest.find;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.activitywallactivity.AdminMessageActivity;
import com.talbevel.app.bean.MessageListDTOSerialize;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.FAQSyncService;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.teacher.ui.LmsSupport;
import com.talbevel.teacher.ui.TalbevelDiscussionsWindowActivity;
import com.talbevel.teacher.ui.TalbevelLoginSignUpTeacherActivity;
import com.talbevel.teacher.ui.TalbevelTeacherCourseListFragment;
import com.talbevel.teacher.ui.TalbevelTeacherDashboardScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;
import app.shared.core.update.ApkUpdateChecker;

/** The screens Home's drawer, header, strip, search and button open. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    // a message the inbox sync receives is saved as the code saves it (ActivitySaver); the
    // activity wall lists it and its "Hide" hides the row in activity_wall; the floating button's list
    // shows it too, and its "View" opens the conversation.
    @Test
    public void receivedMessageShowsOnTheWallAndInTheNotificationList() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        // User 2 is the recipient of the message built below, so the wall query by user_id finds
        // its row.
        ApplicationUtil.userId = "2";
        DBAdapter.getInstance(home);
        DBAdapter.getDatabase().delete("activity_wall", null, null); // the database outlives a test
        // The notification list's cache file is deleted so that a non-zero length later can only
        // come from this test's notification. Its parent folder is created so that the write can
        // succeed.
        File cache = new File(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME
                + File.separator + "content" + File.separator + "talbeVelCache");
        cache.delete();
        cache.getParentFile().mkdirs(); // the splash makes it where DBAdapter.storagePath, kept from an earlier test, points
        SyncManager.getInstance();
        MessageListDTOSerialize message = new MessageListDTOSerialize();
        message.setUseridfrom("3");
        message.setUseridto("2");
        message.setSendername("Sam Student");
        message.setFullmessage("See you at the lab");
        message.setTimecreated("1700000000");
        NotificationItem item = ActivitySaver.getInstance().createActivity(AdminMessageActivity.class); // as MessageInboxListSyncService
        item.setType("ReceiveMessageActivity");
        item.isSeen(false);
        item.setShowAsNotification(1);
        item.setShowAsSummary(0);
        item.inputData(message, home);
        // Notifying starts the two results the test then waits for: the stored wall row and the
        // cached notification.
        ActivityNotifier.getInstance().notifyActivity(item);
        // The expected text is built from the app's own format string, so the assertions follow
        // the resource rather than a copied literal.
        String shown = String.format(home.getString(R.string.txtActivitySendMsg), "Sam Student", "See you at the lab");
        // The row is matched by recipient (user 2) and sender (entity 3) and must still be visible
        // (hide_activity 0). Its id is kept so that Hide can be checked on this same row.
        String stored = "SELECT id FROM activity_wall WHERE user_id = ? AND entity_id = ? AND hide_activity = 0";
        waitFor(() -> value(stored, "2", "3") != null, 10);
        String rowId = value(stored, "2", "3");
        waitFor(() -> cache.length() > 0, 5); // SyncNotificationManager caches it for the notification list

        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.activityWallNavigation).performClick();
        // The wait also requires the screen's view to exist, because its texts are searched next.
        waitFor(() -> screen(home) instanceof ActivityWallMainActivity && screen(home).getView() != null, 5);
        View wall = screen(home).getView();
        assertTrue(texts(wall).toString(), texts(wall).contains(shown));
        assertTrue("the wall's entry names the sender: " + shown, shown.contains("Sam Student"));
        withText(wall, home.getString(R.string.hide)).performClick();
        // Hide works through the database, so the test polls that row until hide_activity reads
        // "1".
        waitFor(() -> "1".equals(value("SELECT hide_activity FROM activity_wall WHERE id = ?", rowId)), 5);
        assertEquals("1", value("SELECT hide_activity FROM activity_wall WHERE id = ?", rowId));

        home.findViewById(R.id.fab).performClick();
        // The floating button shows the list as a dialog fragment tagged "dialog" on the platform
        // fragment manager. Its Dialog must exist before its decor view can be searched.
        waitFor(() -> home.getFragmentManager().findFragmentByTag("dialog") instanceof NotificationDialog
                && ((NotificationDialog) home.getFragmentManager().findFragmentByTag("dialog")).getDialog() != null, 5);
        View list = ((NotificationDialog) home.getFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
        assertTrue(texts(list).toString(), texts(list).contains(shown));
        // View on the list entry is expected to open the conversation screen.
        withText(list, home.getString(R.string.view)).performClick();
        waitFor(() -> screen(home) instanceof TalbevelDiscussionsWindowActivity, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelDiscussionsWindowActivity);
    }

    // drawer item 35 shows no FAQ until FAQSyncService has fetched the FAQ page the LMS names;
    // then it shows that page, which holds the LMS's FAQ entries.
    @Test
    public void faqItemShowsTheFaqPageTheSyncFetched() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // LmsSupport.stop in the finally block undoes this set-up even when an assertion fails, so
        // later tests do not inherit it.
        LmsSupport.startAndPoint(app);
        try {
            java.util.Map<String, Object> faq = new java.util.LinkedHashMap<>();
            faq.put("question", "How do I reset my password?");
            faq.put("answer", "Use Forgot password on the login screen.");
            // The FAQ entry is put into the stub's store before Home starts, so the sync below can
            // fetch it.
            store().put("faqs", faq);
            Home home = startHome(app);
            File page = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME
                    + File.separator + "content" + File.separator + "faq.php");
            // The page is deleted so that the first visit must show the no-data text; this proves
            // the later page comes from the sync.
            page.delete();
            home.onNavigationItemSelected(new RoboMenuItem(35));
            waitFor(() -> screen(home) instanceof HelpDescription && screen(home).getView() != null, 5);
            assertTrue(texts(screen(home).getView()).contains(home.getString(R.string.no_data_available)));

            // The service is built and run directly on the test thread, so the page file exists
            // when run returns.
            INetworkService sync = SyncManager.getInstance().<FAQSyncService>createService(FAQSyncService.class);
            sync.setContext(home);
            sync.setInput();
            ((Runnable) sync).run();
            String html = new String(java.nio.file.Files.readAllBytes(page.toPath()), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("How do I reset my password?") && html.contains("Use Forgot password on the login screen."));
            // Item 66 opens the dashboard first, so that item 35 opens the help screen again and
            // reads the new page.
            home.onNavigationItemSelected(new RoboMenuItem(66));
            home.onNavigationItemSelected(new RoboMenuItem(35));
            waitFor(() -> screen(home) instanceof HelpDescription && screen(home).getView() != null
                    && find(screen(home).getView(), WebView.class) != null, 5);
            WebView web = find(screen(home).getView(), WebView.class);
            assertEquals("file://" + page.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        } finally {
            LmsSupport.stop();
        }
    }

    // drawer item 12 loads the default help page of the language's help assets, and the app ships that page; in the
    // ESP build the app's start picks the ESP folder of the chosen language (English or French), which ships it too.
    @Test
    public void helpItemShowsTheShippedHelpPage() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        helpItemShowsTheShippedPage(startHome(app));
        // assetsurl is saved here and restored, together with BUILD_CONFIG, in the finally block,
        // because the ESP set-up below changes these statics for every later test.
        String started = ApplicationConstantBase.assetsurl;
        ApplicationConstantBase.BUILD_CONFIG = 1;
        try {
            for (String language : new String[]{"en", "fr"}) {
                // The language preference is written before attachBaseContext runs, so the
                // start-up code picks the ESP folder of that language.
                app.getSharedPreferences("selectedLanguage", 0).edit().putString("selected_language", language).commit();
                new TalbevelStudentApplication().attachBaseContext(app.getBaseContext()); // as the app's start picks the folder
                assertTrue(ApplicationConstantBase.assetsurl, ApplicationConstantBase.assetsurl.contains("esp/"));
                // Home is started again for each language before the help item is checked.
                helpItemShowsTheShippedPage(startHome(app));
            }
        } finally {
            ApplicationConstantBase.BUILD_CONFIG = 0;
            ApplicationConstantBase.assetsurl = started;
        }
    }

    private static void helpItemShowsTheShippedPage(Home home) throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(12));
        waitFor(() -> screen(home) instanceof HelpDescription && screen(home).getView() != null
                && find(screen(home).getView(), WebView.class) != null, 5);
        // The loaded URL must lie under the current assetsurl. Its path after the android_asset
        // prefix is then opened from the app's assets, so the check fails if the page is not
        // shipped.
        String url = shadowOf(find(screen(home).getView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ApplicationConstantBase.assetsurl));
        try (java.io.InputStream page = home.getAssets().open(url.substring("file:///android_asset/".length()))) {
            String html = new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            // The page must have a heading, not just exist.
            assertTrue(html, html.contains("<h1>"));
        }
    }

    // the header's settings icon shows the installed version; its sync summary row opens the sync summary.
    @Test
    public void settingsShowTheVersionAndOpenTheSyncSummary() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.setting_nav_header).performClick();
        waitFor(() -> screen(home) instanceof TalbevelSettingActivity && screen(home).getView() != null, 5);
        View settings = screen(home).getView();
        // The expected version is read from the package manager, so the test does not hard-code
        // it.
        String version = home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName;
        assertTrue(texts(settings).toString(), texts(settings).contains(version));
        // The sync summary row is found by its heading text.
        withText(settings, home.getString(R.string.syncsummaryheading)).performClick();
        waitFor(() -> screen(home) instanceof TalbevelSyncSummary, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelSyncSummary);
    }

    // the promotion strip lists the visible promotion rows whose window holds now (an expired one
    // is left out); tapping one opens its link.
    @Test
    public void promotionStripListsTheCurrentPromotions() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        DBAdapter.getInstance(home);
        DBAdapter.getDatabase().delete("promotion", null, null); // the database outlives a test
        ContentValues current = new ContentValues();
        current.put("title", "Summer school");
        // The description holds bold markup, yet the assertion expects plain "Two weeks of labs",
        // so the strip must render the markup rather than show the tags.
        current.put("description", "Two weeks of <b>labs</b>");
        current.put("link", "https://example.org/summer");
        // The current row ends one day (86400 s) from now. The expired row below ends at a time
        // long past, so only the first row falls inside its window.
        current.put("available_till", String.valueOf(ApplicationUtil.getCurrentUnixTime() + 86400));
        DBAdapter.getDatabase().insert("promotion", null, current);
        ContentValues expired = new ContentValues();
        expired.put("title", "Spring fair");
        expired.put("available_till", "1000");
        DBAdapter.getDatabase().insert("promotion", null, expired);
        home.findViewById(R.id.promotionLinear).performClick();
        waitFor(() -> screen(home) instanceof TalbevelPromotionalFragment && screen(home).getView() != null, 5);
        View promotions = screen(home).getView();
        List<String> shown = texts(promotions);
        assertTrue(shown.toString(), shown.contains("Summer school") && shown.contains("Two weeks of labs") && !shown.contains("Spring fair"));
        ((View) withText(promotions, "Summer school").getParent()).performClick();
        // Opening the link starts an ACTION_VIEW intent, which Robolectric records instead of
        // running.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/summer", open.getDataString());
    }

    // the promotion strip has a size on the screen, so that a finger can reach it
    @Test
    public void promotionStripShowsOnTheScreen() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        View strip = home.findViewById(R.id.promotionLinear);
        // getGlobalVisibleRect returns true only when part of the view is visible on screen; the
        // wait allows for layout to finish first.
        waitFor(() -> strip.getGlobalVisibleRect(new android.graphics.Rect()), 5);
        assertTrue("the strip has a size on the screen", strip.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    // on Quiz progress the long title leaves the toolbar's course button its room in the row (text measured as drawn)
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void quizProgressTitleLeavesTheCourseButtonOnTheScreen() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        course(home);
        // The broadcast makes Home load the right drawer's courses. The wait for more than one
        // entry shows that the list has loaded past its first row.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("com.loadcourse")); // the right drawer's courses
        waitFor(() -> home.rightNavigationCourseListAdapter != null && home.rightNavigationCourseListAdapter.getCount() > 1, 5);
        home.onNavigationItemSelected(new RoboMenuItem(14));
        View button = home.findViewById(R.id.setting_course_button);
        TextView title = home.findViewById(R.id.topHeaderText);
        // The wait covers the quiz-progress title being set, the course button being shown and no
        // pending layout on the title, so the check below measures the laid-out row.
        waitFor(() -> screen(home) instanceof TalbevelUserQuizProgressGraph && title.getText().toString().startsWith("Quizprogresstxt")
                && button.isShown() && !title.isLayoutRequested(), 10); // laid out with the title
        // A false visible rect means the long title has pushed the button out of view.
        assertTrue(title.getText() + ": the course button has no size on the screen", button.isShown() && button.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    // in the ESP build, Quiz progress of a teacher with no course is left while its courses load (the app pops it): the
    // list, arriving for the gone screen, crashes nothing and takes the loading dialog down
    @Test
    public void quizProgressLeftWhileItsCoursesLoadTakesItsDialogDown() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        ApplicationUtil.userId = "2";
        DBAdapter.getInstance(home);
        // With course_user empty, the teacher has no course, which is the case under test.
        DBAdapter.getDatabase().delete("course_user", null, null); // the database outlives a test
        ApplicationConstantBase.BUILD_CONFIG = 1;
        try {
            home.onNavigationItemSelected(new RoboMenuItem(14));
            // Running pending transactions attaches the screen now, so its course load and loading
            // dialog have started before the dialog is taken.
            home.getSupportFragmentManager().executePendingTransactions(); // its courses load on their thread
            assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelUserQuizProgressGraph);
            android.app.Dialog loading = ShadowDialog.getLatestDialog();
            // Popping immediately leaves the screen while its courses are still loading; the late
            // result must then take the dialog down without crashing.
            home.getSupportFragmentManager().popBackStackImmediate();
            waitFor(() -> !loading.isShowing(), 5);
            assertTrue("the loading dialog still shows", !loading.isShowing());
        } finally {
            ApplicationConstantBase.BUILD_CONFIG = 0;
        }
    }

    // the toolbar's search button opens the search field; a query under three letters gets
    // the app's alert, a course name lists the course.
    @Test
    public void toolbarSearchFindsTheCourse() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        course(home);
        home.findViewById(R.id.searchbtnmain).performClick();
        SearchView search = home.findViewById(R.id.searchViewInCourseList);
        // "Bi" is under three letters, so submitting it must show the app's alert; the dialog's
        // message text is compared with the resource.
        search.setQuery("Bi", true);
        assertEquals(home.getString(R.string.INVALID_SEARCH_ALERT),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        search.setQuery("Biology", true);
        waitFor(() -> screen(home) instanceof TalbevelSearchFragment && screen(home).getView() != null, 5);
        RecyclerView list = findRecycler(screen(home).getView());
        // The single course written by course is the only match expected.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // the filter button of a course screen fills the right drawer with the teacher's courses.
    @Test
    public void filterButtonListsTheCoursesInTheRightDrawer() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        course(home);
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("com.loadcourse"));
        waitFor(() -> home.rightNavigationCourseListAdapter != null && home.rightNavigationCourseListAdapter.getCount() > 1, 5);

        // Item 20 opens the calendar screen, whose course button fills the right drawer.
        home.onNavigationItemSelected(new RoboMenuItem(20));
        waitFor(() -> screen(home) instanceof TalbevelNewEventCalendar && screen(home).getView() != null, 5);
        home.findViewById(R.id.setting_course_button).performClick();
        ListView courses = home.findViewById(R.id.course_list_view);
        assertEquals(View.VISIBLE, courses.getVisibility());
        // The plain course list is shown and the expandable course-type list is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.coursetypeExpandableListView).getVisibility());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < courses.getAdapter().getCount(); i++) {
            // Each adapter item is a list whose first element is the shown label.
            names.add(((ArrayList<?>) courses.getAdapter().getItem(i)).get(0).toString());
        }
        // The two fixed entries lead, followed by the teacher's course.
        assertEquals(java.util.Arrays.asList("All", "Personal Event", "Biology 101"), names);
    }

    // the dashboard greets the stored teacher; its course and calendar tiles open their screens.
    @Test
    public void dashboardTilesOpenTheirScreens() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        ApplicationUtil.userId = "2";
        ContentValues user = new ContentValues();
        user.put("user_server_id", "2");
        user.put("first_name", "Tara");
        user.put("last_name", "Teacher");
        DBAdapter.getInstance(home);
        DBAdapter.getDatabase().delete("user", null, null); // the database outlives a test
        DBAdapter.getDatabase().insert("user", null, user);
        // Item 66 opens the dashboard. It is selected again further down, because the first tile
        // leaves the dashboard.
        home.onNavigationItemSelected(new RoboMenuItem(66));
        waitFor(() -> screen(home) instanceof TalbevelTeacherDashboardScreen && screen(home).getView() != null, 5);
        TextView name = screen(home).getView().findViewById(R.id.kids_name);
        // The greeting may be filled in after the view exists, so the test waits for the stored
        // first name.
        waitFor(() -> name.getText().toString().contains("Tara"), 5);
        assertTrue(name.getText().toString(), name.getText().toString().contains("Tara"));
        screen(home).getView().findViewById(R.id.event_nav).performClick();
        waitFor(() -> screen(home) instanceof TalbevelNewEventCalendar, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelNewEventCalendar);

        home.onNavigationItemSelected(new RoboMenuItem(66));
        waitFor(() -> screen(home) instanceof TalbevelTeacherDashboardScreen && screen(home).getView() != null, 5);
        screen(home).getView().findViewById(R.id.course_nav).performClick();
        waitFor(() -> screen(home) instanceof TalbevelTeacherCourseListFragment, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelTeacherCourseListFragment);
    }

    // the login screen opens as the root: no earlier screen stays on the back stack for Back to show.
    @Test
    public void loginScreenOpensAsTheRoot() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        // Opening settings first puts an entry on the back stack; a count of 0 after the login
        // screen opens shows that the login screen cleared it.
        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelSettingActivity", null);
        waitFor(() -> screen(home) instanceof TalbevelSettingActivity
                && home.getSupportFragmentManager().getBackStackEntryCount() > 0, 5);
        ApplicationUtil.openStudentFragment(home, "TalbevelLoginSignUpTeacherActivity", null);
        waitFor(() -> screen(home) instanceof TalbevelLoginSignUpTeacherActivity, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelLoginSignUpTeacherActivity);
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    // Home's start checks the store page its update setting names (here the LMS replacement's);
    // a newer version there is offered, and "Update" opens that page.
    @Test
    public void homeOffersTheNewerVersionOfTheStorePage() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String server = LmsSupport.startAndPoint(app);
        try {
            // The stub's app section reports version name 2.0, which the test expects to be
            // offered as newer.
            store().section("app").put("versionname", "2.0");
            String page = server + "/store/apps/details?id=";
            // The update checker's store page setting is pointed at the stub. The final assertion
            // expects the package name to be appended to that page.
            app.getSharedPreferences(ApplicationConstantBase.SHARED_PREFS_UPDATE, 0).edit()
                    .putString(ApkUpdateChecker.PLAY_STORE_URL_PREF, page).commit();
            Home home = startHome(app);
            AlertDialog[] offer = new AlertDialog[1];
            // Assigning inside the condition keeps the dialog that was found for the assertions
            // below.
            waitFor(() -> (offer[0] = updateOffer(home)) != null, 10);
            assertTrue("the update is offered", offer[0] != null && offer[0].isShowing());
            offer[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog hands the tap on through its handler
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(page + app.getPackageName(), store.getDataString());
        } finally {
            LmsSupport.stop();
        }
    }

    /** The shown dialog with the update checker's message, or null. */
    private static AlertDialog updateOffer(Home home) {
        // Scans every shown dialog and returns the first AlertDialog whose message equals the
        // update message.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(android.R.id.message);
            if (d instanceof AlertDialog && message != null && home.getString(R.string.apk_update_message).equals(message.getText().toString())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static stubs.lms.LmsStore store() throws ReflectiveOperationException {
        // The server is a private static field of LmsSupport, so it is read by reflection, with a
        // null receiver, to reach its store.
        java.lang.reflect.Field f = LmsSupport.class.getDeclaredField("server");
        f.setAccessible(true);
        return ((stubs.lms.LmsServer) f.get(null)).store();
    }

    /** One course of the teacher (user 2) in the app's database. */
    private static void course(Home home) {
        // Both tables are cleared first, so course 11 with user 2's visible enrolment is the only
        // course.
        ApplicationUtil.userId = "2";
        ContentValues course = new ContentValues();
        course.put("course_server_id", 11);
        course.put("full_name", "Biology 101");
        course.put("short_name", "BIO");
        course.put("update_time", 1);
        DBAdapter.getInstance(home);
        DBAdapter.getDatabase().delete("course", null, null); // the database outlives a test
        DBAdapter.getDatabase().insert("course", null, course);
        ContentValues enrolment = new ContentValues();
        enrolment.put("course_server_id", 11);
        enrolment.put("user_id", "2");
        enrolment.put("visible_status", 1);
        DBAdapter.getDatabase().delete("course_user", null, null);
        DBAdapter.getDatabase().insert("course_user", null, enrolment);
    }

    /** The texts of all text views under v, in layout order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Depth-first: a view's own text comes before its children's, and children follow in index
        // order. Buttons are TextViews, so their labels are included.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first text view under v showing the text, or null. */
    private static TextView withText(View v, String text) {
        // Only a whole-text match counts; the first match in depth-first order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }


    /** The first column of the query's first row, or null. */
    private static String value(String sql, String... args) {
        try (android.database.Cursor c = DBAdapter.getDatabase().rawQuery(sql, args)) {
            // The cursor is closed by try-with-resources; a query with no rows gives null.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static RecyclerView findRecycler(android.view.View v) {
        // Returns the first RecyclerView in depth-first order, or null when there is none.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
