package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.executor.NetworkExecutor;
import app.executor.UiExecutor;
import app.executor.WorkerExecutor;


/** What BackgroundSyncTest and NotificationsAndWidgetTest share: the state a login leaves, started services, the app DB and the LMS store. */
final class BackgroundSupport {
    private BackgroundSupport() {
    }

    /** The name, password, user and setting rows a login stores (the LMS's teacher, id 2), e-mail confirmed and terms accepted. */
    static void seedLogin(Application app, String server) throws Exception {
        String token = TeacherSession.login(app, server);
        // the app's statics outlive a test in this JVM: start as a new process would, with no sync
        // of an earlier test going and no licence refusal of its left for this test's first poll
        // (one that came after that test's logout, when no token was left to act on it), the
        // storage and the database in this test's app folder and the app folder a first start leaves
        TeacherSession.newProcess(app);
        app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).edit()
                .putString(ApplicationConstantBase.LOGIN_USERNAME, "teacher")
                .putString(ApplicationConstantBase.LOGIN_PASSWORD, "Teacher#2024")
                .putBoolean(ApplicationConstantBase.ALTERNATE_LOGIN_OFFICE, true).commit();
        DBAdapter.getInstance(app).openDatabase(app);
        DBAdapter.createTables();
        ContentValues user = new ContentValues();
        user.put("user_server_id", "2");
        user.put("first_name", "Tara");
        user.put("last_name", "Teacher");
        user.put("user_name", "teacher");
        DBAdapter.getDatabase().insertWithOnConflict("user", null, user, SQLiteDatabase.CONFLICT_REPLACE);
        ContentValues setting = new ContentValues();
        setting.put("user_id", "2");
        setting.put("is_first", "no");
        setting.put("token", token);
        DBAdapter.getDatabase().insert("user_setting", null, setting);
        ContentValues yes = new ContentValues();
        yes.put("value", "1");
        DBAdapter.getDatabase().update("configuration", yes, "key IN (?, ?)", new String[]{"is_email_id_confirmed", "is_terms_and_condition_accepted"});
    }

    /** The next start of the given service the app asked the system for, within ten seconds. */
    static Intent startedService(Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        }, 10);
        assertNotNull("not started: " + cls.getSimpleName(), found[0]);
        return found[0];
    }

    static String value(String sql, String... args) {
        DBAdapter.getInstance(RuntimeEnvironment.getApplication());
        try (Cursor c = DBAdapter.getDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The shown view whose text is the given one, searched from the given view down. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }


    /** Waits until the app's sync is over: its flags are down and no request or worker is running or queued. */
    static void awaitSyncEnd() throws InterruptedException {
        BooleanSupplier over = () -> !ApplicationConstantBase.HIGH_SYNC_FLAG && !ApplicationConstantBase.SYNC_FLAG && syncIdle();
        waitFor(over, 10);
        // on a slow machine the sync's threads get more time with the clock held, so that no timer of the app starts another sync
        for (int i = 0; i < 1200 && !over.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue("the app's sync still runs", over.getAsBoolean());
    }

    /** Stops the upload pass the app re-arms for a minute later, which would run in a later test: offline, its re-arm only stops the timer. */
    static void stopUploadTimer(Application app) {
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        SyncEventManager.getInstance().fireEventSetSyncHighTimer(app);
        shadowOf(network).setActiveNetworkInfo(online);
    }

    private static boolean syncIdle() {
        for (Object pool : new Object[]{NetworkExecutor.getInstance(), WorkerExecutor.getInstance(), UiExecutor.getInstance()}) {
            ThreadPoolExecutor e = ReflectionHelpers.getField(pool, "executor");
            if (e.getActiveCount() > 0 || !e.getQueue().isEmpty()) return false;
        }
        return true;
    }
}
