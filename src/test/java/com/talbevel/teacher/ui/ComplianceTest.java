package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.material.tabs.TabLayout;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Job 122 of shared/JOBS.md: the compliance dashboard with one tab per stored compliance tab. */
@RunWith(RobolectricTestRunner.class)
public class ComplianceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // 122: drawer 55 opens the dashboard; the stored tab is shown and selected, which loads its graphs.
    @Test
    public void drawerOpensTheDashboardWithItsTabs() throws Exception {
        Home home = startHome(app);
        ApplicationUtil.userId = "2";
        DBAdapter.getInstance(app);
        DBAdapter.getDatabase().delete("compliance_tab", null, null); // the database outlives a test
        ContentValues tab = new ContentValues();
        tab.put("tabId", 1);
        tab.put("tabName", "attendance");
        tab.put("tabLabel", "Attendance");
        tab.put("tabIcon", "");
        tab.put("visibility", 1);
        DBAdapter.getInstance(app);
        assertTrue(DBAdapter.getDatabase().insertWithOnConflict("compliance_tab", null, tab, SQLiteDatabase.CONFLICT_REPLACE) != -1);
        home.onNavigationItemSelected(new RoboMenuItem(55));
        waitFor(() -> screen(home) instanceof TalbevelComplianceMainScreen && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelComplianceMainScreen);
        TabLayout tabs = screen(home).getView().findViewById(R.id.mainTabs);
        waitFor(() -> tabs.getTabCount() > 0, 10);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Attendance", String.valueOf(tabs.getTabAt(0).getText()));
        waitFor(() -> screen(home).getChildFragmentManager().findFragmentById(R.id.fragment_container) != null, 10);
        assertTrue(screen(home).getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof TalbevelComplianceTabFragment);
    }
}
