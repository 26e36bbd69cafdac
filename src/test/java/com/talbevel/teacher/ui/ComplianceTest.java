package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.findText;
import static com.talbevel.teacher.ui.StartAndLoginTest.rows;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The compliance dashboard with one tab per stored compliance tab; the activity compliance list. */
@RunWith(RobolectricTestRunner.class)
public class ComplianceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // the session's first sync stores the LMS's compliance tabs, graphs and graph tables; drawer 55 opens the
    // dashboard, which shows the tab and selects it, and the tab shows its graph's shares and its table rows; the graph's
    // incomplete share shows only the incomplete (red) rows.
    @Test
    public void drawerOpensTheDashboardWithTheTabsAndGraphsOfTheLms() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        try {
            Home home = TeacherSession.startFromSession(app, server);
            String graphId = "52"; // the seed's attendance tab: graph "Present" (2 of 3), rows of student1-2 (green) and student3 (red)
            String graphs = "SELECT complete, incomplete FROM graph_data WHERE tabName = ?";
            assertEquals(java.util.Arrays.asList("2", "1"), rows(graphs, "attendance").get(0));
            // the tabs' sync starts the table sync, which keeps the graph's reply under tab and graph
            String table = "SELECT graphTableValue FROM comp_table_data WHERE tabId = ? AND graphId = ?";
            assertTrue(rows(table, "attendance", String.valueOf(graphId)).get(0).get(0).contains("student3"));

            home.onNavigationItemSelected(new RoboMenuItem(55));
            waitFor(() -> screen(home) instanceof TalbevelComplianceMainScreen && screen(home).getView() != null, 10);
            assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelComplianceMainScreen);
            TabLayout tabs = screen(home).getView().findViewById(R.id.mainTabs);
            waitFor(() -> tabs.getTabCount() > 0, 10);
            assertEquals(1, tabs.getTabCount());
            assertEquals("Attendance", String.valueOf(tabs.getTabAt(0).getText()));
            waitFor(() -> screen(home).getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof TalbevelComplianceTabFragment
                    && findText(screen(home).getView(), "66%") != null, 10);
            assertTrue("the graph shows the complete share", findText(screen(home).getView(), "66%") != null);
            // the table: the graph's column heading, then the day's separator over its rows, newest first
            assertTrue(findText(screen(home).getView().findViewById(R.id.lableHeading), "Student") != null);
            androidx.recyclerview.widget.RecyclerView rows = screen(home).getView().findViewById(R.id.tableData);
            waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 4, 10);
            assertEquals(4, rows.getAdapter().getItemCount());
            String[] students = {"student3", "student2", "student1"};
            int[] colours = {R.color.red, R.color.green_text, R.color.green_text};
            for (int i = 0; i < 3; i++) {
                View row = rows.findViewHolderForAdapterPosition(i + 1).itemView;
                assertEquals(students[i], String.valueOf(((TextView) ((ViewGroup) row.findViewById(R.id.tableContainer)).getChildAt(0)).getText()));
                assertEquals(app.getResources().getColor(colours[i]),
                        ((android.graphics.drawable.ColorDrawable) row.findViewById(R.id.compliantValue).getBackground()).getColor());
            }
            // the graph's incomplete share narrows the table to the red rows
            androidx.recyclerview.widget.RecyclerView graphList = screen(home).getView().findViewById(R.id.graphList);
            graphList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radioButton1).performClick();
            waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2, 10);
            assertEquals(2, rows.getAdapter().getItemCount());
            assertEquals("student3", String.valueOf(((TextView) ((ViewGroup) rows.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.tableContainer)).getChildAt(0)).getText()));
        } finally {
            LmsSupport.stop();
        }
    }

    // a tab with five graphs side by side: scrolling along the list rebinds a row that showed an earlier graph, and each
    // row shows the shares of the graph at its place.
    @Test
    public void scrolledGraphRowsShowTheirOwnGraphsShares() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        try {
            int[][] counts = {{1, 3}, {3, 1}, {1, 4}, {4, 1}};
            for (int[] c : counts) {
                CourseSeed.store().put("compliancegraphs", new java.util.HashMap<>(java.util.Map.of("tabname", "attendance",
                        "label", "Graph " + c[0] + c[1], "complete", String.valueOf(c[0]), "incomplete", String.valueOf(c[1]))));
            }
            Home home = TeacherSession.startFromSession(app, server);
            java.util.List<java.util.ArrayList<String>> graphs = rows("Select complete, incomplete from graph_data where tabName = ?", "attendance");
            assertEquals(5, graphs.size());
            home.onNavigationItemSelected(new RoboMenuItem(55));
            waitFor(() -> screen(home) instanceof TalbevelComplianceMainScreen && screen(home).getView() != null
                    && screen(home).getView().findViewById(R.id.graphList) != null, 10);
            androidx.recyclerview.widget.RecyclerView graphList = screen(home).getView().findViewById(R.id.graphList);
            waitFor(() -> graphList.getAdapter() != null && graphList.findViewHolderForAdapterPosition(0) != null, 10);
            for (int p = 0; p < graphs.size(); p++) {
                final int position = p;
                graphList.scrollToPosition(p);
                waitFor(() -> graphList.findViewHolderForAdapterPosition(position) != null, 10);
                int complete = Integer.parseInt(graphs.get(p).get(0)), incomplete = Integer.parseInt(graphs.get(p).get(1));
                View row = graphList.findViewHolderForAdapterPosition(p).itemView;
                assertEquals("graph " + p, (int) (complete / (float) (complete + incomplete) * 100) + "%",
                        String.valueOf(((TextView) row.findViewById(R.id.radioButton2)).getText()));
            }
        } finally {
            LmsSupport.stop();
        }
    }

    // picking the tab's second graph unpicks the first, which is out of sight then: back at it, it shows unpicked
    @Test
    public void pickingAnotherGraphUnpicksTheOneScrolledAway() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        try {
            CourseSeed.store().put("compliancegraphs", new java.util.HashMap<>(java.util.Map.of("tabname", "attendance",
                    "label", "Graph 13", "complete", "1", "incomplete", "3")));
            Home home = TeacherSession.startFromSession(app, server);
            home.onNavigationItemSelected(new RoboMenuItem(55));
            waitFor(() -> screen(home) instanceof TalbevelComplianceMainScreen && screen(home).getView() != null
                    && screen(home).getView().findViewById(R.id.graphList) != null, 10);
            androidx.recyclerview.widget.RecyclerView graphList = screen(home).getView().findViewById(R.id.graphList);
            waitFor(() -> graphList.getAdapter() != null && graphList.findViewHolderForAdapterPosition(0) != null, 10);
            assertTrue("the first graph starts picked", graphList.findViewHolderForAdapterPosition(0).itemView.isSelected());
            graphList.scrollToPosition(1);
            waitFor(() -> graphList.findViewHolderForAdapterPosition(1) != null, 10);
            graphList.findViewHolderForAdapterPosition(1).itemView.performClick();
            graphList.scrollToPosition(0);
            waitFor(() -> graphList.findViewHolderForAdapterPosition(0) != null, 10);
            assertFalse(graphList.findViewHolderForAdapterPosition(0).itemView.isSelected());
        } finally {
            LmsSupport.stop();
        }
    }

    // the activity compliance list (opened by its name; nothing in the app names it yet)
    // shows its tab strip over its pager.
    @Test
    public void activityComplianceListShowsItsPager() throws Exception {
        Home home = startHome(app);
        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelActivityComplainceFragment", new android.os.Bundle());
        waitFor(() -> screen(home) instanceof TalbevelActivityComplainceFragment && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelActivityComplainceFragment);
        androidx.viewpager.widget.ViewPager pager = screen(home).getView().findViewById(R.id.vp_fragments_container);
        assertTrue(pager.getAdapter() != null && ((TabLayout) screen(home).getView().findViewById(R.id.tl_tabs_container)).getTabCount() == pager.getAdapter().getCount());
    }
}
