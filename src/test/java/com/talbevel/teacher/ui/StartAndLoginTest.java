package com.talbevel.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Launch, language, routing and the standard login screen. */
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
        // an implicit start (another app asked for) that a sync made while the splash waited is not the splash's
        while (next.getComponent() == null) next = nextStarted(splash, 15);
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

    /** Taps like a user: the app's buttons ignore a tap within a second (ApplicationConstant.CLICK_TIME) of the last one. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
    }

    /** Opens the screen the way the app does and waits until it shows. */
    public static Fragment open(Home home, Fragment fragment) throws Exception {
        ApplicationUtil.openClass(fragment, home);
        waitFor(() -> screen(home) == fragment && fragment.getView() != null, 10);
        assertEquals(fragment, screen(home));
        return fragment;
    }

    /** Measures and lays the view out at the given size, so that a list's rows exist. */
    public static void lay(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
    }

    /** Lays the list out on a phone-sized screen so that its rows exist. */
    public static void lay(RecyclerView list) {
        lay(list, 320, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with the given id that reacts to a tap. */
    public static View tappable(View v, int id) {
        if (v.getId() == id && v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = tappable(((ViewGroup) v).getChildAt(i), id);
            if (t != null) return t;
        }
        return null;
    }

    /** The first view of the type, the view itself included. */
    public static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** The first text view showing the text (spaces around it aside). */
    public static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The message of the latest dialog, "" if it shows none. */
    public static String dialogText() {
        return dialogText(ShadowDialog.getLatestDialog());
    }

    /** The message of the alert dialog, "" if it shows none. */
    public static String dialogText(Dialog d) {
        TextView message = d == null ? null : d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Stores a row through the app's own database adapter; only a row with the same unique key gives way. */
    public static void row(String table, Object... kv) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) values.put((String) kv[i], String.valueOf(kv[i + 1]));
        DBAdapter.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(table, DBAdapter.getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1);
    }

    /** The rows of the query on the app's database. */
    public static ArrayList<ArrayList<String>> rows(String query, String... args) {
        return DBAdapter.getInstance(RuntimeEnvironment.getApplication()).getListFromQuery(query, args);
    }
}
