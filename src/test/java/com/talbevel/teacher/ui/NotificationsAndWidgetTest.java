package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.CourseSeed.store;
import static com.talbevel.teacher.ui.BackgroundSupport.value;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.google.android.gcm.GCMConstants;
import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.iid.PushServiceStandIn;
import com.google.firebase.messaging.RemoteMessage;
import com.talbevel.app.activitywallactivity.PendingNotificationDataSyncActivity;
import com.talbevel.app.background.ApkUpdateNotifier;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelForumListActivity;
import com.talbevel.app.uilib.TalbevelParticipantListActivity;
import com.talbevel.app.uilib.TalbevelSettingActivity;
import com.talbevel.app.uilib.TalbevelWidgetProvider;
import com.talbevel.app.webservice.WidgetRemoteService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Push messages, notification taps, the course widget and the launcher shortcut. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsAndWidgetTest {
    private static final String FORUM_PUSH = "{\"showNotification\":true,\"syncRequired\":false,\"activityType\":\"forum\","
            + "\"notificationType\":\"add\",\"action\":\"add\",\"fragmentName\":\"forum\",\"courseId\":\"11\","
            + "\"courseName\":\"Introduction to Biology\",\"name\":\"Weekly questions\",\"description\":\"Introduction to Biology\"}";
    /** A new post (322, of discussion 311 in forum 31) in the form of the LMS's pushes. */
    private static final String POST_PUSH = "{\"showNotification\":true,\"syncRequired\":false,\"activityType\":\"discussionpost\","
            + "\"notificationType\":\"add\",\"action\":\"add\",\"navigationType\":\"add\",\"fragmentName\":\"discussionpost\",\"courseId\":\"11\","
            + "\"courseName\":\"Introduction to Biology\",\"cmid\":\"31\",\"activityId\":\"322\",\"senderName\":\"Sam One\",\"itemName\":\"Cell walls\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() throws Exception {
        BackgroundSupport.awaitSyncEnd();
        LmsSupport.stop();
    }

    // a push of a new forum raises a notification, stored in the notification list;
    // tapping it opens the course's forums.
    @Test
    public void forumPushNotifiesAndItsTapOpensTheForums() throws Exception {
        BackgroundSupport.seedLogin(app, LmsSupport.startAndPoint(app));
        startHome(app);
        push(FORUM_PUSH);
        Notification shown = notification(1121223, 10);
        assertEquals(app.getString(R.string.forum_noti_title), shadowOf(shown).getContentTitle().toString());
        assertEquals(String.format(app.getString(R.string.txtActivityForumAdded_noti), "Weekly questions", "Introduction to Biology"),
                shadowOf(shown).getContentText().toString());
        waitFor(() -> value("SELECT is_synced FROM notification_message WHERE message = ?", FORUM_PUSH) != null, 5);
        assertEquals("1", value("SELECT is_synced FROM notification_message WHERE message = ?", FORUM_PUSH));

        ActivityController<Home> tapped = Robolectric.buildActivity(Home.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        Home home = tapped.get();
        waitFor(() -> screen(home) instanceof TalbevelForumListActivity, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelForumListActivity);
        tapped.pause(); // the teacher leaves the forums; Home's next start routes as usual
    }

    // after the session, a push of a new post raises a notification; tapping it opens the
    // discussion that holds the post, which the app finds by the post in its stored forum data.
    @Test
    public void forumPostPushTappedOpensItsDiscussion() throws Exception {
        TeacherSession.startFromSession(app, LmsSupport.startAndPoint(app));
        push(POST_PUSH);
        Notification shown = notification(1121223, 10);
        assertEquals(String.format(app.getString(R.string.forum_post_added_noti), "Sam One", "Cell walls"), shadowOf(shown).getContentText().toString());

        ActivityController<Home> tapped = Robolectric.buildActivity(Home.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        Home home = tapped.get();
        waitFor(() -> screen(home) instanceof TalbevelForumDiscussionWindowFragment, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelForumDiscussionWindowFragment);
        Bundle opened = screen(home).getArguments().getBundle("parameters");
        assertEquals("311", opened.getString("discussionforum_id"));
        assertEquals("Cell walls", opened.getString("discussionName"));
        tapped.pause(); // the teacher leaves the discussion; Home's next start routes as usual
    }

    // after the session, a push of a message to the teacher (the seed's 851 from Sam One) makes the app fetch the inbox
    // and raise the message's notification, naming the message and its sender
    @Test
    public void messagePushRaisesItsNotification() throws Exception {
        TeacherSession.startFromSession(app, LmsSupport.startAndPoint(app));
        push("{\"showNotification\":true,\"syncRequired\":false,\"activityType\":\"message\",\"notificationType\":\"add\","
                + "\"action\":\"add\",\"navigationType\":\"add\",\"fragmentName\":\"message\",\"itemId\":\"851\",\"itemName\":\"Lab report\"}");
        String text = String.format(app.getString(R.string.message_added), "Lab report", "Sam One");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> text.equals(String.valueOf(shadowOf(n).getContentText()))), 20);
        assertTrue("no notification " + text, shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> text.equals(String.valueOf(shadowOf(n).getContentText()))));
    }

    // the LMS's site admin is kept apart from the participants, so the Messages screen's admin entry (its right-hand
    // menu) lists the admin with the newest of the admin's broadcasts; the admin's row opens them and the admin's message
    @Test
    public void messagesAdminEntryListsTheSiteAdminsBroadcasts() throws Exception {
        Home home = TeacherSession.startFromSession(app, LmsSupport.startAndPoint(app));
        Menu menu = ApplicationUtil.getMainNavigationView().getMenu();
        waitFor(() -> menu.findItem(23) != null, 10);
        home.onNavigationItemSelected(menu.findItem(23));
        waitFor(() -> screen(home) instanceof TalbevelParticipantListActivity && screen(home).getView() != null, 5);
        // the screen's own load of the participants has shown them (a later end of it would replace the admin list)
        row(screen(home).getView().findViewById(R.id.listparticipant), "Sam One");
        ListView courses = ApplicationUtil.getInstance().getContentDrawer().findViewById(R.id.course_list_view);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() > 1, 10);
        int admin = -1;
        for (int i = 0; i < courses.getAdapter().getCount(); i++) {
            if ("-10".equals(((List<?>) courses.getAdapter().getItem(i)).get(1))) admin = i;
        }
        courses.performItemClick(courses.getAdapter().getView(admin, null, courses), admin, admin);
        View row = row(screen(home).getView().findViewById(R.id.listparticipant), "Site Admin");
        assertNotNull("the newest broadcast shows", BackgroundSupport.findText(row, "Chemistry exams start next week."));
        row.findViewById(R.id.mainparticipantList).performClick();
        waitFor(() -> screen(home) instanceof TalbevelMessageCommentFragment && screen(home).getView() != null, 5);
        RecyclerView thread = screen(home).getView().findViewById(R.id.message_recycler);
        row(thread, "The lab is closed on Monday.");
        row(thread, "Staff meeting moved to 3 pm.");
    }

    // a forum discussion's link sent in a message, tapped, opens the discussion's thread; an app's link (its Android
    // package), tapped, launches the app when it is installed, not its store page
    @Test
    public void messagesForumLinkOpensTheDiscussion() throws Exception {
        Home home = TeacherSession.startFromSession(app, LmsSupport.startAndPoint(app));
        Menu menu = ApplicationUtil.getMainNavigationView().getMenu();
        waitFor(() -> menu.findItem(23) != null, 10);
        home.onNavigationItemSelected(menu.findItem(23));
        waitFor(() -> screen(home) instanceof TalbevelParticipantListActivity && screen(home).getView() != null, 5);
        row(screen(home).getView().findViewById(R.id.listparticipant), "Sam One").findViewById(R.id.mainparticipantList).performClick();
        waitFor(() -> screen(home) instanceof TalbevelMessageCommentFragment && screen(home).getView() != null, 5);
        View thread = screen(home).getView();
        ComponentName microscope = new ComponentName("org.example.microscope", "org.example.microscope.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(microscope);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(microscope, launcher);
        ((EditText) thread.findViewById(R.id.message_txt)).setText("[entity:AndroidApp##entityid:0##name:Microscope##extraparams:org.example.microscope]");
        thread.findViewById(R.id.sendbtnid).performClick();
        TextView appLink = (TextView) BackgroundSupport.findText(row(thread.findViewById(R.id.message_recycler), "[AndroidApp:Microscope]"), "[AndroidApp:Microscope]");
        while (shadowOf(app).getNextStartedActivity() != null) ; // none but the tap's
        Spanned appText = (Spanned) appLink.getText();
        appText.getSpans(0, appText.length(), ClickableSpan.class)[0].onClick(appLink);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(String.valueOf(started), microscope, started.getComponent());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the send button ignores a quick second tap
        ((EditText) thread.findViewById(R.id.message_txt)).setText("[entity:ForumDiscussion##entityid:313##name:Pond visit##extraparams:]");
        thread.findViewById(R.id.sendbtnid).performClick();
        String shown = "[ForumDiscussion:Pond visit]";
        TextView link = (TextView) BackgroundSupport.findText(row(thread.findViewById(R.id.message_recycler), shown), shown);
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link); // what a finger's tap on the link runs
        waitFor(() -> screen(home) instanceof TalbevelForumDiscussionWindowFragment, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelForumDiscussionWindowFragment);
        assertEquals("313", screen(home).getArguments().getBundle("parameters").getString("discussionforum_id"));
    }

    // a push that arrives after the teacher logged out only says so, and is kept to be
    // handled after the next login.
    @Test
    public void pushAfterLogoutOnlyTellsTheTeacherSo() throws Exception {
        startHome(app);
        String push = FORUM_PUSH.replace("Weekly questions", "Exam questions");
        push(push);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        waitFor(() -> value("SELECT is_synced FROM notification_message WHERE message = ?", push) != null, 5);
        assertEquals("0", value("SELECT is_synced FROM notification_message WHERE message = ?", push));
        assertEquals(app.getString(R.string.logout_notification), shadowOf(shadowOf(manager).getNotification(121212135)).getContentText().toString());
        assertNull(shadowOf(manager).getNotification(1121223));
    }

    // a broadcast pushed through the legacy GCM client is fetched from the LMS, shown as a
    // notification and kept in the notification list; the notification keeps the push's route, whose tap opens
    // the message thread with its sender (the notification's id is the sender's).
    @Test
    public void legacyGcmBroadcastIsShownAndListed() throws Exception {
        BackgroundSupport.seedLogin(app, LmsSupport.startAndPoint(app));
        startHome(app);
        Intent message = new Intent(GCMConstants.INTENT_FROM_GCM_MESSAGE).putExtra("message", "Exams start on Monday")
                .putExtra("fragmentname", "talbevel_messsage").putExtra("sendername", "Sam One").putExtra("userIdFrom", "3")
                .putExtra("userIdTo", "2").putExtra("mod_name", "message").putExtra("screenUIFor", "message");
        Robolectric.buildService(GCMIntentService.class, message).create().startCommand(0, 1);
        Notification shown = notification(3, 15);
        assertEquals("Exams start on Monday", shadowOf(shown).getContentText().toString());
        assertEquals("Exams start on Monday", value("SELECT notification_name FROM notification_list WHERE notification_type = ?", "Broadcast"));

        ActivityController<Home> tapped = Robolectric.buildActivity(Home.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        Home home = tapped.get();
        waitFor(() -> screen(home) instanceof TalbevelMessageCommentFragment, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelMessageCommentFragment);
        assertEquals("Sam One", screen(home).getArguments().getBundle("parameters").getString("sendername"));
        tapped.pause(); // the teacher leaves the thread; Home's next start routes as usual
    }

    // the registration id handed back by GCM is sent to the LMS for this teacher.
    @Test
    public void gcmRegistrationIdIsSentToTheLms() throws Exception {
        BackgroundSupport.seedLogin(app, LmsSupport.startAndPoint(app));
        startHome(app);
        Intent registered = new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK).putExtra(GCMConstants.EXTRA_REGISTRATION_ID, "gcm-id-7");
        Robolectric.buildService(GCMIntentService.class, registered).create().startCommand(0, 1);
        var lms = store();
        waitFor(() -> !lms.list("reports", "function", "subscribe_device_gcm").isEmpty(), 15); // the app's flag stays down: registerGcmToken returns ""
        List<Map<String, Object>> sent = store().list("reports", "function", "subscribe_device_gcm");
        assertEquals(1, sent.size());
        assertEquals("gcm-id-7", String.valueOf(sent.get(0).get("deviceID")));
        assertEquals("2", String.valueOf(sent.get(0).get("userID")));
        assertEquals("gcm-id-7", GCMRegistrar.getRegistrationId(app));
    }

    // on a device with Play services (the start's) the splash registers for pushes: the token that the push service
    // hands this install reaches the LMS for this teacher
    @Test
    @Config(shadows = {BackgroundSyncTest.PlayServicesPresent.class, AppLauncher.DevicePush.class})
    public void splashSendsThePushTokenToTheLms() throws Exception {
        BackgroundSupport.seedLogin(app, LmsSupport.startAndPoint(app));
        startHome(app);
        Robolectric.buildService(RegistrationIntentService.class, BackgroundSupport.startedService(RegistrationIntentService.class)).create().startCommand(0, 1);
        var lms = store();
        waitFor(() -> !lms.list("reports", "function", "subscribe_device_gcm").isEmpty(), 15);
        List<Map<String, Object>> sent = lms.list("reports", "function", "subscribe_device_gcm");
        assertEquals(1, sent.size());
        assertEquals(PushServiceStandIn.token(app), String.valueOf(sent.get(0).get("deviceID")));
        assertEquals("2", String.valueOf(sent.get(0).get("userID")));
    }

    // a newer app build the LMS told of is announced by the background service; the
    // notification's tap opens the settings with the update check.
    @Test
    public void newerBuildIsAnnouncedAndItsTapOpensTheSettings() throws Exception {
        BackgroundSupport.seedLogin(app, null);
        app.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, 0).edit().putInt("available_build", 2).commit();
        startHome(app);
        Robolectric.buildService(BGNotificationService.class, BackgroundSupport.startedService(BGNotificationService.class)).create();
        Notification update = notification(1515, 5);
        assertEquals(app.getString(R.string.apk_update_message), shadowOf(update).getContentText().toString());
        app.getSystemService(NotificationManager.class).cancel(1515); // the teacher dismisses it
        ApkUpdateNotifier.checkForApkUpdate(); // the next hourly check, within the day
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1515));
        Home home = Robolectric.buildActivity(Home.class, shadowOf(update.contentIntent).getSavedIntent()).setup().get();
        waitFor(() -> screen(home) instanceof TalbevelSettingActivity, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelSettingActivity);
    }

    // the course widget on the launcher shows the institution and the teacher's courses; a
    // tap on a course opens Home at its landing screen.
    @Test
    public void courseWidgetListsTheCoursesAndATapOpensHome() throws Exception {
        BackgroundSupport.seedLogin(app, null);
        row("user_unversity_detail", "university_baseurl", "http://127.0.0.1", "maincolor", "#1565c0", "university_fullname", "Demo Institute of Learning");
        row("course", "course_id", "11", "course_server_id", "11", "full_name", "Introduction to Biology", "update_time", "1");
        row("course_user", "course_server_id", "11", "user_id", "2", "visible_status", "1", "user_role", "editingteacher");
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        ActivityInfo provider = app.getPackageManager().getReceiverInfo(new ComponentName(app, TalbevelWidgetProvider.class), PackageManager.GET_META_DATA);
        assertTrue("the launcher finds the widget", provider.metaData.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        int id = shadowOf(widgets).createWidget(TalbevelWidgetProvider.class, R.layout.talbevel_widget_layout);
        TextView institution = shadowOf(widgets).getViewFor(id).findViewById(R.id.textUniversity);
        assertEquals("Demo Institute of Learning", institution.getText().toString());

        Intent adapter = new Intent(app, WidgetRemoteService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        RemoteViewsService.RemoteViewsFactory list = Robolectric.buildService(WidgetRemoteService.class, adapter).create().get().onGetViewFactory(adapter);
        list.onCreate();
        waitFor(() -> list.getCount() == 1, 5);
        View course = list.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("Introduction to Biology", ((TextView) course.findViewById(R.id.itemcourse)).getText().toString());

        PendingIntent template = PendingIntent.getActivity(app, 0, new Intent(app, Home.class).setAction(TalbevelWidgetProvider.ACTION_COURSE_CLICK),
                PendingIntent.FLAG_NO_CREATE);
        assertNotNull("no tap template on the list", template);
        Home home = Robolectric.buildActivity(Home.class, shadowOf(template).getSavedIntent()).setup().get();
        waitFor(() -> screen(home) instanceof TalbevelTeacherDashboardScreen, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelTeacherDashboardScreen);
    }

    // the first launch asks the launcher for the app's shortcut and notes it; the next launch does not ask again.
    @Test
    public void firstLaunchAddsTheLauncherShortcutOnce() throws Exception {
        DBAdapter.getInstance(app).openDatabase(app);
        DBAdapter.createTables();
        DBAdapter.getDatabase().execSQL("UPDATE configuration SET value = ? WHERE key = ?", new Object[]{"0", "is_short_cut_icon_create"});
        int before = shortcutRequests().size();
        startHome(app);
        waitFor(() -> shortcutRequests().size() > before, 10); // the splash asks from its own thread
        List<Intent> asked = shortcutRequests();
        assertEquals(before + 1, asked.size());
        Intent opens = asked.get(before).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(TalbevelTabActivity.class.getName(), opens.getComponent().getClassName());
        waitFor(() -> "1".equals(value("SELECT value FROM configuration WHERE key = ?", "is_short_cut_icon_create")), 5);
        startHome(app);
        assertEquals(before + 1, shortcutRequests().size());
    }

    /** Hands the app a push with the given message, as the device's push service does. */
    private static void push(String message) {
        Robolectric.buildService(TalbevelGcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("teacher@fcm.googleapis.com").addData("default", message).build());
    }

    /** The notification with the given id that the app shows within the given seconds. */
    private Notification notification(int id, int seconds) throws InterruptedException {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(manager).getNotification(id) != null, seconds);
        assertNotNull("no notification", shadowOf(manager).getNotification(id));
        return shadowOf(manager).getNotification(id);
    }

    private List<Intent> shortcutRequests() {
        List<Intent> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) out.add(i);
        }
        return out;
    }

    /** Waits for the list to fill, lays it out and returns the row that shows the text. */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        View[] row = new View[1];
        waitFor(() -> {
            try { // the screen's loader swaps the rows under the adapter before it hands the list a new adapter
                list.measure(0, 0);
                list.layout(0, 0, 320, 480);
            } catch (IndexOutOfBoundsException stale) {
                return false;
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (BackgroundSupport.findText(list.getChildAt(i), text) != null) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        }, 10);
        assertNotNull("no row shows " + text, row[0]);
        return row[0];
    }

    private static void row(String table, String... kv) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) v.put(kv[i], kv[i + 1]);
        DBAdapter.getDatabase().insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // the sync of pending pushes that a login starts (as TalbevelMainActivity does) shows each stored push; one
    // stored without a module name does not keep back the pushes stored after it.
    @Test
    public void pendingPushesAreShownPastOneWithoutModuleName() throws Exception {
        BackgroundSupport.seedLogin(app, LmsSupport.startAndPoint(app));
        startHome(app);
        String later = "{\"moduleName\":\"forum\"," + FORUM_PUSH.substring(1).replace("Weekly questions", "Exam questions");
        DBAdapter.getDatabase().execSQL("INSERT INTO notification_message (message, is_synced) VALUES (?, 0)",
                new Object[]{FORUM_PUSH.replace("Weekly questions", "Lab questions")});
        DBAdapter.getDatabase().execSQL("INSERT INTO notification_message (message, is_synced) VALUES (?, 0)", new Object[]{later});
        NotificationMessage message = ActivitySaver.getInstance().createCourse(PendingNotificationDataSyncActivity.class);
        message.setForNotification(true);
        message.setMesssageData(null, app);
        ActivityNotifier.getInstance().notifyCourse(message);
        Notification shown = notification(1121223, 10);
        assertEquals(String.format(app.getString(R.string.txtActivityForumAdded_noti), "Exam questions", "Introduction to Biology"),
                shadowOf(shown).getContentText().toString());
    }

    // a push of a new chat room, while the teacher is enrolled in no course, still raises its notification.
    @Test
    public void chatRoomPushWithoutCoursesNotifies() throws Exception {
        TeacherSession.login(app, null);
        startHome(app);
        ApplicationUtil.userId = "2";
        DBAdapter.getDatabase().delete("course_user", null, null); // no course of the teacher
        push("{\"showNotification\":true,\"syncRequired\":true,\"activityType\":\"chat\",\"notificationType\":\"add\",\"action\":\"add\","
                + "\"navigationType\":\"add\",\"fragmentName\":\"chat\",\"courseId\":\"11\",\"senderName\":\"Sam One\",\"itemName\":\"Lab chat\"}");
        Notification shown = notification(1121223, 10);
        assertEquals(String.format(app.getString(R.string.chat_added_noti), "Sam One", "Lab chat"), shadowOf(shown).getContentText().toString());
    }
}
