package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.row;
import static com.talbevel.teacher.ui.StartAndLoginTest.rows;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.NoteListArraySerializedDTO;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.TeacherNotesEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ChatPostDetailSyncService;
import com.talbevel.app.sync.syncmanager.ChatPostListSyncService;
import com.talbevel.app.sync.syncmanager.EventListSyncService;
import com.talbevel.app.sync.syncmanager.ForumDiscussionPostDetailSyncService;
import com.talbevel.app.sync.syncmanager.ForumDiscussionPostListSyncService;
import com.talbevel.app.sync.syncmanager.NotesListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import app.sync.task.NotesSyncTask;
import app.sync.task.ScheduleClassTask;

/** Data layer, sync, beans and the LMS replacement, each through the app's own code (the shared code: SharedCodeTest). */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final ArrayList<ISyncWorkerService> succeeded = new ArrayList<>(); // SyncEventManager keeps one subscriber of a class
    private String server;

    @Before
    public void start() throws Exception {
        server = LmsSupport.startAndPoint(app);
        TeacherSession.login(app, server);
        SyncEventManager.getInstance().addWorkerSubscriber(new ISyncWorkerSubscriber() { // as the screens subscribe
            public void startWorker(ISyncWorkerService worker, boolean isUI) { }
            public void workerFailed(ISyncWorkerService worker) { }
            public void workerSucceed(ISyncWorkerService worker) {
                synchronized (succeeded) {
                    succeeded.add(worker);
                }
            }
        });
    }

    @After
    public void stop() throws Exception {
        LmsSupport.stop();
    }

    // the notes list worker saves the LMS's page into DBAdapter; the notes screen's entity reads it back.
    @Test
    public void workerSaveIsReadBackByTheEntity() throws Exception {
        row("course", "course_id", 11, "course_server_id", 11, "full_name", "Introduction to Biology", "short_name", "BIO101");
        row("course_user", "course_server_id", 11, "user_id", "2", "user_role", "editingteacher");
        row("topic", "topic_server_id", 21, "course_server_id", 11, "topic_name", "The Cell");
        createNote("Osmosis first");
        syncNotes();
        NotesListDTO read = new TeacherNotesEntity("11").getCourseNotesListing().get(0);
        assertEquals("Osmosis first", read.getDescription());
        assertEquals("21", read.getTopicId());
        assertEquals("11", read.getCourseId());
    }

    // a worker sent through SyncManager to the LMS hands its parsed reply to a subscriber.
    @Test
    public void parsedReplyReachesTheSubscriber() throws Exception {
        createNote("Cells divide");
        NotesListSyncService list = syncNotes();
        NoteListArraySerializedDTO[] reply = (NoteListArraySerializedDTO[]) list.getServiceResponse();
        assertEquals("success", reply[0].getStatus());
        assertEquals("Cells divide", reply[0].getData().get(0).getDescription());
    }

    // a reply in the LMS's shape parsed into the beans.
    @Test
    public void serverReplyParsesIntoBeans() throws Exception {
        String page = "[{\"status\":\"success\",\"totalcount\":1,\"maxdate\":\"1700000100\",\"data\":[{\"id\":\"5\",\"courseid\":\"11\","
                + "\"topicid\":\"21\",\"userid\":\"2\",\"description\":\"Mitosis\",\"subject\":\"Cells\",\"timemodified\":\"1700000100\"}]}]";
        MixedBean response = new MixedBean();
        response.setFieldA(page);
        response.setFieldB(ApplicationUtil.getActualString(page));
        NoteListArraySerializedDTO[] notes = ServiceResponseParser.getInstance().parseNoteList(response);
        assertEquals(1, notes[0].getTotalcount());
        assertEquals("1700000100", notes[0].getMaxdate());
        assertEquals(notes[0].getServerChecksum(), notes[0].getServerDataLocalChecksum());
        assertEquals("Mitosis", notes[0].getData().get(0).getDescription());
        assertEquals("11", notes[0].getData().get(0).getCourseid());
    }

    // a topic's detail whose reply names no file (blank url, size 0: the LMS's reply for a topic it lacks) parses to
    // no detail, which the topic sync skips
    @Test
    public void topicDetailWithoutAFileParsesToNoDetail() throws Exception {
        MixedBean response = new MixedBean();
        response.setFieldA("{\"data\":{\"topicurl\":\"\",\"checksum\":\"\",\"filesize\":\"0\"}}");
        assertEquals(null, ServiceResponseParser.getInstance().parseTopicListDetail(response, app, "99"));
    }

    // login through WebServiceImpl, then a class created by its worker comes back through the event sync.
    @Test
    public void loginSyncAndCreateThenList() throws Exception {
        CourseDetail login = new CourseDetail();
        login.setSecondTerm("teacher");
        login.setCourseCode("Teacher#2024");
        login = ApplicationUtil.getInstance().getWebServer().login(login, app);
        assertEquals("success", login.getCourseName());
        assertEquals("2", login.getSchool());
        ApplicationUtil.accessToken = login.getFirstTerm();

        long start = ApplicationUtil.getCurrentUnixTime() + 86400;
        run(SyncManager.getInstance().createService(ScheduleClassTask.class),
                new ArrayList<>(Arrays.asList("11", "0", "Genetics", "Chapter 3", "2", "45", "21", String.valueOf(start))));
        run(SyncManager.getInstance().createService(EventListSyncService.class), null);
        String sql = "SELECT name FROM event WHERE name = ?";
        assertEquals(1, rows(sql, "Genetics").size());
    }

    // the forum post list worker succeeds only once every discussion's posts are in, as the sync's end stops the
    // fetches still going (a discussion whose posts came last showed none)
    @Test
    public void forumPostListSucceedsOnceEveryDiscussionsPostsAreIn() throws Exception {
        ForumDiscussionPostListSyncService list = new ForumDiscussionPostListSyncService();
        DataRecord cellWalls = new DataRecord();
        DataRecord pondVisit = new DataRecord();
        cellWalls.setText2("311");
        pondVisit.setText2("313");
        ReflectionHelpers.setField(list, "forumPosts", new ArrayList<>(Arrays.asList(cellWalls, pondVisit)));
        INetworkService detail = new ForumDiscussionPostDetailSyncService();
        detail.setEntityID("311");
        list.internalNetworkSucceed(detail);
        assertFalse(succeeded.contains(list));
        detail.setEntityID("313");
        list.internalNetworkSucceed(detail);
        assertTrue(succeeded.contains(list));
    }

    // the chat post list worker, in the same way, succeeds only once every room's posts are in (a room whose posts
    // came last showed none)
    @Test
    public void chatPostListSucceedsOnceEveryRoomsPostsAreIn() throws Exception {
        ChatPostListSyncService list = new ChatPostListSyncService();
        DataRecord classChat = new DataRecord();
        DataRecord labChat = new DataRecord();
        classChat.setText2("41");
        labChat.setText2("42");
        ReflectionHelpers.setField(list, "chatRoomChecksums", new ArrayList<>(Arrays.asList(classChat, labChat)));
        INetworkService detail = new ChatPostDetailSyncService();
        detail.setEntityID("42");
        list.internalNetworkSucceed(detail);
        assertFalse(succeeded.contains(list));
        detail.setEntityID("41");
        list.internalNetworkSucceed(detail);
        assertTrue(succeeded.contains(list));
    }

    /** Sends a teacher's note to the LMS through its worker, as the notes screen does. */
    private void createNote(String text) throws Exception {
        NotesListDTO note = new NotesListDTO();
        note.setCourseId("11");
        note.setTopicId("21");
        note.setBlockId("0");
        note.setIsTeacher("1");
        note.setSubject("Biology");
        note.setDescription(text);
        note.setTimestamp(String.valueOf(ApplicationUtil.getCurrentUnixTime()));
        INetworkService send = SyncManager.getInstance().createService(NotesSyncTask.class);
        send.setEntityID(String.valueOf(System.nanoTime())); // the local row id in the app
        send.setModuleType("addnotes");
        run(send, note);
    }

    /** Runs the notes list worker as SyncManager's notes sync does. */
    private NotesListSyncService syncNotes() throws Exception {
        IPageNetworkService list = (IPageNetworkService) SyncManager.getInstance().createService(NotesListSyncService.class);
        list.setModuleType("notes");
        list.setOffset(0);
        list.setTotalRecords(1);
        list.setDataString("2,11");
        list.setEntityTime("0");
        run(list, null);
        return (NotesListSyncService) list;
    }

    /** Starts the worker through SyncEventManager and waits until a subscriber hears it succeed. */
    private void run(INetworkService worker, Object dto) throws Exception {
        if (dto != null) worker.setEntityDTO(dto);
        worker.setContext(app);
        worker.setInput();
        SyncEventManager.getInstance().fireEventStartNetwork(worker);
        waitFor(() -> { synchronized (succeeded) { return succeeded.contains(worker); } }, 20);
        assertTrue(worker.getClass().getSimpleName() + " succeeded", succeeded.contains(worker));
    }
}
