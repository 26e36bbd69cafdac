package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.CourseSeed.store;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;

import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelOrganizationListFragment;
import com.talbevel.app.uilib.TalbevelProCourseListFragment;
import com.talbevel.app.util.ApplicationConstantBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Job 47 of shared/JOBS.md: the professional course and organisation catalogues (a JVM of their own: their workers share the sync queue). */
@RunWith(RobolectricTestRunner.class)
public class CourseCataloguesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 0;
        LmsSupport.stop();
    }

    // 47: drawer items 37 and 38 list the professional courses and the organisations the LMS serves
    @Test
    public void drawerCatalogueItemsListWhatTheLmsServes() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 1;
        Home home = startHome(app);
        TeacherSession.login(app, LmsSupport.startAndPoint(app));
        home.onNavigationItemSelected(new RoboMenuItem(37));
        waitFor(() -> screen(home) instanceof TalbevelProCourseListFragment && screen(home).getView() != null, 5);
        ListView courses = (ListView) screen(home).getView();
        waitFor(() -> courses.getAdapter().getCount() > 0, 10);
        assertEquals(store().list("courses").get(0).get("fullname"), courses.getAdapter().getItem(0));
        home.onNavigationItemSelected(new RoboMenuItem(38));
        waitFor(() -> screen(home) instanceof TalbevelOrganizationListFragment && screen(home).getView() != null, 5);
        ListView organisations = (ListView) screen(home).getView();
        waitFor(() -> organisations.getAdapter().getCount() > 0, 10);
        assertEquals(store().section("institution").get("fullname"), organisations.getAdapter().getItem(0));
    }
}
