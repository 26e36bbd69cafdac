package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;

import app.adapters.CourseListAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.lms.LmsStore;

/** What EventsTest, LiveClassesTest, ForumsChatNotesTest and the verification link tests seed: the teacher's course 11, rows of the app's tables, the LMS replacement's store. */
final class CourseSeed {
    private CourseSeed() {
    }

    /** Course 11 ("Biology") with the teacher (user 2) enrolled as its editing teacher. */
    static void teachersCourse(Context app) {
        row(app, "course", "course_server_id", 11, "course_id", 11, "full_name", "Biology", "short_name", "BIO", "update_time", 1);
        row(app, "course_user", "course_server_id", 11, "user_id", "2", "visible_status", 1, "user_role", "editingteacher");
    }

    /** Stores a row through the app's own database adapter, in place of one with the same first column value. */
    static void row(Context app, String table, Object... kv) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) values.put((String) kv[i], String.valueOf(kv[i + 1]));
        DBAdapter.getInstance(app).getDatabase().delete(table, kv[0] + " = ?", new String[]{String.valueOf(kv[1])});
        assertTrue(table, DBAdapter.getInstance(app).getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1);
    }

    /** The store of the LMS replacement LmsSupport started. */
    static LmsStore store() {
        try {
            Field f = LmsSupport.class.getDeclaredField("server");
            f.setAccessible(true);
            return ((stubs.lms.LmsServer) f.get(null)).store();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the unconfirmed sign-up user "nia@school.test", whose mail's code is 5731, in the LMS replacement; returns its id. */
    static String unconfirmedUser() {
        Map<String, Object> nia = new LinkedHashMap<>();
        nia.put("username", "nia@school.test");
        nia.put("email", "nia@school.test");
        nia.put("role", "teacher");
        nia.put("verifycode", "5731");
        return String.valueOf(store().put("users", nia).get("id"));
    }

    /** Has Home reload its right drawer's courses, as the course sync does when it ends, until course 11 is listed. */
    static void reloadCourseDrawer(Context app, Home home) throws Exception {
        Field field = Home.class.getDeclaredField("rightNavigationCourseListAdapter");
        field.setAccessible(true);
        waitFor(() -> {
            try {
                CourseListAdapter drawer = (CourseListAdapter) field.get(home);
                if (drawer != null) for (ArrayList<String> course : drawer.getRows()) if ("11".equals(course.get(1))) return true;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.loadcourse"));
            return false;
        }, 10);
    }
}
