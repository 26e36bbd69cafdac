/*
 * Checks, against the LMS replacement, that Home loads the stored server setting into the
 * SERVICE_URL static and that the shared navigation helpers put the named screens into Home's
 * fragment container. The test blanks SERVICE_URL twice, logs the seed teacher in with
 * TeacherSession, starts Home through the splash, and then opens the course list by name and a
 * notes fragment instance, polling the container with waitFor after each.
 */
package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared code at work through a caller. */
@RunWith(RobolectricTestRunner.class)
public class SharedCodeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Home loads the server setting into SERVICE_URL; the navigation helpers place the named screens in Home.
    @Test
    public void serverSettingAndNavigation() throws Exception {
        ApplicationConstantBase.SERVICE_URL = "";
        String server = LmsSupport.startAndPoint(app);
        try {
            TeacherSession.login(app, server);
            ApplicationConstantBase.SERVICE_URL = ""; // Home reads it from the setting
            Home home = startHome(app);
            // The equality can only come from Home's start, because SERVICE_URL was blanked just
            // before startHome.
            assertEquals(server, ApplicationConstantBase.SERVICE_URL);
            ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelCourseListActivity", null);
            // waitFor returns quietly when its time runs out, so the assert that follows carries
            // the failure and names the screen that did show.
            waitFor(() -> screen(home) instanceof TalbevelCourseListActivity, 10);
            assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelCourseListActivity);
            Fragment notes = TalbevelNotesDiscussionFragment.newInstance(TalbevelNotesDiscussionFragment.class.getName(), null);
            ApplicationUtil.openClass(notes, home);
            waitFor(() -> screen(home) == notes, 10);
            assertEquals(notes, screen(home));
        } finally {
            // Stopping in finally keeps a failed test from leaving the replacement running for the
            // next one.
            LmsSupport.stop();
        }
    }
}
