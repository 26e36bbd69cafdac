package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Edcoach login, in a JVM of its own: the teacher it signs in stays in the app's database,
 * which the other login tests expect empty.
 */
@RunWith(RobolectricTestRunner.class)
public class EdcoachLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopLms() throws Exception {
        LmsSupport.stop();
    }

    // the Edcoach teacher login (the screen Home routes the kids-teacher Edcoach build to) has the
    // LMS accept the password and stores the teacher.
    @Test
    public void edcoachTeacherLoginStoresTheTeacher() throws Exception {
        ApplicationConstantBase.SERVICE_URL = LmsSupport.startAndPoint(app);
        Home home = startHome(app);
        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelEdcoachTeacherLoginFragment", null);
        waitFor(() -> screen(home) instanceof TalbevelEdcoachTeacherLoginFragment && screen(home).getView() != null, 10);
        View view = screen(home).getView();
        ((EditText) view.findViewById(R.id.loginUser)).setText("teacher");
        ((EditText) view.findViewById(R.id.loginPasssword)).setText("Teacher#2024");
        view.findViewById(R.id.btn_login).performClick();
        waitFor(() -> !DBAdapter.getInstance(app).getListFromQuery("SELECT user_name FROM user WHERE user_server_id = ?", new String[] {"2"}).isEmpty(), 40);
        TextView custom = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.message_txt);
        TextView plain = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(screen(home) + " " + (custom == null ? "" : custom.getText()) + " " + (plain == null ? "" : plain.getText()),
                "[[teacher]]", String.valueOf(DBAdapter.getInstance(app).getListFromQuery("SELECT user_name FROM user WHERE user_server_id = ?", new String[] {"2"})));
    }

    // with no last login name stored (a null value), the online login still signs the teacher in.
    @Test
    public void edcoachLoginWithoutALastLoginNameSignsIn() throws Exception {
        ApplicationConstantBase.SERVICE_URL = LmsSupport.startAndPoint(app);
        Home home = startHome(app);
        // the teacher an earlier test of this class signed in is not there for this sign-in
        DBAdapter.getInstance(app).executeSql("DELETE FROM user");
        DBAdapter.getInstance(app).executeSql("UPDATE configuration SET value = NULL WHERE key IN ('central_server_login_user', 'login_user_value')");
        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelEdcoachTeacherLoginFragment", null);
        waitFor(() -> screen(home) instanceof TalbevelEdcoachTeacherLoginFragment && screen(home).getView() != null, 10);
        View view = screen(home).getView();
        ((EditText) view.findViewById(R.id.loginUser)).setText("teacher");
        ((EditText) view.findViewById(R.id.loginPasssword)).setText("Teacher#2024");
        view.findViewById(R.id.btn_login).performClick();
        waitFor(() -> !DBAdapter.getInstance(app).getListFromQuery("SELECT user_name FROM user WHERE user_server_id = ?", new String[] {"2"}).isEmpty(), 40);
        assertEquals("[[teacher]]", String.valueOf(DBAdapter.getInstance(app).getListFromQuery("SELECT user_name FROM user WHERE user_server_id = ?", new String[] {"2"})));
    }
}
