package com.talbevel.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstantBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Jobs 1-4 of shared/JOBS.md: launch, language, routing and the standard login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStartPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void firstLaunchAsksTheLanguageThenShowsTheLoginScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(TalbevelTabActivity.class).setup().get();
        Intent next = nextStarted(splash, 15);
        assertEquals(TalbevelSelectLanguageActivity.class.getName(), next.getComponent().getClassName());
        Activity language = Robolectric.buildActivity(TalbevelSelectLanguageActivity.class, next).setup().get();
        language.findViewById(R.id.select_language_next_imageView).performClick();
        assertEquals("en", app.getSharedPreferences("selectedLanguage", 0).getString("selected_language", ""));
        next = nextStarted(language, 2);
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        waitFor(() -> screen(home) instanceof TalbevelLoginScreenFragment, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelLoginScreenFragment);
    }

    @Test
    public void loginScreenChecksItsFieldsThenShowsTheServersRefusal() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        try {
            if (server != null) ApplicationConstantBase.SERVICE_URL = server;
            Home home = startHome(app);
            waitFor(() -> screen(home) instanceof TalbevelLoginScreenFragment, 10);
            View view = screen(home).getView();
            EditText user = view.findViewById(R.id.loginUser);
            EditText password = view.findViewById(R.id.loginPasssword);
            TextView warning = view.findViewById(R.id.warningMessage);
            View login = view.findViewById(R.id.btn_login);

            login.performClick();
            assertEquals(home.getString(R.string.toastOne_mainActivity), warning.getText().toString());
            user.setText("teacher");
            login.performClick();
            assertEquals(home.getString(R.string.toastTwo_mainActivity), warning.getText().toString());
            if (server == null) return; // the LMS replacement is not in the build

            password.setText("not-the-password");
            login.performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                    && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().length() > 0, 20);
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("the LMS refused the password", "Please try again with valid login credentials", message.getText().toString());
        } finally {
            LmsSupport.stop();
        }
    }

    /** Launches the app with the language already chosen and follows the splash to Home. */
    public static Home startHome(Application app) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        app.getSharedPreferences("selectedLanguage", 0).edit().putString("selected_language", "en").commit();
        Activity splash = Robolectric.buildActivity(TalbevelTabActivity.class).setup().get();
        Intent next = nextStarted(splash, 15);
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Home.class, next).setup().get();
    }

    public static Fragment screen(Home home) {
        return home.getSupportFragmentManager().findFragmentById(com.talbevel.app.uilib.R.id.fragment_container);
    }

    static Intent nextStarted(Activity activity, int seconds) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, seconds);
        assertNotNull("nothing started by " + activity.getClass().getSimpleName(), next[0]);
        return next[0];
    }

    /** Runs the main looper (its clock included) and lets the app's own threads run, until the condition holds, for at most the given seconds. */
    public static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
