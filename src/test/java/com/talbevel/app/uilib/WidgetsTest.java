/*
 * Robolectric tests in native graphics mode, so that drawing onto a bitmap yields real pixels,
 * which check the app's own widgets inside the screens that use them. A test starts Home, adds
 * database rows with row, opens a screen by its class name through open, and hands the view to
 * assertPainted. That lays it out with layOut and walks the tree through painted for a visible,
 * sized instance with at least one non-zero pixel. The whiteboard tests reach the board through
 * board, feed input with tap and touch, and read the board's private popups and renderer through
 * ReflectionHelpers. BUILD_CONFIG is a shared static, set before each test and reset after.
 */
package com.talbevel.app.uilib;

import static com.talbevel.teacher.ui.StartAndLoginTest.find;
import static com.talbevel.teacher.ui.StartAndLoginTest.row;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.PieChart;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.customcalendar.HorizontalCalendarView;
import com.talbevel.app.customui.BadgeView;
import com.talbevel.app.customui.CirclePageIndicator;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.customui.NonScrollingExpandableList;
import com.talbevel.app.customui.SlidingTabLayout;
import com.talbevel.app.dragableview.DraggablePanel;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.views.CustomTextView;
import com.talbevel.app.views.ExpandableTextView;
import com.peltenia.touchgllib.TouchPoint;
import com.talbevel.teacher.customui.PinchImageView;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelLoginSignUpTeacherActivity;
import com.talbevel.teacher.whiteboard.CreateVideoFragment;
import com.talbevel.teacher.whiteboard.WhiteBoardMainFragment;
import com.talbevel.teacher.whiteboard.WhiteboardDrawingFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's own widgets draw inside the screens that place them. Each screen is opened by
 * its name as the app opens it and laid out 1080 px wide; its widget is drawn onto a bitmap, which
 * must not stay blank. The board's image and text popups and the pinch view are driven as the board drives them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    /**
     * The Robolectric application of the running test, used for permissions, popups, strings and
     * resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void espBuild() {
        ApplicationConstantBase.BUILD_CONFIG = 1; // the pie rows and the intro slider are the ESP build's (its tables are made with the database)
    }

    @After
    public void defaultBuild() {
        // The constant is static, so it is put back to 0 after each test rather than left at 1 for
        // later tests in the same run.
        ApplicationConstantBase.BUILD_CONFIG = 0;
    }

    // the course list's rows show each course's progress as a pie.
    @Test
    public void courseListRowsDrawTheirProgressPie() throws Exception {
        Home home = startHome(app);
        ApplicationUtil.userId = "2";
        // row is given a table name and then column and value pairs; these three link course 11 to
        // user "2" as its editingteacher, with that user's name.
        row("course", "course_id", 11, "course_server_id", 11, "full_name", "Biology", "short_name", "BIO", "update_time", 1);
        row("course_user", "course_server_id", 11, "user_id", "2", "visible_status", 1, "user_role", "editingteacher");
        row("user", "user_server_id", "2", "first_name", "Tara", "last_name", "Teacher");
        View list = open(home, "TalbevelCourseListActivity", null);
        RecyclerView courses = list.findViewById(R.id.listcourse);
        // Painting before the adapter has rows would find no pie, so the wait needs at least one
        // item.
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0, 10);
        assertPainted(list, PieChart.class);
    }

    // the event calendar's day strip, a time-table event's folding description, the course-type tab strip.
    @Test
    public void calendarEventAndTabStripsDraw() throws Exception {
        Home home = startHome(app);
        ApplicationUtil.userId = "2";
        // The calendar's day strip needs no rows, so it is checked before the course and event are
        // added.
        assertPainted(open(home, "TalbevelNewEventCalendar", null), HorizontalCalendarView.class);
        row("course", "course_id", 11, "course_server_id", 11, "full_name", "Biology", "short_name", "BIO", "update_time", 1);
        // Event 90 belongs to course 11; the bundle below passes both ids as strings under the
        // keys the detail screen is opened with.
        row("event", "event_server_id", 90, "name", "Lab", "description", "Bring the lab coats", "courseid", 11, "userid", 2,
                "user_id", "2", "modulename", "", "eventtype", "course", "timestart", 1, "timeend", 2);
        Bundle event = new Bundle();
        event.putString("course_server_id", "11");
        event.putString("time_table_event_server_id", "90");
        View detail = open(home, "TalbevelTimeTableEventDetailFragment", event);
        TextView description = detail.findViewById(R.id.time_table_description);
        // The description arrives after the screen is opened, so the test waits for text before
        // comparing it.
        waitFor(() -> description.getText().length() > 0, 10);
        assertEquals("Bring the lab coats", description.getText().toString());
        assertPainted(detail, ExpandableTextView.class);
        assertPainted(open(home, "TalbevelSelectCourseTypeTabFragment", null), SlidingTabLayout.class);
    }

    // the intro slider's page dots (the ESP build's first screen, a full-screen dialog).
    @Test
    public void introSliderDrawsItsPageIndicator() throws Exception {
        Home home = startHome(app);
        // Opened through openStudentFragment rather than open, since the slider's indicator is
        // looked for in a dialog, not in the screen's own view.
        ApplicationUtil.openStudentFragment(home, "TalbevelLoginSignUpTeacherActivity", null);
        waitFor(() -> screen(home) instanceof TalbevelLoginSignUpTeacherActivity && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.indicator_home) != null, 10);
        // The dialog's decor view is painted, since the indicator sits in the dialog's window.
        assertPainted(ShadowDialog.getLatestDialog().getWindow().getDecorView(), CirclePageIndicator.class);
    }

    // the help page and the terms page hold their own web views, which load their pages (a web view
    // has no size or content under Robolectric); tapping Home's title shows it in a tooltip window.
    @Test
    public void helpPageWebViewAndTitleTooltipDraw() throws Exception {
        Home home = startHome(app);
        View help = open(home, "TalbevelHelpWebActivity", null);
        layOut(help);
        SimpleWebView web = find(help, SimpleWebView.class);
        assertTrue("the help page holds its web view", web != null);
        // The URL itself is the failure message, so a wrong load shows what was loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(ApplicationConstantBase.assetsurl));
        CommonWebView terms = find(open(home, "TalbevelTermsAndConditionsFragment", null), CommonWebView.class);
        assertEquals(ApplicationConstantBase.assetsurl + "terms_conditions.html", shadowOf(terms).getLastLoadedUrl());
        // A plain click on the header text; the shadow application then holds the last popup
        // window shown.
        home.findViewById(R.id.topHeaderText).performClick();
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue("the tooltip is shown", tip != null && tip.isShowing());
        assertPainted(tip.getContentView(), TextView.class);
    }

    // a self-paced course's publish summary lists its topic's blocks in a list as tall as its rows; the
    // topic's concept list badges each activity button with the count of its activities.
    @Test
    public void publishSummaryAndConceptListDrawTheirBlocksAndBadges() throws Exception {
        Home home = startHome(app);
        ApplicationUtil.userId = "2";
        row("course", "course_id", 11, "course_server_id", 11, "full_name", "Biology", "short_name", "BIO", "update_time", 1);
        row("topic", "topic_server_id", 21, "course_server_id", 11, "topic_name", "Cells", "sequence", 1);
        row("professional_course_detail", "course_server_id", 11, "course_teacher_earning", 40, "course_talbevel_earning", 10,
                "course_category_server_id", 5, "course_featured_teacher_server_id", 2, "certificate_provided", 1);
        row("pro_course_category_list", "cat_server_id", 5, "cat_name", "Science");
        // Block b1 sits in topic 21 of course 11; the block_module row gives it one forum
        // activity, the count the badge is expected to show later.
        row("blocks", "block_unique_id", "b1", "block_name", "Membranes", "summery", "Lipid layers", "course_server_id", 11, "topic_server_id", 21, "block_server_id", "51");
        row("block_module", "block_id", "b1", "topic_id", 21, "activity_id", 31, "activity_type", "forum");
        Bundle course = new Bundle();
        course.putString("course_server_id", "11");
        View publish = open(home, "TalbevelSelfPacedPublishFragment", course);
        NonScrollingExpandableList blocks = publish.findViewById(R.id.self_paced_course_plan_expandableListView);
        waitFor(() -> blocks.getExpandableListAdapter() != null, 10);
        assertPainted(publish, NonScrollingExpandableList.class);
        // One laid-out child per group means the list has laid out every group row at once.
        assertTrue("every row is laid out", blocks.getChildCount() == blocks.getExpandableListAdapter().getGroupCount());
        // The same bundle is reused, keeping course_server_id and adding the topic id.
        course.putString("topicServerId", "21");
        View concepts = open(home, "TalbevelAddActivityFragment", course);
        RecyclerView list = concepts.findViewById(R.id.listConcept);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10);
        assertPainted(concepts, BadgeView.class);
        // The badge view is read as a TextView; "1" matches the single block_module row.
        assertEquals("1", ((TextView) find(concepts, BadgeView.class)).getText().toString());
    }

    // a video posted in a forum discussion plays, when tapped, in the draggable panel over the posts.
    @Test
    public void forumVideoPlaysInTheDraggablePanel() throws Exception {
        Home home = startHome(app);
        ApplicationUtil.userId = "2";
        // Post 61 in discussion 51 of forum 31, from user 3, carries the file cells.mp4 and an
        // empty message; the bundle names the same discussion and forum.
        row("forum_post", "server_post_id", 61, "discussion", 51, "forum_id", 31, "parent", 0, "from_user_id", 3, "user_name", "Sam One",
                "message", "", "message_type", 3, "uploaded_file_name", "cells.mp4", "sent_status", 1, "modified_time", 1);
        Bundle b = new Bundle();
        b.putString("screenUIFor", "forumPost");
        b.putString("discussionforum_id", "51");
        b.putString("forumid", "31");
        b.putString("courserIdString", "11");
        b.putString("discussionName", "Cell walls");
        View window = open(home, "TalbevelDiscussionsWindowActivity", b);
        // The recycler view is looked up only once it exists in the window.
        waitFor(() -> window.findViewById(R.id.teacher_forum_recycler_view) != null, 10);
        RecyclerView posts = window.findViewById(R.id.teacher_forum_recycler_view);
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0, 10);
        // Without a layout pass the recycler view creates no row views, so the video row could not
        // be found.
        layOut(window);
        View video = posts.findViewById(R.id.send_video_messages_relative_layout);
        assertTrue("the post shows its video", video != null && video.getVisibility() == View.VISIBLE);
        video.performClick();
        DraggablePanel panel = window.findViewById(R.id.draggable_panel);
        // The tap has taken effect once the panel's draggable view holds at least one child.
        waitFor(() -> panel.getDraggableView() != null && ((ViewGroup) panel.getDraggableView()).getChildCount() > 0, 10);
        assertPainted(window, DraggablePanel.class);
    }

    // on the whiteboard (reached through its recording set-up and count-down), the colour button
    // opens the popup of the further colours.
    @Test
    public void whiteboardColourPopupDraws() throws Exception {
        board(startHome(app)).getView().findViewById(R.id.btnColorPopup).performClick();
        // The latest popup the shadow application saw is taken to be the colour popup.
        PopupWindow colours = shadowOf(app).getLatestPopupWindow();
        assertTrue("the colour popup is shown", colours != null && colours.isShowing());
        assertTrue("it offers colours", ((ViewGroup) colours.getContentView()).getChildCount() > 0);
        // GridLayout is written out in full because it is not imported; the popup's grid must
        // draw.
        assertPainted(colours.getContentView(), android.widget.GridLayout.class);
    }

    // the board's text tool. A size picked in its drop-down sets the text's size; the typed text,
    // made an image, waits on the board to be placed; dragged and confirmed, it goes on the board where it was left.
    @Test
    public void boardTextToolPutsTheTypedTextOnTheBoard() throws Exception {
        WhiteboardDrawingFragment board = board(startHome(app));
        // tap lets the one-second guard pass before clicking, so this tap is not dropped.
        tap(board.getView().findViewById(R.id.inserText));
        // The text popup is a private field of the board, read by reflection.
        PopupWindow text = ReflectionHelpers.getField(board, "imageSourcePopup");
        assertTrue("the text popup is shown", text != null && text.isShowing());
        tap(board.getView().findViewById(R.id.buttonShowDropDown));
        ListView sizes = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The item view comes from the adapter itself; position and id are both 2.
        sizes.performItemClick(sizes.getAdapter().getView(2, null, sizes), 2, 2); // "32"
        EditText field = find(text.getContentView(), EditText.class);
        // The size in pixels is the picked 32 sp times scaledDensity; at a scaledDensity of 1 that
        // is 32 px, allowed half a pixel either way.
        assertEquals(32 * app.getResources().getDisplayMetrics().scaledDensity, field.getTextSize(), 0.5f);
        field.setText("Cell");
        // Running queued work lets anything posted by the text change finish before the popup is
        // confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        button(text.getContentView(), app.getString(android.R.string.ok)).performClick();
        assertTrue("the text popup closes", !text.isShowing());
        // imagePreview holds the popup in which the typed text, now an image, waits to be placed.
        PopupWindow placing = ReflectionHelpers.getField(board, "imagePreview");
        assertTrue("the text waits on the board to be placed", placing != null && placing.isShowing());
        // Runs work posted when the popup opened, before the image and its translation are read.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = find(placing.getContentView(), ImageView.class);
        // The image's starting translation, kept to work out where the drag leaves it.
        float x = image.getTranslationX(), y = image.getTranslationY();
        // Down at (100, 100), then move and up at (150, 130): a drag of 50 px right and 30 px
        // down.
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, MotionEvent.ACTION_MOVE, 150, 130);
        touch(image, MotionEvent.ACTION_UP, 150, 130);
        button(placing.getContentView(), app.getString(android.R.string.ok)).performClick();
        assertTrue("placed, it no longer waits", !placing.isShowing() && ReflectionHelpers.getField(board, "imagePreview") == null);
        TouchPoint[] corners = imageOnTheBoard(board);
        // The top-left corner is the image's left plus its starting translation plus the 50 px
        // drag; for example, left 0 and translation 200 give 250. The top uses the 30 px drag the
        // same way.
        assertEquals(image.getLeft() + x + 50, corners[0].x, 0.5f);
        assertEquals(image.getTop() + y + 30, corners[0].y, 0.5f);
        // The bottom-right point carries the image's bitmap, which must have a non-zero pixel.
        assertTrue("the board gets the typed text", inked(corners[1].bitmap));
    }

    // the board's image menu, camera entry: the camera is asked to write its photo to a file; the
    // photo opens in the pinch view, where spreading two fingers zooms it; "done" hands it to the board at that size.
    @Test
    public void boardCameraPhotoIsZoomedByPinchingAndPlacedAtThatSize() throws Exception {
        // Registering a camera activity for ACTION_IMAGE_CAPTURE lets that intent resolve under
        // Robolectric's package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath()); // as on a device
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder is made ahead, so the file the app makes for the photo can be created in it.
        pictures.mkdirs();
        Home home = startHome(app);
        WhiteboardDrawingFragment board = board(home);
        tap(board.getView().findViewById(R.id.addImage));
        PopupWindow menu = ReflectionHelpers.getField(board, "imagePopup");
        assertTrue("the image menu is shown", menu != null && menu.isShowing());
        menu.getContentView().findViewById(R.id.imgPopupCamera).performClick();
        // The shadow activity records the started intent instead of launching a camera.
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertTrue("the camera writes to a file", capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null);
        // The app has made exactly one file for the photo before starting the camera; the test
        // writes the photo into it.
        File[] shots = pictures.listFiles();
        assertEquals(1, shots.length);
        // A 60 by 40 solid image, saved as JPEG at quality 90 into the file the intent named.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(shots[0])) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result's data intent is empty, so the app has to read the photo from the file it
        // named.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // The preview fragment tagged "dialog" is ready when its pinch view has a drawable.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && home.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null
                && ((ImageView) home.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.imgTouchView)).getDrawable() != null, 10);
        View preview = home.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        PinchImageView pinch = preview.findViewById(R.id.imgTouchView);
        // The width the photo has before the pinch.
        float fitted = pinch.getResizedWidth();
        // The finger gap is 300 px when the second finger goes down at (500, 200) as pointer 1,
        // then 400, 500 and 600 on the three moves; the expected 1.5 below equals the last gap
        // over the first move's gap, 600 / 400.
        touch(pinch, MotionEvent.ACTION_DOWN, 200, 200);
        for (int spread = 300; spread <= 600; spread += 100) {
            touch(pinch, spread == 300 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE, 200, 200, 200 + spread, 200);
        }
        // Pointer 1 lifts where the last move left it, at (800, 200), before the first finger
        // lifts.
        touch(pinch, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 200, 800, 200);
        touch(pinch, MotionEvent.ACTION_UP, 200, 200);
        float zoomed = pinch.getResizedWidth();
        assertEquals(fitted * 1.5f, zoomed, 1f);
        tap(preview.findViewById(R.id.doneBtn));
        // Done hands the photo to the same imagePreview popup that the text tool uses.
        PopupWindow placing = ReflectionHelpers.getField(board, "imagePreview");
        assertTrue("the photo waits on the board to be placed", placing != null && placing.isShowing());
        ImageView placed = find(placing.getContentView(), ImageView.class);
        // The placed image's width is the zoomed width cut to an int, so the pinched size carries
        // over to the board.
        assertEquals((int) zoomed, placed.getLayoutParams().width);
    }

    // the compliance dashboard (drawer 55) titles each graph card with its graph's label.
    @Test
    public void complianceGraphCardsShowTheirTitles() throws Exception {
        Home home = startHome(app);
        row("compliance_tab", "tabId", 1, "tabName", "attendance", "tabLabel", "Attendance", "visibility", 1);
        row("graph_data", "graphId", "g1", "tabName", "attendance", "graphLabel", "Present", "complete", 7, "incomplete", 3);
        // The item id goes straight to Home's handler; no drawer is opened.
        home.onNavigationItemSelected(new RoboMenuItem(55));
        // The first CustomTextView found depth-first is taken to be the card title.
        waitFor(() -> screen(home) != null && screen(home).getView() != null && find(screen(home).getView(), CustomTextView.class) != null, 10);
        CustomTextView title = find(screen(home).getView(), CustomTextView.class);
        assertEquals("Present", title.getText().toString());
        assertPainted(screen(home).getView(), CustomTextView.class);
    }

    /** From the whiteboard's recording set-up: record, count down, wait for the board. */
    private static WhiteboardDrawingFragment board(Home home) throws Exception {
        // Granted up front, so the recording set-up finds camera and microphone allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // Opens the whiteboard's main fragment, whose first screen is the CreateVideoFragment
        // awaited next.
        ApplicationUtil.openClassNotAdded(WhiteBoardMainFragment.newInstance(WhiteBoardMainFragment.class.getName(), new Bundle()),
                "TalbevelWhiteBoardMainAcitivity", new Bundle());
        waitFor(() -> screen(home) instanceof CreateVideoFragment && screen(home).getView() != null, 5);
        tap(screen(home).getView().findViewById(R.id.startRecordingButton));
        // the board's clock re-posts itself with no delay: run the main looper a task at a time
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // Polls for up to 15 s of wall-clock time, sleeping 20 ms between passes, until the board
        // is the screen and has its view.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && !(screen(home) instanceof WhiteboardDrawingFragment && screen(home).getView() != null); Thread.sleep(20)) {
            // getNextScheduledTaskTime returns Duration.ZERO for an empty queue, so a task is run
            // only when one is queued.
            if (!Duration.ZERO.equals(looper.getNextScheduledTaskTime())) looper.runOneTask();
        }
        // The failure message names whichever screen was reached instead.
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof WhiteboardDrawingFragment);
        // Written through reflection once the board is the screen, before any test taps it.
        ReflectionHelpers.setField(screen(home), "tickInterval", 1000L);
        return (WhiteboardDrawingFragment) screen(home);
    }

    /** Taps like a user: the app's buttons ignore a second tap within a second. */
    private static void tap(View view) {
        // Moves the paused looper's clock 1.1 s on, past the one-second guard, running whatever
        // became due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        // Runs what the click posted, so callers see its result at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch of one or two fingers (x, y pairs) at the view. */
    private static void touch(View view, int action, float... xy) {
        // Each finger takes two values, so four values make two pointers; an odd last value is
        // ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Ids 0 and 1 match the pointer index 1 that callers shift into ACTION_POINTER_DOWN
            // and ACTION_POINTER_UP.
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = android.os.SystemClock.uptimeMillis();
        // Down time and event time are both now; meta and button state, device id, edge flags and
        // flags are 0, and precision is 1.
        MotionEvent e = MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1f, 1f, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(e);
        // The event comes from MotionEvent's pool, so it is handed back once dispatched.
        e.recycle();
    }

    /** The image corners the board was given to draw (its GL surface does not run under Robolectric, so they wait there). */
    private static TouchPoint[] imageOnTheBoard(WhiteboardDrawingFragment board) {
        // renderer and pendingPoints are private fields, read through reflection.
        Object renderer = ReflectionHelpers.getField(board.getView().findViewById(R.id.openGLTouchGLSurfaceView1), "renderer");
        java.util.List<TouchPoint> points = ReflectionHelpers.getField(renderer, "pendingPoints");
        TouchPoint[] corners = new TouchPoint[2];
        // A later point of the same type replaces an earlier one, so the last top-left and
        // bottom-right are kept.
        for (TouchPoint p : points) {
            if (p.type == TouchPoint.EventType.IMAGE_TL) corners[0] = p;
            if (p.type == TouchPoint.EventType.IMAGE_BR) corners[1] = p;
        }
        assertTrue("the board was given an image", corners[0] != null && corners[1] != null);
        return corners;
    }

    private static boolean inked(Bitmap b) {
        // Any non-zero pixel, that is anything other than fully transparent black, counts as ink.
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) != 0) return true;
        return false;
    }

    private static Button button(View root, String label) {
        // Depth-first search in child order: the first Button whose text equals the label wins,
        // and a root that is not a ViewGroup gives null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View c = ((ViewGroup) root).getChildAt(i);
            if (c instanceof Button && label.equals(((Button) c).getText().toString())) return (Button) c;
            Button b = button(c, label);
            if (b != null) return b;
        }
        return null;
    }

    private static View open(Home home, String name, Bundle parameters) throws Exception {
        // The screen is named by its class's simple name.
        ApplicationUtil.openTeacherStudentNavigationFragment(home, name, parameters);
        waitFor(() -> screen(home) != null && screen(home).getClass().getSimpleName().equals(name) && screen(home).getView() != null, 10);
        // If the wait ends without that screen, this fails with both names shown.
        assertEquals(name, screen(home).getClass().getSimpleName());
        return screen(home).getView();
    }

    /** Lays the screen out and draws the widgets of the given classes that it shows onto a bitmap. */
    private static void assertPainted(View root, Class<?>... widgets) {
        // Each class is looked for separately; one with no painted instance fails the test, naming
        // that class.
        layOut(root);
        for (Class<?> w : widgets) assertTrue(w.getSimpleName() + " is shown, sized and painted", painted(root, w));
    }

    /** 1080 px wide and as tall as its content, as in a scrolling page. */
    private static void layOut(View root) {
        // Exactly 1080 px wide; the height is unspecified, so the view measures to its content's
        // full height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Placed at the origin with its measured size, which gives the children the widths and
        // heights that painted checks.
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static boolean painted(View v, Class<?> widget) {
        // A hidden or gone view is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return false;
        // A zero-size view cannot be drawn to a bitmap, so only a match with both sides above 0 is
        // drawn.
        if (widget.isInstance(v) && v.getWidth() > 0 && v.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            // One int per pixel, read row by row; 0 is a fully transparent pixel.
            int[] px = new int[v.getWidth() * v.getHeight()];
            b.getPixels(px, 0, v.getWidth(), 0, 0, v.getWidth(), v.getHeight());
            for (int p : px) if (p != 0) return true;
        }
        // A match that drew nothing still has its children searched, so a nested instance can
        // pass.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (painted(((ViewGroup) v).getChildAt(i), widget)) return true;
        }
        return false;
    }
}
