package com.talbevel.app.uilib;

import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.PieChart;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.customcalendar.HorizontalCalendarView;
import com.talbevel.app.customui.CirclePageIndicator;
import com.talbevel.app.customui.SlidingTabLayout;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.views.ExpandableTextView;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelLoginSignUpTeacherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/**
 * Issue 9: the app's own widgets draw inside the screens that place them. Each screen is opened by
 * its name as the app opens it and laid out 1080 px wide; its widget is drawn onto a bitmap, which
 * must not stay blank.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void espBuild() {
        ApplicationConstantBase.BUILD_CONFIG = 1; // the pie rows and the intro slider are the ESP build's (its tables are made with the database)
    }

    @After
    public void defaultBuild() {
        ApplicationConstantBase.BUILD_CONFIG = 0;
    }

    // 9: the course list's rows show each course's progress as a pie.
    @Test
    public void courseListRowsDrawTheirProgressPie() throws Exception {
        Home home = startHome(app);
        ApplicationUtil.userId = "2";
        row("course", "course_id", 11, "course_server_id", 11, "full_name", "Biology", "short_name", "BIO", "update_time", 1);
        row("course_user", "course_server_id", 11, "user_id", "2", "visible_status", 1, "user_role", "editingteacher");
        row("user", "user_server_id", "2", "first_name", "Tara", "last_name", "Teacher");
        View list = open(home, "TalbevelCourseListActivity", null);
        RecyclerView courses = list.findViewById(R.id.listcourse);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 10);
        assertPainted(list, PieChart.class);
    }

    // 9: the event calendar's day strip, a time-table event's folding description, the course-type tab strip.
    @Test
    public void calendarEventAndTabStripsDraw() throws Exception {
        Home home = startHome(app);
        ApplicationUtil.userId = "2";
        assertPainted(open(home, "TalbevelNewEventCalendar", null), HorizontalCalendarView.class);
        row("course", "course_id", 11, "course_server_id", 11, "full_name", "Biology", "short_name", "BIO", "update_time", 1);
        row("event", "event_server_id", 90, "name", "Lab", "description", "Bring the lab coats", "courseid", 11, "userid", 2,
                "user_id", "2", "modulename", "", "eventtype", "course", "timestart", 1, "timeend", 2);
        Bundle event = new Bundle();
        event.putString("course_server_id", "11");
        event.putString("time_table_event_server_id", "90");
        View detail = open(home, "TalbevelTimeTableEventDetailFragment", event);
        TextView description = detail.findViewById(R.id.time_table_description);
        waitFor(() -> description.getText().length() > 0, 10);
        assertEquals("Bring the lab coats", description.getText().toString());
        assertPainted(detail, ExpandableTextView.class);
        assertPainted(open(home, "TalbevelSelectCourseTypeTabFragment", null), SlidingTabLayout.class);
    }

    // 9: the intro slider's page dots (the ESP build's first screen, a full-screen dialog).
    @Test
    public void introSliderDrawsItsPageIndicator() throws Exception {
        Home home = startHome(app);
        ApplicationUtil.openStudentFragment(home, "TalbevelLoginSignUpTeacherActivity", null);
        waitFor(() -> screen(home) instanceof TalbevelLoginSignUpTeacherActivity && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.indicator_home) != null, 10);
        assertPainted(ShadowDialog.getLatestDialog().getWindow().getDecorView(), CirclePageIndicator.class);
    }

    // 9: the help page holds its own web view, which loads the help page (a web view has no size or
    // content under Robolectric); tapping Home's title shows it in a tooltip window.
    @Test
    public void helpPageWebViewAndTitleTooltipDraw() throws Exception {
        Home home = startHome(app);
        View help = open(home, "TalbevelHelpWebActivity", null);
        layOut(help);
        SimpleWebView web = (SimpleWebView) find(help, SimpleWebView.class);
        assertTrue("the help page holds its web view", web != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(ApplicationConstantBase.assetsurl));
        home.findViewById(R.id.topHeaderText).performClick();
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue("the tooltip is shown", tip != null && tip.isShowing());
        assertPainted(tip.getContentView(), TextView.class);
    }

    private static View open(Home home, String name, Bundle parameters) throws Exception {
        ApplicationUtil.openTeacherStudentNavigationFragment(home, name, parameters);
        waitFor(() -> screen(home) != null && screen(home).getClass().getSimpleName().equals(name) && screen(home).getView() != null, 10);
        assertEquals(name, screen(home).getClass().getSimpleName());
        return screen(home).getView();
    }

    /** Lays the screen out and draws the widgets of the given classes that it shows onto a bitmap. */
    private static void assertPainted(View root, Class<?>... widgets) {
        layOut(root);
        for (Class<?> w : widgets) assertTrue(w.getSimpleName() + " is shown, sized and painted", painted(root, w));
    }

    /** 1080 px wide and as tall as its content, as in a scrolling page. */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static View find(View v, Class<?> widget) {
        if (widget.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), widget);
            if (f != null) return f;
        }
        return null;
    }

    private static boolean painted(View v, Class<?> widget) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (widget.isInstance(v) && v.getWidth() > 0 && v.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            int[] px = new int[v.getWidth() * v.getHeight()];
            b.getPixels(px, 0, v.getWidth(), 0, 0, v.getWidth(), v.getHeight());
            for (int p : px) if (p != 0) return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (painted(((ViewGroup) v).getChildAt(i), widget)) return true;
        }
        return false;
    }

    private void row(String table, Object... kv) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) values.put((String) kv[i], String.valueOf(kv[i + 1]));
        DBAdapter.getInstance(app);
        assertTrue(table, DBAdapter.getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1);
    }
}
