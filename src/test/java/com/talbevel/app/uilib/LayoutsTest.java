/*
 * Robolectric checks of the app's layouts and of two screens. The first test reads every XML file
 * in src/main/res/layout and inflates it under AppTheme, through data binding when the file has a
 * <layout tag. It then looks up each id the XML declares with @+id/, gathering every miss or
 * exception so that one run reports all of them. The other tests start Home with helpers from
 * StartAndLoginTest, click through to a screen and poll with waitFor until it is shown before
 * asserting on its views.
 */
package com.talbevel.app.uilib;

import static com.talbevel.teacher.ui.StartAndLoginTest.findText;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Every layout of the app inflates with the views its code looks up; data-binding layouts give their binding; screens show what their layouts hold. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesWithItsViews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Inflating through this wrapper makes AppTheme's attributes available to every layout.
        Context context = new ContextThemeWrapper(app, R.style.AppTheme);
        List<String> faults = new ArrayList<>();
        // The path is relative to the test's working directory; listFiles returns null when the
        // folder is not there, and the assert below turns that into a failure.
        File[] files = new File("src/main/res/layout").listFiles();
        assertNotNull(files);
        for (File f : files) {
            String name = f.getName().replace(".xml", "");
            String xml = new String(Files.readAllBytes(f.toPath()), "UTF-8");
            // Resolves the file name as a layout resource; getIdentifier returns 0 when none
            // matches, and inflating 0 throws, which lands in the catch below.
            int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            try {
                // The FrameLayout parent only supplies layout params, since attachToRoot is false;
                // a data-binding file goes through DataBindingUtil, and the root of the binding it
                // returns is checked.
                View root = xml.contains("<layout")
                        ? DataBindingUtil.inflate(LayoutInflater.from(context), id, new FrameLayout(context), false).getRoot()
                        : LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
                // Only ids the file creates with @+id/ are matched, so an id written as @id/ is
                // not checked.
                Matcher m = Pattern.compile("android:id=\"@\\+id/(\\w+)\"").matcher(xml);
                while (m.find()) {
                    // Each declared name is turned back into an id and searched for in the
                    // inflated tree; null means the view is not there.
                    if (root.findViewById(app.getResources().getIdentifier(m.group(1), "id", app.getPackageName())) == null) {
                        faults.add(name + ": no view " + m.group(1));
                    }
                }
            } catch (RuntimeException e) {
                // Caught per file, so a failing layout is recorded and the loop goes on to the
                // rest.
                faults.add(name + ": " + e);
            }
        }
        // The message puts each fault on its own line, so one failure shows every broken layout.
        assertEquals(String.join("\n", faults), 0, faults.size());
    }

    // with no award stored, the profile's award link opens a list that says it has nothing to show.
    @Test
    public void emptyAwardListSaysSo() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        ApplicationUtil.userId = "2";
        // Called before getDatabase on the next line, which the delete uses.
        DBAdapter.getInstance(home);
        DBAdapter.getDatabase().delete("award_and_achievement", null, null); // the database outlives a test
        home.findViewById(R.id.user_pic_nav_header).performClick();
        // Tapping the header picture opens the profile screen; the wait ends once that is the
        // current screen and has its view.
        waitFor(() -> screen(home) instanceof TalbevelProfileEdit && screen(home).getView() != null, 10);
        screen(home).getView().findViewById(R.id.award).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAwardListFragment && screen(home).getView() != null, 10);
        TextView status = screen(home).getView().findViewById(R.id.liststatus);
        // The status may be shown only after the list has loaded, so it is awaited before the
        // assertion.
        waitFor(status::isShown, 10);
        assertTrue("the empty list's status", status.isShown() && status.getText().length() > 0);
    }

    // the sync summary, from the settings, scrolls down to its last module row, whose tick has an image.
    @Test
    public void syncSummaryScrollsToItsLastRow() throws Exception {
        Home home = startHome(RuntimeEnvironment.getApplication());
        home.findViewById(R.id.setting_nav_header).performClick();
        waitFor(() -> screen(home) instanceof TalbevelSettingActivity && screen(home).getView() != null, 10);
        findText(screen(home).getView(), home.getString(R.string.syncsummaryheading)).performClick();
        // A height above zero means the summary has been laid out, so its child has a height to
        // scroll to.
        waitFor(() -> screen(home) instanceof TalbevelSyncSummary && screen(home).getView() != null
                && screen(home).getView().getHeight() > 0, 10);
        View summary = screen(home).getView();
        ImageView tick = summary.findViewById(R.id.progressBarBroadcastImage);
        assertTrue("a scrolling summary", summary instanceof ScrollView);
        // Scrolling by the whole child's height asks for more than the scroll range; the
        // ScrollView clamps it to its bottom.
        summary.scrollTo(0, ((ScrollView) summary).getChildAt(0).getHeight());
        // A condition that is never true, used only to let one wait of length 1 pass, so the
        // scroll takes effect before positions are read.
        waitFor(() -> false, 1);
        int[] at = new int[2], screenAt = new int[2];
        tick.getLocationInWindow(at);
        summary.getLocationInWindow(screenAt);
        // Both positions are in window coordinates, so the scroll is included: the tick's bottom
        // must not pass the summary's bottom edge.
        assertTrue("the last row on the screen", at[1] + tick.getHeight() <= screenAt[1] + summary.getHeight());
        assertTrue("the tick's image", tick.getDrawable() != null);
    }
}
