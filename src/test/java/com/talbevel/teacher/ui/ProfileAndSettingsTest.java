package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.DesHexCipher;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelAwardListFragment;
import com.talbevel.app.uilib.TalbevelChangePassword;
import com.talbevel.app.uilib.TalbevelProfileEdit;
import com.talbevel.app.uilib.TalbevelSettingActivity;
import com.talbevel.app.uilib.TalbevelSyncSummary;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 124, 125, 128 and 129 of shared/JOBS.md: sync summary, own profile, change of password, awards. */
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

    // 125: the avatar in the drawer header opens the own profile with the stored name; saving
    // without a first name shows the screen's own message on the field.
    @Test
    public void avatarOpensTheProfileWhichRefusesABlankName() throws Exception {
        TalbevelProfileEdit profile = openProfile();
        EditText first = profile.getView().findViewById(R.id.profilefirstname_switch);
        waitFor(() -> "Tara".equals(first.getText().toString()), 10);
        assertEquals("Tara", first.getText().toString());
        first.setText("");
        profile.getView().findViewById(R.id.savebtnlinear).performClick();
        assertEquals(home.getString(R.string.Validator_EMPTY_USERNAME), String.valueOf(first.getError()));
    }

    // 128: the profile's password link opens the form; different new passwords and then a wrong
    // current password show the form's messages.
    @Test
    public void changePasswordChecksTheFields() throws Exception {
        openProfile().getView().findViewById(R.id.greyHeaderTextTwo).performClick();
        waitFor(() -> screen(home) instanceof TalbevelChangePassword && screen(home).getView() != null, 10);
        View form = screen(home).getView();
        ((EditText) form.findViewById(R.id.oldtextvalue)).setText("old-secret");
        ((EditText) form.findViewById(R.id.newtextvalue)).setText("new-secret-1");
        ((EditText) form.findViewById(R.id.confirmtextvalue)).setText("new-secret-2");
        form.findViewById(R.id.DoneBtnLinear).performClick();
        assertEquals(home.getString(R.string.psswrdmismatchmsg), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the button ignores taps in quick succession

        ((EditText) form.findViewById(R.id.oldtextvalue)).setText("not-my-password");
        ((EditText) form.findViewById(R.id.newtextvalue)).setText("new-secret-1");
        ((EditText) form.findViewById(R.id.confirmtextvalue)).setText("new-secret-1");
        form.findViewById(R.id.DoneBtnLinear).performClick();
        assertEquals(home.getString(R.string.incoorectoldpasswordmessage), ShadowToast.getTextOfLatestToast());
    }

    // 129: the profile's award link opens the award list.
    @Test
    public void profileOpensTheAwards() throws Exception {
        openProfile().getView().findViewById(R.id.award).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAwardListFragment && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelAwardListFragment);
    }

    // 124: the settings gear in the drawer header leads to the sync summary.
    @Test
    public void settingsOpenTheSyncSummary() throws Exception {
        home.findViewById(R.id.setting_nav_header).performClick();
        waitFor(() -> screen(home) instanceof TalbevelSettingActivity && screen(home).getView() != null, 10);
        SurveysTest.findText(screen(home).getView(), home.getString(R.string.syncsummaryheading)).performClick();
        waitFor(() -> screen(home) instanceof TalbevelSyncSummary && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelSyncSummary);
    }

    private TalbevelProfileEdit openProfile() throws Exception {
        home.findViewById(R.id.user_pic_nav_header).performClick();
        waitFor(() -> screen(home) instanceof TalbevelProfileEdit && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelProfileEdit);
        return (TalbevelProfileEdit) screen(home);
    }
}
