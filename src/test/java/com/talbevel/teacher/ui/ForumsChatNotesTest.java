package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.CourseSeed.row;
import static com.talbevel.teacher.ui.CourseSeed.store;
import static com.talbevel.teacher.ui.StartAndLoginTest.find;
import static com.talbevel.teacher.ui.StartAndLoginTest.findText;
import static com.talbevel.teacher.ui.StartAndLoginTest.lay;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.tap;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.background.DeleteFileFromTalbevel;
import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ChatRoomListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ModuleLabelSingleton;
import com.talbevel.app.uilib.TalbevelChatRoomListActivity;
import com.talbevel.app.uilib.TalbevelParticipantListActivity;
import com.talbevel.app.uilib.TalbevelStickNotesFragment;
import com.talbevel.app.uilib.TalbevelForumDiscussionListActivity;
import com.talbevel.app.uilib.TalbevelForumListActivity;
import com.talbevel.app.uilib.TalbevelLauncherForumDiscussionListActivity;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Forums and discussions, chat and messages, notes and comments. */
@RunWith(RobolectricTestRunner.class)
public class ForumsChatNotesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;

    /** Home in the session state: the LMS replacement's courses, forums, discussions, chat rooms and participants, stored by the app's first sync. */
    @Before
    public void startFromSession() throws Exception {
        home = TeacherSession.startFromSession(app, LmsSupport.startAndPoint(app));
        ApplicationUtil.userId = "2";
    }

    @After
    public void stopServer() throws Exception {
        // the shown screen leaves (pauses), as when the app closes: its receivers must not hear the next test's broadcasts
        home.getSupportFragmentManager().beginTransaction().remove(screen(home)).commitNowAllowingStateLoss();
        ApplicationConstantBase.commonUniversityId = 0;
        LmsSupport.stop();
    }

    @Test
    public void drawerForumsListTheForumsOfTheTeachersCourses() throws Exception {
        drawer(22);
        waitFor(() -> screen(home) instanceof TalbevelLauncherForumDiscussionListActivity && screen(home).getView() != null, 5);
        RecyclerView list = screen(home).getView().findViewById(R.id.forumdiscussionlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10);
        assertEquals(1, list.getAdapter().getItemCount());

        // a discussion of the list opens its thread, which shows its posts
        waitFor(() -> "Pond visit".equals(firstRowText(list, R.id.discussioname)), 10);
        View pond = rowWith(list, "Pond visit");
        tap(pond.findViewById(list.getChildAdapterPosition(pond))); // the row's main view takes its position as its id
        waitFor(() -> screen(home) instanceof TalbevelForumDiscussionWindowFragment && screen(home).getView() != null, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelForumDiscussionWindowFragment);
        RecyclerView posts = screen(home).getView().findViewById(R.id.teacher_forum_recycler_view);
        waitFor(() -> {
            lay(posts, 800, 3000);
            return findText(posts, "Frogs, snails and water beetles.") != null;
        }, 30);
        assertNotNull(findText(posts, "Frogs, snails and water beetles."));
        assertNotNull(findText(posts, "SidThree"));
        assertNotNull(findText(posts, "What lives in the school pond?"));
    }

    // the forum list's right-hand filter picks the other course's forum, whose discussions the list then shows
    @Test
    public void forumListFilterPicksTheOtherCoursesForum() throws Exception {
        drawer(22);
        waitFor(() -> screen(home) instanceof TalbevelLauncherForumDiscussionListActivity && screen(home).getView() != null, 5);
        ListView filter = ApplicationUtil.getInstance().getContentDrawer().findViewById(R.id.course_list_view);
        waitFor(() -> filter.getAdapter() != null && filter.getAdapter().getCount() > 1, 10);
        lay(filter, 320, 480);
        int item = -1;
        for (int i = 0; i < filter.getChildCount(); i++) {
            if (((TextView) filter.getChildAt(i)).getText().toString().startsWith("Class forum")) item = i; // "Class forum(Introduction to Biology)"
        }
        filter.performItemClick(filter.getChildAt(item), item, item);
        RecyclerView list = screen(home).getView().findViewById(R.id.forumdiscussionlist);
        waitFor(() -> {
            lay(list, 320, 800);
            return findText(list, "Cell walls") != null;
        }, 10);
        assertNotNull(findText(list, "Cell walls"));
    }

    @Test
    public void courseForumButtonListsItsForumsAndAForumOpensItsDiscussions() throws Exception {
        Fragment courses = open(TalbevelCourseListActivity.newInstance(TalbevelCourseListActivity.class.getName(), null));
        firstRow(courses.getView().findViewById(R.id.listcourse)).findViewById(R.id.btnforum).performClick();
        waitFor(() -> screen(home) instanceof TalbevelForumListActivity && screen(home).getView() != null, 5);
        Fragment forums = screen(home);
        RecyclerView list = forums.getView().findViewById(R.id.forumdiscussionlist);
        View row = firstRow(list);
        assertEquals("Class forum", ((TextView) row.findViewById(R.id.forumname)).getText().toString());

        row.findViewById(R.id.mainListRow).performClick();
        waitFor(() -> screen(home) instanceof TalbevelForumDiscussionListActivity && screen(home).getView() != null, 5);
        RecyclerView discussions = screen(home).getView().findViewById(R.id.forumdiscussionlist);
        rowWith(discussions, "Cell walls");

        // the list's "+" opens the new-discussion form, which checks its fields, stores the discussion, and the LMS takes it
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderButton1).performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(form);
        List<EditText> fields = all(form.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        EditText subject = fields.get(0);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(home.getString(R.string.all_fields_blank), String.valueOf(subject.getError()));
        assertTrue(form.isShowing());
        subject.setText("Plant cells");
        fields.get(1).setText("What makes them green?");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(form.isShowing());
        assertEquals("31|11|What makes them green?", value("SELECT forum, course, message FROM forum_discusstion WHERE name = ?",
                "Plant cells"));
        String sent = "SELECT server_discussion_id FROM forum_discusstion WHERE name = ?";
        waitFor(() -> value(sent, "Plant cells") != null, 20);
        assertNotNull("the LMS replacement took the discussion", value(sent, "Plant cells"));

        // the discussion opens its thread, which takes a post
        View discussion = null;
        for (int p = 0; p < discussions.getAdapter().getItemCount() && discussion == null; p++) { // a row fills the list: scroll to each
            discussions.scrollToPosition(p);
            discussions.measure(0, 0);
            discussions.layout(0, 0, 320, 480);
            RecyclerView.ViewHolder holder = discussions.findViewHolderForAdapterPosition(p);
            if (holder != null && findText(holder.itemView, "Cell walls") != null) discussion = holder.itemView;
        }
        assertNotNull("the list still shows the discussion", discussion);
        tap(discussion.findViewById(R.id.mainListRow));
        waitFor(() -> screen(home) instanceof TalbevelForumDiscussionWindowFragment && screen(home).getView() != null, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelForumDiscussionWindowFragment);
        send(screen(home).getView(), "Cellulose");
        String sql = "SELECT discussion, forum_id, from_user_id, sent_status FROM forum_post WHERE message = ?";
        waitFor(() -> String.valueOf(value(sql, "Cellulose")).endsWith("|1"), 20);
        assertEquals("stored, then sent to the LMS", "311|31|2|1", value(sql, "Cellulose"));
    }

    @Test
    public void drawerChatListsTheChatRoomsOfTheTeachersCourses() throws Exception {
        drawer(21);
        waitFor(() -> screen(home) instanceof TalbevelChatRoomListActivity && screen(home).getView() != null, 5);
        RecyclerView rooms = screen(home).getView().findViewById(R.id.listparticipant);
        View row = rowWith(rooms, "Class chat");

        // the room opens and takes a message
        row.findViewById(rooms.getChildAdapterPosition(row)).performClick(); // the list gives the room's row its position as id
        waitFor(() -> screen(home) instanceof TalbevelChatFragment && screen(home).getView() != null, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelChatFragment);
        rowWith(screen(home).getView().findViewById(R.id.chat_recycler), "Sam One"); // a student's post shows its sender's name
        send(screen(home).getView(), "Hi class");
        String sql = "SELECT chatroom_id, course_id, from_user_id, server_chat_id > 0 FROM chatroom_messages WHERE message = ?";
        waitFor(() -> String.valueOf(value(sql, "Hi class")).endsWith("|1"), 20);
        assertEquals("stored, then sent to the LMS", "41|11|2|1", value(sql, "Hi class"));

        // a second post, sent in a later second (a post's local id is the second it was written in), is stored, and the
        // list scrolls it, the newest, into sight
        long first = System.currentTimeMillis() / 1000;
        waitFor(() -> System.currentTimeMillis() / 1000 > first, 2);
        ((EditText) screen(home).getView().findViewById(R.id.message_txt)).setText("Bring your goggles");
        tap(screen(home).getView().findViewById(R.id.sendbtnid));
        RecyclerView chat = screen(home).getView().findViewById(R.id.chat_recycler);
        waitFor(() -> value(sql, "Bring your goggles") != null && inSight(chat, "Bring your goggles"), 20);
        assertEquals("41|11|2", value("SELECT chatroom_id, course_id, from_user_id FROM chatroom_messages WHERE message = ?", "Bring your goggles"));
        assertTrue("the newest post shows whole", inSight(chat, "Bring your goggles"));
    }

    // a student's post that arrives while the room is open shows once the sync announces it, and the room's newest
    // post is not shown a second time
    @Test
    public void chatRoomShowsAPostThatArrivesWhileItIsOpen() throws Exception {
        drawer(21);
        waitFor(() -> screen(home) instanceof TalbevelChatRoomListActivity && screen(home).getView() != null, 5);
        RecyclerView rooms = screen(home).getView().findViewById(R.id.listparticipant);
        View room = rowWith(rooms, "Class chat");
        room.findViewById(rooms.getChildAdapterPosition(room)).performClick();
        waitFor(() -> screen(home) instanceof TalbevelChatFragment && screen(home).getView() != null, 5);
        RecyclerView chat = screen(home).getView().findViewById(R.id.chat_recycler);
        rowWith(chat, "Sam One");
        int shown = chat.getAdapter().getItemCount();
        long newest = Long.parseLong(value("SELECT MAX(CAST(created_time AS INTEGER)) FROM chatroom_messages WHERE chatroom_id = ?", "41"));
        row(app, "chatroom_messages", "id", newest + 60, "chatroom_id", "41", "course_id", "11", "message", "Lab at noon",
                "created_time", String.valueOf(newest + 60), "from_user_id", "3", "user_name", "Sam One", "message_type", "0", "sent_status", "1");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app)
                .sendBroadcast(new Intent("com.websmithing.broadcasttest.displayevent"));
        rowWith(chat, "Lab at noon");
        assertEquals(shown + 1, chat.getAdapter().getItemCount());
    }

    // a course's chat room sync that cannot reach the LMS is reported as failed, not as done
    @Test
    public void chatRoomSyncThatCannotReachTheLmsIsReportedAsFailed() throws Exception {
        IPageNetworkService rooms = (IPageNetworkService) SyncManager.getInstance().createService(ChatRoomListSyncService.class);
        MessageItem course = new MessageItem();
        course.setCourseId("11");
        rooms.setEntityDTO(course);
        rooms.setOffset(0L);
        rooms.setTotalRecords(1);
        rooms.setTag("0");
        rooms.setContext(app);
        rooms.setModuleType("chatroom");
        rooms.setInput();
        List<String> outcome = new java.util.concurrent.CopyOnWriteArrayList<>();
        ISyncWorkerSubscriber listener = new ISyncWorkerSubscriber() {
            public void startWorker(ISyncWorkerService s, boolean ui) { }
            public void workerFailed(ISyncWorkerService s) {
                if (s == rooms) outcome.add("failed");
            }
            public void workerSucceed(ISyncWorkerService s) {
                if (s == rooms) outcome.add("done");
            }
        };
        SyncEventManager.getInstance().addWorkerSubscriber(listener);
        try {
            LmsSupport.stop();
            SyncEventManager.getInstance().fireEventStartNetwork(rooms);
            waitFor(() -> !outcome.isEmpty(), 30);
        } finally {
            SyncEventManager.getInstance().removeWorkerSubscriber(listener);
        }
        assertEquals(List.of("failed"), outcome);
    }

    // the chat room form (no in-repo caller; no save action) names its mode, offers the session times, and its
    // start date takes the day picked in the date picker
    @Test
    public void chatRoomFormTakesThePickedStartDate() throws Exception {
        Bundle b = new Bundle();
        b.putString("courseId", "11");
        b.putString("courseName", "Introduction to Biology");
        Fragment form = open(TalbevelAddChatFragment.newInstance(TalbevelAddChatFragment.class.getName(), b));
        TextView header = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
        assertEquals(home.getString(R.string.add_chat), header.getText().toString());
        Spinner times = form.getView().findViewById(R.id.session_Times);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < times.getAdapter().getCount(); i++) shown.add(String.valueOf(times.getAdapter().getItem(i)));
        assertEquals(Arrays.asList(home.getResources().getStringArray(R.array.chatSessionTimeList)), shown);

        TextView start = form.getView().findViewById(R.id.chatStartDate);
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2031, 2, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20/03/2031", start.getText().toString());

        b.putString("operation", "edit");
        open(TalbevelAddChatFragment.newInstance(TalbevelAddChatFragment.class.getName(), b));
        assertEquals(home.getString(R.string.update_chat), header.getText().toString());
    }

    // the device turns while the start date's picker shows: Home is made again from its saved state, without the picker
    @Test
    public void chatRoomFormTurnedWhileItsPickerShows() throws Exception {
        Bundle b = new Bundle();
        b.putString("courseId", "11");
        open(TalbevelAddChatFragment.newInstance(TalbevelAddChatFragment.class.getName(), b)).getView().findViewById(R.id.chatStartDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        Bundle saved = new Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(home, saved);
        Home turned = Robolectric.buildActivity(Home.class, home.getIntent()).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("DatePicker"));
    }

    @Test
    public void drawerMessagesListTheParticipantsAndOneOpensTheThread() throws Exception {
        send(openThread().getView(), "Hello Sam");
        String sql = "SELECT useridfrom, useridto, server_id > 0 FROM message_inbox WHERE fullmessage = ?";
        waitFor(() -> String.valueOf(value(sql, "Hello Sam")).endsWith("|1"), 20);
        assertEquals("stored, then sent to the LMS", "2|3|1", value(sql, "Hello Sam"));
        rowWith(openThread().getView().findViewById(R.id.message_recycler), "Hello Sam"); // the thread, opened again, shows the text
    }

    // a forum thread's attachment grid offers the whiteboard, which opens the board's set-up
    @Test
    public void forumThreadAttachmentGridOpensTheWhiteboard() throws Exception {
        drawer(22);
        waitFor(() -> screen(home) instanceof TalbevelLauncherForumDiscussionListActivity && screen(home).getView() != null, 5);
        RecyclerView list = screen(home).getView().findViewById(R.id.forumdiscussionlist);
        waitFor(() -> "Pond visit".equals(firstRowText(list, R.id.discussioname)), 10);
        View pond = rowWith(list, "Pond visit");
        tap(pond.findViewById(list.getChildAdapterPosition(pond)));
        waitFor(() -> screen(home) instanceof TalbevelForumDiscussionWindowFragment && screen(home).getView() != null, 5);
        screen(home).getView().findViewById(R.id.attachment).performClick();
        GridView grid = screen(home).getView().findViewById(R.id.attachment_file_grid_view);
        waitFor(() -> grid.getVisibility() == View.VISIBLE, 2);
        int item = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (home.getString(R.string.whiteboardheading).equals(String.valueOf(grid.getAdapter().getItem(i)))) item = i;
        }
        assertTrue("the grid offers the whiteboard", item >= 0);
        grid.performItemClick(null, item, item);
        waitFor(() -> screen(home) instanceof com.talbevel.teacher.whiteboard.CreateVideoFragment, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof com.talbevel.teacher.whiteboard.CreateVideoFragment);
    }

    // the thread's attachment item for forums lists the discussions; a post picked there goes into the message as a link
    @Test
    public void messageThreadPicksAForumDiscussionAsALink() throws Exception {
        Fragment thread = openThread();
        thread.getView().findViewById(R.id.attachment).performClick();
        GridView grid = thread.getView().findViewById(R.id.attachment_file_grid_view);
        waitFor(() -> grid.getVisibility() == View.VISIBLE, 2);
        assertEquals("the grid offers Image", home.getString(R.string.imageheading), grid.getAdapter().getItem(0));
        String forum = ApplicationUtil.getLabelString(R.string.popup_in_msg_forum, new String[]{"forum"}, 1);
        int item = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (forum.equals(String.valueOf(grid.getAdapter().getItem(i)))) item = i;
        }
        grid.performItemClick(null, item, item);
        waitFor(() -> screen(home) instanceof TalbevelLauncherForumDiscussionListActivity && screen(home).getView() != null, 5);
        RecyclerView discussions = screen(home).getView().findViewById(R.id.forumdiscussionlist);
        // the list fills once the first forum's discussions are read (under the loading dialog)
        waitFor(() -> "Pond visit".equals(firstRowText(discussions, R.id.discussioname)), 10);
        assertEquals("Pond visit", firstRowText(discussions, R.id.discussioname));
        discussions.getChildAt(0).findViewById(0).performClick();
        waitFor(() -> screen(home) instanceof TalbevelForumDiscussionWindowFragment && screen(home).getView() != null, 5);
        View picker = screen(home).getView();

        picker.findViewById(R.id.insert_forum_button).performClick();
        assertEquals(home.getString(R.string.blank_refrence_link_alert),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView posts = picker.findViewById(R.id.teacher_forum_recycler_view);
        firstRow(posts);
        View post = null;
        for (int i = 0; i < posts.getChildCount() && post == null; i++) {
            post = posts.getChildAt(i).findViewById(R.id.message_chat_text_view_main_layout);
        }
        post.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the button ignores a quick second tap
        picker.findViewById(R.id.insert_forum_button).performClick();
        waitFor(() -> screen(home) == thread && thread.getView() != null, 5);
        assertTrue("back in the thread: " + screen(home), screen(home) == thread && thread.getView() != null);
        assertEquals("[entity:ForumDiscussion##entityid:313##name:Pond visit##extraparams:]",
                ((EditText) thread.getView().findViewById(R.id.message_txt)).getText().toString());

        // the forum search, opened as a thread's question opens it (displayC) in the course of the forum, finds the
        // fetched post once; and once still after the next sync has fetched it again
        for (int sync = 1; sync <= 2; sync++) {
            if (sync == 2) {
                assertTrue("the next sync ended", TeacherSession.afterFirstSync(app, ApplicationConstantBase.SERVICE_URL, 300));
                home = StartAndLoginTest.startHome(app);
            }
            ApplicationUtil.currentCourseId = "12";
            Bundle question = new Bundle();
            question.putString("searchText", "beetles");
            Fragment search = open(com.talbevel.app.uilib.TalbevelUserForumSearch.newInstance(
                    com.talbevel.app.uilib.TalbevelUserForumSearch.class.getName(), question));
            ListView found = search.getView().findViewById(R.id.forumpostlist);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < found.getAdapter().getCount(); i++) {
                shown.add(((TextView) found.getAdapter().getView(i, null, found).findViewById(R.id.textListRow)).getText().toString());
            }
            assertEquals("after sync " + sync, List.of("Frogs, snails and water beetles."), shown);
        }
    }

    // the forum search in course 11 leaves out the fetched post of course 12's forum (it finds it in course 12)
    @Test
    public void forumSearchLeavesOutTheOtherCoursesPosts() throws Exception {
        for (String course : List.of("12", "11")) {
            ApplicationUtil.currentCourseId = course;
            Bundle question = new Bundle();
            question.putString("searchText", "beetles");
            Fragment search = open(com.talbevel.app.uilib.TalbevelUserForumSearch.newInstance(
                    com.talbevel.app.uilib.TalbevelUserForumSearch.class.getName(), question));
            ListView found = search.getView().findViewById(R.id.forumpostlist);
            assertEquals("in course " + course, course.equals("12") ? 1 : 0, found.getAdapter().getCount());
        }
    }

    // a post found by the forum search opens its discussion under that discussion's name, not the name of the
    // discussion at the result's place in the forum's list
    @Test
    public void forumSearchOpensTheFoundPostsDiscussionUnderItsName() throws Exception {
        ApplicationUtil.currentCourseId = "11";
        for (String[] post : new String[][]{{"cellulose", "Cell walls"}, {"mitochondria", "Mitochondria"}}) {
            Bundle question = new Bundle();
            question.putString("searchText", post[0]);
            Fragment search = open(com.talbevel.app.uilib.TalbevelUserForumSearch.newInstance(
                    com.talbevel.app.uilib.TalbevelUserForumSearch.class.getName(), question));
            ListView found = search.getView().findViewById(R.id.forumpostlist);
            tap(found.getAdapter().getView(0, null, found).findViewById(R.id.mainListRow));
            waitFor(() -> screen(home) instanceof TalbevelDiscussionsWindowActivity && pane(screen(home)) instanceof TalbevelForumPostFragment, 5);
            assertEquals(post[1], pane(screen(home)).getArguments().getBundle("parameters").getString("discussionName"));
        }
    }

    // a student's message reaches the LMS; the push that announces it makes the app fetch the inbox and store it
    @Test
    public void inboxPushFetchesTheStudentsMessage() throws Exception {
        String lms = ApplicationConstantBase.SERVICE_URL;
        String token = JsonParser.parseString(get(lms + "/login/token.php?username=student1&password=Student%232024"))
                .getAsJsonObject().get("token").getAsString();
        get(lms + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=local_melimucourse_user_message_add&wstoken=" + token
                + "&touserid=2&fullmessage=Is+the+test+on+Friday%3F");

        TalbevelGcmListenerService push = Robolectric.buildService(TalbevelGcmListenerService.class).create().get();
        push.onMessageReceived(new RemoteMessage.Builder("lms@fcm.googleapis.com").addData("message", "$#|||#$").build());
        String sql = "SELECT useridfrom, useridto, server_id > 0 FROM message_inbox WHERE fullmessage = ?";
        waitFor(() -> value(sql, "Is the test on Friday?") != null, 20);
        assertEquals("3|2|1", value(sql, "Is the test on Friday?"));
    }

    // where the institution (university id 1) keeps notes as a discussion, the topic menu's "Notes" opens it
    @Test
    public void topicNotesChecksTheTextThenStoresTheNote() throws Exception {
        ApplicationConstantBase.commonUniversityId = 1;
        topicMenu("notes");
        waitFor(() -> screen(home) instanceof TalbevelNotesDiscussionFragment && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelNotesDiscussionFragment);
        Fragment notes = screen(home);
        send(notes.getView(), "Chlorophyll is green");
        String sql = "SELECT course_id, topic_id, flag FROM notes WHERE description = ?";
        waitFor(() -> String.valueOf(value(sql, "Chlorophyll is green")).endsWith("|done"), 40);
        assertEquals("stored, then sent to the LMS", "11|21|done", value(sql, "Chlorophyll is green"));
        topicMenu("notes"); // opened again, the discussion lists the stored note (and its day's date row)
        waitFor(() -> screen(home) instanceof TalbevelNotesDiscussionFragment && screen(home) != notes && screen(home).getView() != null, 10);
        // held, the teacher's own note puts its actions on the toolbar, its edit among them
        rowWith(screen(home).getView().findViewById(R.id.teacher_notes_recycler_view), "Chlorophyll is green").performLongClick();
        assertTrue(ApplicationUtil.getInstance().getToolBar().getMenu().findItem(R.id.ctx_notes_edit).isVisible());
    }

    // the block bar's Add note, on the topic's page as its own script builds it, opens the block's notes, where a
    // note is sent; back on the page, the bar's note count opens the block's notes, which list it
    @Test
    public void blockNotesListTheNoteSentFromTheBlockBar() throws Exception {
        TopicsAndContentTest.blockBar(openTopic()).tap("Add note");
        waitFor(() -> screen(home) instanceof TalbevelNotesDiscussionFragment && screen(home).getView() != null, 10);
        Fragment notes = screen(home);
        ((EditText) notes.getView().findViewById(R.id.message_txt)).setText("Label the membrane");
        notes.getView().findViewById(R.id.sendbtnid).performClick();
        waitFor(() -> value("SELECT block_unique_id FROM notes WHERE description = ?", "Label the membrane") != null, 10);
        home.onBackPressed();
        waitFor(() -> screen(home) instanceof TalbevelTopicContentActivity && screen(home).getView() != null, 10);
        TopicsAndContentTest.blockBar(find(screen(home).getView(), TalbevelTopicWebView.class)).tap("1");
        waitFor(() -> screen(home) instanceof TalbevelNotesDiscussionFragment && screen(home) != notes && screen(home).getView() != null, 10);
        rowWith(screen(home).getView().findViewById(R.id.teacher_notes_recycler_view), "Label the membrane");
    }

    @Test
    public void discussionsWindowSendsANoteThroughItsNotesPane() throws Exception {
        Fragment window = open(TalbevelDiscussionsWindowActivity.newInstance(TalbevelDiscussionsWindowActivity.class.getName(), topic()));
        waitFor(() -> window.getChildFragmentManager().findFragmentById(R.id.mainframeLayout) instanceof TalbevelNotesFragment, 5);
        assertTrue(window.getChildFragmentManager().findFragmentById(R.id.mainframeLayout) instanceof TalbevelNotesFragment);
        ((EditText) window.getView().findViewById(R.id.message_txt)).setText("Bring a leaf");
        window.getView().findViewById(R.id.sendbtnid).performClick();
        String sql = "SELECT course_id, topic_id, flag FROM notes WHERE description = ?";
        waitFor(() -> String.valueOf(value(sql, "Bring a leaf")).endsWith("|done"), 20);
        assertEquals("stored, then sent to the LMS", "11|21|done", value(sql, "Bring a leaf"));
    }

    // the discussions window on a conversation (as the wall's admin message opens it) shows no "Insert for notes"
    @Test
    public void discussionsWindowOnMessagesHidesTheNotesInsert() throws Exception {
        Fragment window = conversationWindow();
        waitFor(() -> pane(window) instanceof TalbevelMessageFragment, 5);
        assertTrue(String.valueOf(pane(window)), pane(window) instanceof TalbevelMessageFragment);
        assertFalse("Insert for notes shows", window.getView().findViewById(R.id.insertButtonForNotes).isShown());
    }

    // the discussions window on the conversation with a student (as the search's participant opens it) lists the
    // message the session synced from Sam One
    @Test
    public void discussionsWindowOnAConversationListsItsMessages() throws Exception {
        Fragment window = conversationWindow();
        waitFor(() -> pane(window) instanceof TalbevelMessageFragment && pane(window).getView() != null, 5);
        rowWith(pane(window).getView().findViewById(R.id.teacher_message_recycler_view), "Can I hand in the lab report on Friday?");
    }

    // the discussions window opened on a discussion (as the forum post search opens it) posts through its forum pane
    @Test
    public void discussionsWindowPostsToTheDiscussionThroughItsForumPane() throws Exception {
        Bundle b = new Bundle();
        b.putString("screenUIFor", "forumPost");
        b.putString("discussionforum_id", "311");
        b.putString("forumid", "31");
        b.putString("courserIdString", "11");
        b.putString("courseName", "Introduction to Biology");
        b.putString("discussionName", "Cell walls");
        Fragment window = open(TalbevelDiscussionsWindowActivity.newInstance(TalbevelDiscussionsWindowActivity.class.getName(), b));
        waitFor(() -> pane(window) instanceof TalbevelForumPostFragment && pane(window).getView() != null, 5);
        assertTrue(String.valueOf(pane(window)), pane(window) instanceof TalbevelForumPostFragment);
        send(window.getView(), "Lignin too");
        String sql = "SELECT discussion, forum_id, sent_status FROM forum_post WHERE message = ?";
        waitFor(() -> String.valueOf(value(sql, "Lignin too")).endsWith("|1"), 20);
        assertEquals("stored, then sent to the LMS", "311|31|1", value(sql, "Lignin too"));
    }

    // the discussions window's comment pane on a submission stores the teacher's comment, then sends it to the LMS
    @Test
    public void discussionsWindowCommentPaneStoresTheComment() throws Exception {
        Bundle b = topic();
        b.putString("screenUIFor", "commentScreen");
        b.putString("assignId", "61");
        b.putString("submittedId", "71");
        b.putString("sendername", "Sam One");
        Fragment window = open(TalbevelDiscussionsWindowActivity.newInstance(TalbevelDiscussionsWindowActivity.class.getName(), b));
        waitFor(() -> pane(window) instanceof TalbevelCommentFragment && pane(window).getView() != null, 5);
        assertTrue(String.valueOf(pane(window)), pane(window) instanceof TalbevelCommentFragment);
        send(window.getView(), "Well argued");
        String sql = "SELECT assign_id, submit_id, user_id, time_created > 0 FROM assignment_comment WHERE content = ?";
        waitFor(() -> value(sql, "Well argued") != null, 10);
        assertEquals("61|71|2|1", value(sql, "Well argued"));
        waitFor(() -> lmsComments().size() > 0, 20);
        assertEquals(1, lmsComments().size());
        assertEquals("61|71|2", lmsComments().get(0).get("assignid") + "|" + lmsComments().get(0).get("submissionid") + "|"
                + lmsComments().get(0).get("userid"));
    }

    // the topic's right-hand menu item "Notes" opens its sticky notes
    @Test
    public void stickyNoteChecksItsSubjectThenStoresTheNote() throws Exception {
        topicMenu("notes");
        waitFor(() -> screen(home) instanceof TalbevelStickNotesFragment && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelStickNotesFragment);
        Fragment sticky = screen(home);
        sticky.getView().findViewById(R.id.addNoteButton).performClick();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText subject = form.findViewById(R.id.Subject);
        form.findViewById(R.id.doneBtn).performClick();
        assertEquals("Please Enter Subject", String.valueOf(subject.getError()));

        subject.setText("Exam");
        ((EditText) form.findViewById(R.id.desciptionText)).setText("Revise chapter 2");
        form.findViewById(R.id.doneBtn).performClick();
        String sql = "SELECT course_id, topic_id, subject FROM notes WHERE description = ?";
        waitFor(() -> value(sql, "Revise chapter 2") != null, 10);
        assertEquals("11|21|Exam", value(sql, "Revise chapter 2"));
        View note = firstRow(sticky.getView().findViewById(R.id.notesList));
        assertEquals("Revise chapter 2", ((TextView) note.findViewById(R.id.descriptionId)).getText().toString());
        sticky.getView().findViewById(R.id.addNoteButton).performClick();
        View second = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) second.findViewById(R.id.Subject)).setText("Lab");
        ((EditText) second.findViewById(R.id.desciptionText)).setText("Bring goggles");
        second.findViewById(R.id.doneBtn).performClick();
        waitFor(() -> value(sql, "Bring goggles") != null, 10);

        // Notes, opened again, lists the stored notes, more than one on the screen; 98: its edit opens the note's form
        topicMenu("notes");
        waitFor(() -> screen(home) instanceof TalbevelStickNotesFragment && screen(home) != sticky && screen(home).getView() != null, 10);
        RecyclerView notes = screen(home).getView().findViewById(R.id.notesList);
        waitFor(() -> notes.getChildCount() > 1 && notes.getChildAt(1).getTop() < notes.getHeight(), 10);
        assertTrue("the second note shows in the list's height", notes.getChildCount() > 1 && notes.getChildAt(1).getTop() < notes.getHeight());
        firstRow(screen(home).getView().findViewById(R.id.notesList)).findViewById(R.id.edit).performClick();
        View edit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Edit Note", ((TextView) edit.findViewById(R.id.textViewHeader)).getText().toString());
    }

    // a block's notes list six at a time; scrolled up past them, the screen reads the older notes from the time
    // of the page's last row
    @Test
    public void blockNotesListTheirOlderNotesOnTheNextPage() throws Exception {
        for (int i = 1; i <= 7; i++) {
            row(app, "notes", "id", 900 + i, "description", "Older note " + i, "created_by_id", 2, "user_id", 2, "course_id", 11,
                    "topic_id", 21, "block_unique_id", "block_801", "flag", "done", "is_teacher", 1, "modified_time", 1699963200 + 60 * i);
        }
        TopicsAndContentTest.blockBar(openTopic()).tap("7");
        waitFor(() -> screen(home) instanceof TalbevelNotesDiscussionFragment && screen(home).getView() != null, 10);
        RecyclerView notes = screen(home).getView().findViewById(R.id.teacher_notes_recycler_view);
        firstRow(notes);
        waitFor(() -> { notes.scrollBy(0, -notes.getHeight() / 2); return inSight(notes, "Older note 1"); }, 10);
        assertTrue("the next page lists the oldest note", inSight(notes, "Older note 1"));
    }

    // a message with a file, selected in the thread and deleted there, has the app delete the file it sent
    @Test
    public void deletingAMessageRemovesItsLocalFile() throws Exception {
        File sent = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media"
                + File.separator + "sent", "photo.jpg");
        sent.getParentFile().mkdirs();
        Files.write(sent.toPath(), new byte[]{1});
        row(app, "message_inbox", "id", 7, "server_id", 91, "useridfrom", 2, "useridto", 3, "fullmessage", "photo.jpg",
                "timecreated", 1700000000, "message_type", 1, "mod_name", "message", "is_sync", "Y", "type", "read", "uploaded_file_name", "photo.jpg");
        store().put("messages", new java.util.HashMap<>(java.util.Map.of("id", "91", "useridfrom", "2", "useridto", "3", "fullmessage", "photo.jpg")));
        store().delete("messages", "851"); // the seed's message from Sam One, which the session synced, would be the first row
        DBAdapter.getDatabase().delete("message_inbox", "server_id = ?", new String[]{"851"});
        Fragment thread = openThread();
        firstRow(thread.getView().findViewById(R.id.message_recycler)).findViewById(R.id.message_chat_text_view_main_layout)
                .performLongClick();
        ApplicationUtil.getInstance().getToolBar().getMenu().performIdentifierAction(R.id.item_delete_chat, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) { // the services the app started, oldest first
                if (i.getComponent() != null && DeleteFileFromTalbevel.class.getName().equals(i.getComponent().getClassName())) started[0] = i;
            }
            return started[0] != null;
        }, 5);
        assertNotNull("the thread started the file deletion", started[0]);
        Robolectric.buildService(DeleteFileFromTalbevel.class, started[0]).create().startCommand(0, 1);
        waitFor(() -> !sent.exists(), 5);
        assertFalse(sent.exists());
        String sql = "SELECT id FROM message_inbox WHERE server_id = ?";
        waitFor(() -> value(sql, "91") == null, 5);
        assertNull("marked deleted, then dropped once the LMS took the deletion", value(sql, "91"));
        assertNull("the LMS replacement deleted the message", store().get("messages", "91"));
    }

    // the whole conversation deleted in the thread (its select-all item) has the app delete the file that the student
    // sent, which the app keeps in its media folder
    @Test
    public void deletingTheConversationRemovesItsReceivedFile() throws Exception {
        File received = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media", "leaf.jpg");
        received.getParentFile().mkdirs();
        Files.write(received.toPath(), new byte[]{1});
        row(app, "message_inbox", "id", 8, "server_id", 92, "useridfrom", 3, "useridto", 2, "fullmessage", "leaf.jpg",
                "timecreated", 1700000000, "message_type", 1, "mod_name", "message", "is_sync", "Y", "type", "read", "uploaded_file_name", "leaf.jpg");
        Fragment thread = openThread();
        firstRow(thread.getView().findViewById(R.id.message_recycler)).findViewById(R.id.message_chat_text_view_main_layout)
                .performLongClick();
        ApplicationUtil.getInstance().getToolBar().getMenu().performIdentifierAction(R.id.item_select_all, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robolectric.buildService(DeleteFileFromTalbevel.class, BackgroundSupport.startedService(DeleteFileFromTalbevel.class)).create().startCommand(0, 1);
        waitFor(() -> !received.exists(), 5);
        assertFalse(received.exists());
    }

    // in the thread with the administration (the participants' admin course opens it), a message deleted there is
    // marked in the admin inbox; the message of another thread that has the same local id stays
    @Test
    public void deletingAnAdminMessageMarksItInTheAdminInbox() throws Exception {
        adminThreadRows();
        Bundle b = new Bundle();
        b.putString("userIdFrom", "2");
        b.putString("userIdTo", "45");
        b.putBoolean("adminActiveFlag", true);
        b.putString("screenUIFor", "messages");
        b.putString("modname", "message");
        Fragment thread = open(TalbevelMessageCommentFragment.newInstance(TalbevelMessageCommentFragment.class.getName(), b));
        rowWith(thread.getView().findViewById(R.id.message_recycler), "Welcome to the term")
                .findViewById(R.id.message_chat_text_view_main_layout).performLongClick();
        ApplicationUtil.getInstance().getToolBar().getMenu().performIdentifierAction(R.id.item_delete_chat, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertAdminMessageDeleted();
    }

    // the discussions window on the thread with the administration (as the wall's admin message opens it) deletes
    // the selected message in the admin inbox; the message of another thread that has the same local id stays
    @Test
    public void discussionsWindowDeletesTheSelectedAdminMessage() throws Exception {
        adminThreadRows();
        Bundle b = new Bundle();
        b.putString("screenUIFor", "messages");
        b.putString("userIdTo", "45");
        b.putString("userIdFrom", "2");
        b.putString("activityType", "ReceiveMessageActivity");
        b.putBoolean("adminActiveFlag", true);
        Fragment window = open(TalbevelDiscussionsWindowActivity.newInstance(TalbevelDiscussionsWindowActivity.class.getName(), b));
        waitFor(() -> pane(window) instanceof TalbevelMessageFragment && pane(window).getView() != null, 5);
        rowWith(pane(window).getView().findViewById(R.id.teacher_message_recycler_view), "Welcome to the term")
                .findViewById(R.id.message_chat_text_view_main_layout).performLongClick();
        ApplicationUtil.getInstance().getToolBar().getMenu().performIdentifierAction(R.id.item_delete_chat, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertAdminMessageDeleted();
    }

    /** An administrator (45) who wrote to the teacher, and a message of the teacher's thread with Sam One under the same local id. */
    private void adminThreadRows() {
        row(app, "participant_admin", "participant_server_id", 45, "first_name", "Site", "last_name", "Office", "role", "siteadmin");
        row(app, "admin_message_inbox", "id", 7, "server_id", 71, "useridfrom", 45, "useridto", 2, "fullmessage", "Welcome to the term",
                "timecreated", 1700000000, "is_sync", "Y", "mod_name", "message", "type", "read");
        row(app, "message_inbox", "id", 7, "server_id", 91, "useridfrom", 2, "useridto", 3, "fullmessage", "Homework is due",
                "timecreated", 1700000000, "message_type", 0, "mod_name", "message", "is_sync", "Y", "type", "read");
    }

    private static void assertAdminMessageDeleted() throws InterruptedException {
        waitFor(() -> "d".equals(value("SELECT is_deleted FROM admin_message_inbox WHERE id = ?", "7")), 5);
        assertEquals("marked deleted in the admin inbox", "d", value("SELECT is_deleted FROM admin_message_inbox WHERE id = ?", "7"));
        assertEquals("the other thread's message stays", "Homework is due",
                value("SELECT fullmessage FROM message_inbox WHERE id = ? AND ifnull(is_deleted, '') != 'd'", "7"));
    }

    /** The send button of a message pane: refused while the text is blank, then sends the text. */
    private void send(View pane, String text) {
        pane.findViewById(R.id.sendbtnid).performClick();
        assertEquals(home.getString(R.string.toastThird_ChatModule), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the button ignores a quick second tap
        ((EditText) pane.findViewById(R.id.message_txt)).setText(text);
        pane.findViewById(R.id.sendbtnid).performClick();
    }

    /** Picks a left-drawer item of Home's default menu (res/raw/teacher_menu.json) as the user does. */
    private void drawer(int id) throws Exception {
        Menu menu = ApplicationUtil.getMainNavigationView().getMenu();
        waitFor(() -> menu.findItem(id) != null, 10);
        home.onNavigationItemSelected(menu.findItem(id));
    }

    /** Opens topic 21 as the user does (drawer item 27, the courses carousel, the topic's row) and picks the item of its
     *  right-hand menu that bears the given module label. */
    private void topicMenu(String label) throws Exception {
        // the module labels that Home reads from the stored rows at its start
        waitFor(() -> ModuleLabelSingleton.getModuleLabelHashMap() != null && ModuleLabelSingleton.getModuleLabelHashMap().containsKey(label), 10);
        openTopic();
        ListView menu = ApplicationUtil.getInstance().getContentDrawer().findViewById(R.id.course_list_view);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0, 10);
        int item = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (ModuleLabelSingleton.getModuleLabelHashMap().get(label).equals(String.valueOf(menu.getAdapter().getItem(i)))) item = i;
        }
        assertTrue("the topic menu offers " + label, item >= 0);
        menu.performItemClick(null, item, item);
    }

    /** Opens topic 21 as the user does (drawer item 27, the courses carousel, the topic's row): its page. */
    private WebView openTopic() throws Exception {
        drawer(27);
        waitFor(() -> screen(home) instanceof TalbevelTeacherCourseListFragment && screen(home).getView() != null, 5);
        tap(rowWith(screen(home).getView().findViewById(R.id.recyclerView), "The Cell").findViewById(R.id.mainrow));
        waitFor(() -> screen(home) instanceof TalbevelTopicContentActivity && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelTopicContentActivity);
        return find(screen(home).getView(), TalbevelTopicWebView.class);
    }

    /** Drawer "Messages": the course participants; the student's row opens the one-to-one thread. */
    private Fragment openThread() throws Exception {
        drawer(23);
        waitFor(() -> screen(home) instanceof TalbevelParticipantListActivity && screen(home).getView() != null, 5);
        View row = rowWith(screen(home).getView().findViewById(R.id.listparticipant), "Sam One");
        row.findViewById(R.id.mainparticipantList).performClick();
        waitFor(() -> screen(home) instanceof TalbevelMessageCommentFragment && screen(home).getView() != null, 5);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelMessageCommentFragment);
        return screen(home);
    }

    /** What the topic screens pass to their notes panes: topic 21 of course 11. */
    private static Bundle topic() {
        Bundle b = new Bundle();
        b.putString("courseIdString", "11");
        b.putString("topicId", "21");
        b.putString("courseNameString", "Introduction to Biology");
        b.putString("screenUIFor", "notes");
        b.putString("refrenceScreen", "notes");
        return b;
    }

    /** Waits for the list to fill, lays it out and returns its first row. */
    private static View firstRow(RecyclerView list) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 30);
        assertTrue("the list was filled", list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        return list.getChildAt(0);
    }

    /** Waits for a row of the list, laid out, to show the text (a screen's later load may refill the list) and returns it. */
    private static View rowWith(RecyclerView list, String text) throws InterruptedException {
        View[] row = new View[1];
        firstRow(list);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 320, 480);
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                if (findText(list.getChildAt(i), text) != null) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        }, 10);
        if (row[0] == null) throw new AssertionError("no row shows " + text);
        return row[0];
    }

    /** Whether a row of the list, as the screen lays it out, shows the text whole. */
    private static boolean inSight(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, text) != null && row.getTop() >= 0 && row.getBottom() <= list.getHeight()) return true;
        }
        return false;
    }

    /** The text of the given view in the list's first row, once laid out; null while the list has no row. */
    private static String firstRowText(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        return list.getChildAt(0) == null ? null : ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** The discussions window on the teacher's (2) conversation with Sam One (3), once shown. */
    private Fragment conversationWindow() throws Exception {
        Bundle b = new Bundle();
        b.putString("screenUIFor", "messages");
        b.putString("userIdTo", "3");
        b.putString("userIdFrom", "2");
        return open(TalbevelDiscussionsWindowActivity.newInstance(TalbevelDiscussionsWindowActivity.class.getName(), b));
    }

    private Fragment open(Fragment fragment) throws Exception {
        ApplicationUtil.openClass(fragment, home);
        waitFor(() -> screen(home) == fragment && fragment.getView() != null, 10);
        assertEquals(fragment, screen(home));
        return fragment;
    }

    private static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private Object get(java.lang.reflect.Field field) {
        try {
            return field.get(home);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The comments the LMS replacement took with the teacher's text. */
    private static List<java.util.Map<String, Object>> lmsComments() {
        return store().list("comments", "content", "Well argued");
    }

    private static Fragment pane(Fragment window) {
        return window.getChildFragmentManager().findFragmentById(R.id.mainframeLayout);
    }

    /** The first row of the query, its columns joined by '|'. */
    private static String value(String sql, String arg) {
        try (Cursor c = DBAdapter.getDatabase().rawQuery(sql, new String[]{arg})) {
            if (!c.moveToFirst() || c.isNull(0)) return null;
            StringBuilder s = new StringBuilder(String.valueOf(c.getString(0)));
            for (int i = 1; i < c.getColumnCount(); i++) s.append('|').append(c.getString(i));
            return s.toString();
        }
    }

    private static <T> List<T> all(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, found);
        }
        return found;
    }

    // a note's edit that changes only its subject keeps the note's date and time
    @Test
    public void stickyNoteEditOfItsSubjectKeepsItsTime() throws Exception {
        topicMenu("notes");
        waitFor(() -> screen(home) instanceof TalbevelStickNotesFragment && screen(home).getView() != null, 10);
        Fragment sticky = screen(home);
        sticky.getView().findViewById(R.id.addNoteButton).performClick();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.Subject)).setText("Quiz");
        ((EditText) form.findViewById(R.id.desciptionText)).setText("Revise chapter 3");
        form.findViewById(R.id.doneBtn).performClick();
        String sql = "SELECT subject, modified_time FROM notes WHERE description = ?";
        waitFor(() -> value(sql, "Revise chapter 3") != null, 10);
        DBAdapter.getDatabase().execSQL("UPDATE notes SET modified_time = 1699963200 WHERE description = 'Revise chapter 3'");

        topicMenu("notes");
        waitFor(() -> screen(home) instanceof TalbevelStickNotesFragment && screen(home) != sticky && screen(home).getView() != null, 10);
        rowWith(screen(home).getView().findViewById(R.id.notesList), "Revise chapter 3").findViewById(R.id.edit).performClick();
        View edit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) edit.findViewById(R.id.Subject)).setText("Final quiz");
        edit.findViewById(R.id.doneBtn).performClick();
        waitFor(() -> String.valueOf(value(sql, "Revise chapter 3")).startsWith("Final quiz"), 10);
        assertEquals("Final quiz|1699963200", value(sql, "Revise chapter 3"));
    }

    // a note edited in the notes discussion is stored with its new text
    @Test
    public void topicNoteEditStoresTheNewText() throws Exception {
        ApplicationConstantBase.commonUniversityId = 1;
        row(app, "notes", "id", 950, "description", "Leaves are green", "created_by_id", 2, "user_id", 2, "course_id", 11,
                "topic_id", 21, "block_unique_id", "0", "flag", "done", "server_id", 950, "is_teacher", 1, "modified_time", 1699963200);
        topicMenu("notes");
        waitFor(() -> screen(home) instanceof TalbevelNotesDiscussionFragment && screen(home).getView() != null, 10);
        View notes = screen(home).getView();
        rowWith(notes.findViewById(R.id.teacher_notes_recycler_view), "Leaves are green").performLongClick();
        ApplicationUtil.getInstance().getToolBar().getMenu().performIdentifierAction(R.id.ctx_notes_edit, 0);
        ((EditText) notes.findViewById(R.id.message_txt)).setText("Leaves turn red");
        notes.findViewById(R.id.sendbtnid).performClick();
        String sql = "SELECT description FROM notes WHERE id = ?";
        waitFor(() -> "Leaves turn red".equals(value(sql, "950")), 10);
        assertEquals("Leaves turn red", value(sql, "950"));
    }
}
