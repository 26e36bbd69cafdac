package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.CourseSeed.store;
import static com.talbevel.teacher.ui.StartAndLoginTest.dialogText;
import static com.talbevel.teacher.ui.StartAndLoginTest.findText;
import static com.talbevel.teacher.ui.StartAndLoginTest.rows;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.tap;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.os.Bundle;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.DesHexCipher;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelAwardDetailScreen;
import com.talbevel.app.uilib.TalbevelAwardListFragment;
import com.talbevel.app.uilib.TalbevelChangePassword;
import com.talbevel.app.uilib.TalbevelKidsProfileEdit;
import com.talbevel.app.uilib.TalbevelParentProfileEdit;
import com.talbevel.app.uilib.TalbevelProfileEdit;
import com.talbevel.app.uilib.TalbevelSettingActivity;
import com.talbevel.app.uilib.TalbevelSyncSummary;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.interfaces.IUIInterface;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.GetAwardListDetailService;
import com.talbevel.app.sync.syncmanager.LoginTokenSyncService;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.UpdatePreferencesDataService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sync summary, own/parent/kids profile, change of password, awards, previous login. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;

    @Before
    public void startWithAUser() throws Exception {
        home = startHome(app);
        ApplicationUtil.userId = "2";
        DBAdapter.getInstance(app);
        DBAdapter.getDatabase().delete("user", null, null); // the database outlives a test
        ContentValues user = new ContentValues();
        user.put("user_server_id", "2");
        user.put("first_name", "Tara");
        user.put("last_name", "Teacher");
        user.put("user_name", "tara");
        user.put("password", DesHexCipher.encrypt("old-secret"));
        user.put("email", "tara@school.example");
        user.put("phone1", "5550100");
        user.put("city", "Springfield");
        user.put("country", "US");
        DBAdapter.getInstance(app);
        assertTrue(DBAdapter.getDatabase().insertWithOnConflict("user", null, user, SQLiteDatabase.CONFLICT_REPLACE) != -1);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.refreshuser_info"));
        TextView name = home.findViewById(R.id.nav_head_user_name);
        waitFor(() -> name != null && "Tara".equals(name.getText().toString()), 10);
    }

    // the avatar in the drawer header opens the own profile with the stored name; saving
    // without a first name shows the screen's own message on the field; a new name is stored,
    // sent to the LMS through the token refresh, and marked as sent once the LMS took it.
    @Test
    public void avatarOpensTheProfileWhichRefusesABlankName() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        try {
            TeacherSession.login(app, server);
            saveProfile();
        } finally {
            LmsSupport.stop();
        }
    }

    private void saveProfile() throws Exception {
        ApplicationUtil.userName = "teacher"; // what a user name + password login leaves for the token refresh
        ApplicationUtil.password = "Teacher#2024";
        ApplicationUtil.ALTERNATE_LOGIN = true;
        ContentValues prepared = new ContentValues(); // a device status still to report rides on the same refresh
        prepared.put("device_prepared_final_status", "1|||" + ApplicationUtil.getCurrentUnixTime());
        prepared.put("device_prepare_issync", "y");
        DBAdapter.getDatabase().update("user", prepared, "user_server_id = ?", new String[]{"2"});
        TalbevelProfileEdit profile = openProfile();
        EditText first = profile.getView().findViewById(R.id.profilefirstname_switch);
        waitFor(() -> "Tara".equals(first.getText().toString()), 10);
        assertEquals("Tara", first.getText().toString());
        first.setText("");
        profile.getView().findViewById(R.id.savebtnlinear).performClick();
        assertEquals(home.getString(R.string.Validator_EMPTY_USERNAME), String.valueOf(first.getError()));

        first.setText("Tina");
        tap(profile.getView().findViewById(R.id.savebtnlinear));
        assertEquals("Tina", userColumn("first_name"));
        waitFor(() -> "0".equals(userColumn("server_update_flag")), 20);
        assertEquals("the LMS took the edit", "0", userColumn("server_update_flag"));
        assertEquals("Tina", String.valueOf(lmsUser().get("firstname")));
        waitFor(() -> "n".equals(userColumn("device_prepare_issync")), 20);
        assertEquals("the LMS took the device status", "n", userColumn("device_prepare_issync"));
    }

    // on the phone's screen the first name and the city are typed, and Save, below the fields, is scrolled to
    // and tapped: the profile is stored and the drawer shows the new name
    @Test
    public void profileTypedOnTheScreenIsSaved() throws Exception {
        View form = openProfile().getView();
        fingerOn(form.findViewById(R.id.firstname_next));
        ((EditText) form.findViewById(R.id.profilefirstname_switch)).setText("Tina");
        fingerOn(form.findViewById(R.id.city_next));
        ((EditText) form.findViewById(R.id.profilecity_switch)).setText("Shelbyville");
        fingerOn(form.findViewById(R.id.savebtnlinear));
        assertEquals("Tina|Shelbyville", userColumn("first_name || '|' || city"));
        TextView name = home.findViewById(R.id.nav_head_user_name);
        waitFor(() -> "Tina".equals(name.getText().toString()), 10);
        assertEquals("Tina", name.getText().toString());
    }

    // the gallery pick of the avatar's menu hands back an image file; the profile shows it,
    // stores it as the user's picture and uploads it to the LMS, whose picture URL it keeps.
    @Test
    public void pickedPhotoIsShownStoredAndUploaded() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        try {
            TeacherSession.login(app, server);
            TalbevelProfileEdit profile = openProfile();
            profile.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(0));
            Intent pick = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            java.io.File picked = new java.io.File(app.getFilesDir(), "picked.png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
                Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            profile.onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
            ImageView shown = profile.getView().findViewById(R.id.editprofileimage);
            assertEquals(300, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
            java.io.File stored = new java.io.File(DBAdapter.storagePath + java.io.File.separator
                    + com.talbevel.app.util.ApplicationConstant.FOLDER_NAME + "/2/user.PNG");
            assertEquals(180, android.graphics.BitmapFactory.decodeFile(stored.getAbsolutePath()).getWidth());
            waitFor(() -> "0".equals(userColumn("image_updated_flag")), 20);
            assertEquals("the LMS took the picture", "0", userColumn("image_updated_flag"));
            assertTrue(String.valueOf(lmsUser().get("pictureurl")), !String.valueOf(lmsUser().get("pictureurl")).isEmpty());
            assertEquals(String.valueOf(lmsUser().get("pictureurl")), userColumn("photo_url"));
        } finally {
            LmsSupport.stop();
        }
    }

    private String userColumn(String column) {
        return rows("SELECT " + column + " FROM user WHERE user_server_id = ?", "2").get(0).get(0);
    }

    /** The seed teacher as the LMS replacement stores it. */
    private static java.util.Map<?, ?> lmsUser() throws Exception {
        return store().get("users", "2");
    }

    // the profile's password link opens the form; different new passwords and then a wrong
    // current password show the form's messages.
    @Test
    public void changePasswordChecksTheFields() throws Exception {
        openProfile().getView().findViewById(R.id.greyHeaderTextTwo).performClick();
        waitFor(() -> screen(home) instanceof TalbevelChangePassword && screen(home).getView() != null, 10);
        View form = screen(home).getView();
        ((EditText) form.findViewById(R.id.oldtextvalue)).setText("old-secret");
        ((EditText) form.findViewById(R.id.newtextvalue)).setText("new-secret-1");
        ((EditText) form.findViewById(R.id.confirmtextvalue)).setText("new-secret-2");
        fingerOn(form.findViewById(R.id.donetext)); // the word Done, on its button
        assertEquals(home.getString(R.string.psswrdmismatchmsg), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the button ignores taps in quick succession

        ((EditText) form.findViewById(R.id.oldtextvalue)).setText("not-my-password");
        ((EditText) form.findViewById(R.id.newtextvalue)).setText("new-secret-1");
        ((EditText) form.findViewById(R.id.confirmtextvalue)).setText("new-secret-1");
        fingerOn(form.findViewById(R.id.donetext));
        assertEquals(home.getString(R.string.incoorectoldpasswordmessage), ShadowToast.getTextOfLatestToast());
    }

    // with the right current password the new one goes to the LMS, which takes it; the form
    // confirms it and the stored password is the new one.
    @Test
    public void changedPasswordIsTakenByTheLms() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        try {
            openPasswordFormOfTheSession(server);
            changeTeacher2024ToSpring2025();
            assertEquals(DesHexCipher.encrypt("Spring#2025"), rows("SELECT password FROM user WHERE user_server_id = ?", "2").get(0).get(0));
            assertEquals("Spring#2025", lmsUser().get("password"));
        } finally {
            LmsSupport.stop();
        }
    }

    // the phone's screen turns off and on again on the form, then the teacher changes the password: the form confirms the LMS's answer
    @Test
    public void passwordChangedAfterTheScreenTurnedOffAndOnIsConfirmed() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        try {
            openPasswordFormOfTheSession(server);
            android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            device.callActivityOnPause(home); // the screen turns off, then on again
            device.callActivityOnStop(home);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            device.callActivityOnRestart(home);
            device.callActivityOnStart(home);
            device.callActivityOnResume(home);
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Activity.class, home, "onPostResume"); // the screen resumes, as after performResume
            changeTeacher2024ToSpring2025();
        } finally {
            LmsSupport.stop();
        }
    }

    // a token refresh that finds the LMS gone fails with a message that names the request, but not the password.
    @Test
    public void failedTokenRefreshKeepsThePasswordOutOfItsMessage() throws Exception {
        ApplicationConstantBase.SERVICE_URL = LmsSupport.startAndPoint(app);
        LmsSupport.stop();
        ApplicationUtil.userName = "teacher"; // what a user name + password login leaves for the token refresh
        ApplicationUtil.password = "Teacher#2024";
        ApplicationUtil.ALTERNATE_LOGIN = true;
        INetworkService refresh = SyncManager.getInstance().createService(LoginTokenSyncService.class);
        refresh.setContext(app);
        refresh.setInput();
        ((Runnable) refresh).run();
        String message = refresh.getNetworkFailedLog();
        assertTrue(message, message.contains("/login/token.php?username=teacher"));
        assertFalse(message, message.contains("Teacher%232024"));
    }

    // the app's award sync stores the teacher's awards from the LMS; the profile's award link
    // lists them and a row opens the detail with its description.
    @Test
    public void profileOpensTheAwards() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        try {
            TeacherSession.login(app, server);
            DBAdapter.getDatabase().delete("award_and_achievement", null, null); // the database outlives a test
            INetworkService sync = SyncManager.getInstance().createService(GetAwardListDetailService.class);
            sync.setModuleType("get_award__record"); // as SyncManager.syncAwardList queues it
            sync.setContext(app);
            sync.setInput();
            SyncEventManager.getInstance().fireEventStartNetwork(sync);
            waitFor(() -> rows("SELECT name FROM award_and_achievement").size() == 2, 20);
            openProfile().getView().findViewById(R.id.award).performClick();
            waitFor(() -> screen(home) instanceof TalbevelAwardListFragment && screen(home).getView() != null, 10);
            androidx.recyclerview.widget.RecyclerView list = screen(home).getView().findViewById(R.id.awardlist);
            waitFor(() -> list.getAdapter() != null && findText(list, "Cell expert") != null, 10);
            assertTrue("the synced award is listed", findText(list, "Cell expert") != null);
            for (int i = 0; i < list.getChildCount(); i++) { // the award's row
                if (findText(list.getChildAt(i), "Cell expert") != null) list.getChildAt(i).findViewById(R.id.mainListRow).performClick();
            }
            waitFor(() -> screen(home) instanceof TalbevelAwardDetailScreen && screen(home).getView() != null
                    && findText(screen(home).getView(), "Taught every topic of the Cell unit.") != null, 10);
            assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelAwardDetailScreen
                    && findText(screen(home).getView(), "Taught every topic of the Cell unit.") != null);
        } finally {
            LmsSupport.stop();
        }
    }

    // the settings gear in the drawer header leads to the sync summary, which counts the
    // stored files still to download and those that failed.
    @Test
    public void settingsOpenTheSyncSummary() throws Exception {
        DBAdapter.getDatabase().delete("sync_table", null, null); // the database outlives a test
        for (String[] file : new String[][]{{"a.pdf", "0"}, {"b.pdf", "0"}, {"c.pdf", "1"}}) {
            ContentValues row = new ContentValues();
            row.put("method", file[0]);
            row.put("status", 0);
            row.put("failed_count", file[1]);
            row.put("module_name", "topic");
            assertTrue(DBAdapter.getDatabase().insert("sync_table", null, row) != -1);
        }
        home.findViewById(R.id.setting_nav_header).performClick();
        waitFor(() -> screen(home) instanceof TalbevelSettingActivity && screen(home).getView() != null, 10);
        findText(screen(home).getView(), home.getString(R.string.syncsummaryheading)).performClick();
        waitFor(() -> screen(home) instanceof TalbevelSyncSummary && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelSyncSummary);
        TextView toDo = screen(home).getView().findViewById(R.id.totaltxt);
        String expected = ApplicationUtil.getStringFormat(home, R.string.totlfiletxt_syncSummary, new String[]{"2"});
        waitFor(() -> expected.equals(toDo.getText().toString()), 10);
        assertEquals(expected, toDo.getText().toString());
        assertEquals(ApplicationUtil.getStringFormat(home, R.string.filefailedtxt_syncSummarySingle, new String[]{"1"}),
                ((TextView) screen(home).getView().findViewById(R.id.filefailedtxt)).getText().toString());
    }

    // in the parent profile, "add child" refuses an empty code, then adds the child whose
    // code the LMS knows (stored as a member of this device) and reports an unknown code.
    @Test
    public void parentProfileAddsAChildByItsCode() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        try {
            TeacherSession.login(app, server);
            ApplicationUtil.accessTokenParent = ApplicationUtil.accessToken; // what Home loads for the parent app (key 3)
            ApplicationUtil.userIdParent = "2";
            ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelParentProfileEdit", fromTheHeader());
            waitFor(() -> screen(home) instanceof TalbevelParentProfileEdit && screen(home).getView() != null, 10);
            screen(home).getView().findViewById(R.id.addKidsBtn).performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            popup.findViewById(R.id.addKidsDialog).performClick();
            assertEquals(home.getString(R.string.enter_student_code), ShadowToast.getTextOfLatestToast());

            ((EditText) popup.findViewById(R.id.securityCode)).setText("STU1");
            popup.findViewById(R.id.addKidsDialog).performClick();
            assertEquals(home.getString(R.string.success_addkid), dialogMessage(popup));
            assertEquals("member", rows("SELECT role FROM user WHERE user_server_id = ?", "3").get(0).get(0));

            Dialog added = ShadowDialog.getLatestDialog();
            ((EditText) popup.findViewById(R.id.securityCode)).setText("NOPE");
            popup.findViewById(R.id.addKidsDialog).performClick();
            assertEquals(home.getString(R.string.code_not_found), dialogMessage(added));
        } finally {
            LmsSupport.stop();
        }
    }

    // the kids profile refuses a blank last name with its message, then stores the edit.
    @Test
    public void kidsProfileStoresTheEdit() throws Exception {
        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelKidsProfileEdit", fromTheHeader());
        waitFor(() -> screen(home) instanceof TalbevelKidsProfileEdit && screen(home).getView() != null, 10);
        View form = screen(home).getView();
        EditText last = form.findViewById(R.id.profilelasttname);
        waitFor(() -> "Teacher".equals(last.getText().toString()), 10);
        last.setText("");
        form.findViewById(R.id.saveprofile).performClick();
        assertEquals(home.getString(R.string.Validator_EMPTY_LNAME), String.valueOf(last.getError()));

        last.setText("Tutor");
        ((EditText) form.findViewById(R.id.profilecity)).setText("Shelbyville");
        form.findViewById(R.id.saveprofile).performClick();
        assertEquals(java.util.Arrays.asList("Tutor", "Shelbyville", "1"),
                rows("SELECT last_name, city, server_update_flag FROM user WHERE user_server_id = ?", "2").get(0));
    }

    // a blank city is refused with its message when the e-mail is blank too.
    @Test
    public void kidsProfileRefusesABlankCityWithABlankEmail() throws Exception {
        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelKidsProfileEdit", fromTheHeader());
        waitFor(() -> screen(home) instanceof TalbevelKidsProfileEdit && screen(home).getView() != null, 10);
        View form = screen(home).getView();
        waitFor(() -> "Teacher".equals(((EditText) form.findViewById(R.id.profilelasttname)).getText().toString()), 10);
        EditText city = form.findViewById(R.id.profilecity);
        city.setText("");
        ((EditText) form.findViewById(R.id.profileemail)).setText("");
        form.findViewById(R.id.saveprofile).performClick();
        assertEquals(home.getString(R.string.Validator_EMPTY_CITYNAME), String.valueOf(city.getError()));
    }

    // the preferences worker run at the end of a sync copies the stored previous login into
    // the app preferences and the user into memory; the profile then shows that last access.
    @Test
    public void previousLoginIsReloadedAndShownOnTheProfile() throws Exception {
        long before = ApplicationUtil.getCurrentUnixTime() - 7200;
        ContentValues setting = new ContentValues();
        setting.put("previous_login", String.valueOf(before));
        DBAdapter.getInstance(app);
        if (DBAdapter.getDatabase().update("user_setting", setting, "user_id = ?", new String[]{"2"}) == 0) {
            setting.put("user_id", "2");
            DBAdapter.getDatabase().insert("user_setting", null, setting);
        }
        SharedPreferences prefs = app.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, 0);
        prefs.edit().remove("previous_login").commit();
        IUIInterface worker = (IUIInterface) SyncManager.getInstance().createService(UpdatePreferencesDataService.class);
        worker.setContext(app);
        SyncEventManager.getInstance().fireEventStartWorker((ISyncWorkerService) worker);
        waitFor(() -> prefs.contains("previous_login"), 10);
        assertEquals(String.valueOf(before), prefs.getString("previous_login", null));
        assertEquals("Tara", ApplicationUtil.getInstance().getResDTO().getFirstName());
        TextView lastAccess = openProfile().getView().findViewById(R.id.lastaccess);
        waitFor(() -> lastAccess.getText().length() > 0, 10);
        assertEquals(ApplicationUtil.getGlobalDateFormatForAgo(before), lastAccess.getText().toString());
    }

    /** What the drawer header's avatar passes (Home.displayUserProfile; the parent and kids apps open these screens). */
    private static Bundle fromTheHeader() {
        Bundle args = new Bundle();
        args.putString("Login", "");
        return args;
    }

    /** The message of the alert that follows the add-child progress dialog. */
    private String dialogMessage(Dialog before) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !dialogText().isEmpty() && !dialogText().equals(home.getString(R.string.add_child_progress)), 20);
        String text = dialogText();
        ShadowDialog.getLatestDialog().dismiss();
        return text;
    }

    /** A finger on the view as a user taps it: scrolled into sight, then pressed on the screen through its window. */
    static void fingerOn(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        assertTrue(v.getResources().getResourceEntryName(v.getId()) + " is not on the screen", v.getGlobalVisibleRect(seen) && !seen.isEmpty());
        QuizzesAndGradingTest.touch(v, false);
    }

    /** The seed teacher's session with its login's password stored, then the profile's password link: once the form shows. */
    private void openPasswordFormOfTheSession(String server) throws Exception {
        TeacherSession.login(app, server);
        ContentValues stored = new ContentValues();
        stored.put("password", DesHexCipher.encrypt("Teacher#2024")); // the password of the seed teacher's login
        DBAdapter.getDatabase().update("user", stored, "user_server_id = ?", new String[]{"2"});
        openProfile().getView().findViewById(R.id.greyHeaderTextTwo).performClick();
        waitFor(() -> screen(home) instanceof TalbevelChangePassword && screen(home).getView() != null, 10);
    }

    /** Teacher#2024 changed to Spring#2025 on the shown form: once the form confirms it. */
    private void changeTeacher2024ToSpring2025() throws Exception {
        View form = screen(home).getView();
        ((EditText) form.findViewById(R.id.oldtextvalue)).setText("Teacher#2024");
        ((EditText) form.findViewById(R.id.newtextvalue)).setText("Spring#2025");
        ((EditText) form.findViewById(R.id.confirmtextvalue)).setText("Spring#2025");
        fingerOn(form.findViewById(R.id.donetext));
        waitFor(() -> home.getString(R.string.passwordchangedmessage).equals(dialogText()), 20);
        assertEquals(home.getString(R.string.passwordchangedmessage), dialogText());
    }

    private TalbevelProfileEdit openProfile() throws Exception {
        home.findViewById(R.id.user_pic_nav_header).performClick();
        waitFor(() -> screen(home) instanceof TalbevelProfileEdit && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelProfileEdit);
        return (TalbevelProfileEdit) screen(home);
    }
}
