package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.CourseSeed.reloadCourseDrawer;
import static com.talbevel.teacher.ui.CourseSeed.row;
import static com.talbevel.teacher.ui.CourseSeed.store;
import static com.talbevel.teacher.ui.CourseSeed.teachersCourse;
import static com.talbevel.teacher.ui.ProfileAndSettingsTest.fingerOn;
import static com.talbevel.teacher.ui.StartAndLoginTest.dialogText;
import static com.talbevel.teacher.ui.StartAndLoginTest.findText;
import static com.talbevel.teacher.ui.StartAndLoginTest.lay;
import static com.talbevel.teacher.ui.StartAndLoginTest.rows;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.tap;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.talbevel.app.activitywallactivity.EventActivity;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelAddEventActivity;
import com.talbevel.app.uilib.TalbevelEventDetailActivity;
import com.talbevel.app.uilib.TalbevelEventTotalListActivity;
import com.talbevel.app.uilib.TalbevelNewEventCalendar;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import app.adapters.CourseListAdapter;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Calendar, event list, personal events, event detail, timetable event detail, open attendance. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;

    @Before
    public void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() throws Exception {
        LmsSupport.stop();
    }

    /** Home offline, with the teacher's course 11 as rows of its own: for the events that the teacher makes and the rules. */
    private void startAndSeed() throws Exception {
        TeacherSession.login(app, null);
        home = startHome(app);
        ApplicationUtil.userId = "2";
        teachersCourse(app);
    }

    /** Home in the session state: the LMS replacement's events, stored by the app's first sync. */
    private void startFromSession() throws Exception {
        home = TeacherSession.startFromSession(app, LmsSupport.startAndPoint(app));
        ApplicationUtil.userId = "2";
    }

    // drawer item 20 opens the calendar, which lists today's event.
    @Test
    public void calendarListsTodaysEvent() throws Exception {
        startFromSession();
        TalbevelNewEventCalendar calendar = openCalendar();
        ListView list = calendar.getView().findViewById(R.id.eventList);
        showDayOf(calendar, "Microscope lab"); // the seed's course event, an hour and a half after the LMS started: today, but near midnight
        waitFor(() -> shownEvents(list).contains("Microscope lab"), 10);
        assertTrue(shownEvents(list), shownEvents(list).contains("Microscope lab"));
        // the sync's end adds the fetched assignment (its activities row, by its reference key) and the fetched event to
        // the device calendar, as it adds a fetched quiz (the session may hear the sync end before these last steps ran)
        List<String> inDeviceCalendar = new ArrayList<>();
        waitFor(() -> {
            inDeviceCalendar.clear();
            for (ShadowContentResolver.InsertStatement s : shadowOf(app.getContentResolver()).getInsertStatements()) {
                inDeviceCalendar.add(s.getContentValues().getAsString(CalendarContract.Events.TITLE) + " ("
                        + s.getContentValues().getAsString(CalendarContract.Events.CUSTOM_APP_URI) + ")");
            }
            return inDeviceCalendar.contains("Draw a plant cell (Assignment|631|11|21)") && inDeviceCalendar.contains("Microscope lab ()");
        }, 30);
        assertTrue(String.valueOf(inDeviceCalendar),
                inDeviceCalendar.contains("Draw a plant cell (Assignment|631|11|21)") && inDeviceCalendar.contains("Microscope lab ()"));
    }

    // a day on the date strip lists that day's activities; the timetable tab lists its timetable entries.
    @Test
    public void dateStripAndTimetableTabShowThatDaysEntries() throws Exception {
        startAndSeed();
        long tomorrow = LocalDate.now().plusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        event(904, "Exam revision", "user", "Hall 2", tomorrow, tomorrow + 3600);
        event(905, "Chemistry lecture", "timetable_event", "{\"description\":\"Lab 1\"}", tomorrow, 3600);
        TalbevelNewEventCalendar calendar = openCalendar();
        ListView list = calendar.getView().findViewById(R.id.eventList);
        showDayOf(calendar, "Exam revision");
        waitFor(() -> shownEvents(list).contains("Exam revision"), 10);
        assertTrue(shownEvents(list), shownEvents(list).contains("Exam revision") && !shownEvents(list).contains("Chemistry lecture"));

        TabLayout tabs = calendar.getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(1).view.performClick(); // activities
        tabs.getTabAt(0).view.performClick(); // timetable
        waitFor(() -> shownEvents(list).contains("Chemistry lecture"), 10);
        assertTrue(shownEvents(list), shownEvents(list).contains("Chemistry lecture") && !shownEvents(list).contains("Exam revision"));
    }

    // the calendar opens on the activities tab, whose entries its list loads.
    @Test
    public void calendarOpensOnTheActivitiesTab() throws Exception {
        startAndSeed();
        TalbevelNewEventCalendar calendar = openCalendar();
        TabLayout tabs = calendar.getView().findViewById(R.id.tab_layout);
        TextView selected = tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView().findViewById(R.id.tabTitle);
        assertEquals(home.getString(R.string.activities), selected.getText().toString());
    }

    // the topic list's event button opens the course's event list, whose event opens with its own start and end;
    // the right drawer names the courses.
    @Test
    public void courseEventListShowsTheCoursesEvent() throws Exception {
        startFromSession();
        reloadCourseDrawer(app, home);
        Bundle b = new Bundle(); // what the course list hands its topic list
        b.putString("courseName", "Introduction to Biology");
        b.putString("courserIdString", "11");
        ApplicationUtil.openClass(TalbevelTopicListActivity.newInstance(TalbevelTopicListActivity.class.getName(), b), home);
        waitFor(() -> screen(home) instanceof TalbevelTopicListActivity && screen(home).getView() != null, 10);
        screen(home).getView().findViewById(R.id.btnevent).performClick();
        waitFor(() -> screen(home) instanceof TalbevelEventTotalListActivity && screen(home).getView() != null, 10);
        ListView list = screen(home).getView().findViewById(R.id.listevents);
        waitFor(() -> shownEvents(list).contains("Microscope lab"), 10);
        assertTrue(shownEvents(list), shownEvents(list).contains("Microscope lab") && !shownEvents(list).contains("Pond field trip"));
        ListView drawer = home.findViewById(R.id.course_list_view);
        StringBuilder courses = new StringBuilder();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            courses.append(((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.course_selected_radio_button)).getText()).append(';');
        }
        assertTrue(courses.toString(), courses.toString().contains(";Introduction to Biology;"));
        eventRow(list, "Microscope lab").findViewById(R.id.mainListRow).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAddEventActivity && screen(home).getView() != null, 10);
        View detail = screen(home).getView();
        List<String> times = rows("SELECT timestart, timeend FROM event WHERE event_server_id = ?", "711").get(0);
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH).withZone(ZoneId.systemDefault());
        assertEquals(hm.format(Instant.ofEpochSecond(Long.parseLong(times.get(0)))), ((TextView) detail.findViewById(R.id.eventfrom_time)).getText().toString());
        assertEquals(hm.format(Instant.ofEpochSecond(Long.parseLong(times.get(1)))), ((TextView) detail.findViewById(R.id.eventto_time)).getText().toString());
    }

    // the rule: the right drawer names a course row (name, id) by its name and a forum row
    // (id, name, course id, ..., course name at 7) as "forum(course)".
    @Test
    public void drawerRowsNameCoursesAndForums() throws Exception {
        startAndSeed();
        ListView drawer = home.findViewById(R.id.course_list_view);
        drawer.setAdapter(new CourseListAdapter(home, new ArrayList<>(Arrays.asList(
                new ArrayList<>(Arrays.asList("All", "-1")),
                new ArrayList<>(Arrays.asList("Biology", "11", "BIO")),
                new ArrayList<>(Arrays.asList("31", "Lab talk", "11", "0", "general", "", "", "Biology", null, null, null, "editingteacher"))))));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            names.append(((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.course_selected_radio_button)).getText()).append(';');
        }
        assertEquals("All;Biology;Lab talk(Biology);", names.toString());
    }

    // the calendar's add button opens the personal event form; a blank name shows the form's
    // own message, a named event is written to the device calendar and to the app's event table.
    @Test
    public void personalEventGoesToTheDeviceCalendar() throws Exception {
        startAndSeed();
        openCalendar();
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderImageView1).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAddEventActivity && screen(home).getView() != null, 10);
        View form = screen(home).getView();
        View save = form.findViewById(R.id.saveEventButton);
        save.performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertEquals(home.getString(R.string.FILL_EVENT_NAME_ERROR), dialogText(alert));
        alert.dismiss();

        ((EditText) form.findViewById(R.id.addeventname)).setText("Parents evening");
        tap(save); // the form opens with the same start and end: the code's own date message
        alert = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.EVENT_ALERT_DATE), dialogText(alert));
        alert.dismiss();

        ((TextView) form.findViewById(R.id.eventfrom_date)).setText("20/12/2030");
        ((TextView) form.findViewById(R.id.eventfrom_time)).setText("10:00 AM");
        ((TextView) form.findViewById(R.id.eventto_date)).setText("20/12/2030");
        ((TextView) form.findViewById(R.id.eventto_time)).setText("11:00 AM");
        tap(save);
        waitFor(() -> !rows("SELECT name FROM event WHERE eventtype = 'local' AND name = ?", "Parents evening").isEmpty(), 10);
        assertEquals(1, rows("SELECT name FROM event WHERE eventtype = 'local' AND name = ?", "Parents evening").size());
        boolean inDeviceCalendar = false;
        for (ShadowContentResolver.InsertStatement s : shadowOf(app.getContentResolver()).getInsertStatements()) {
            inDeviceCalendar |= "Parents evening".equals(s.getContentValues().getAsString(CalendarContract.Events.TITLE));
        }
        assertTrue("written to the device calendar", inDeviceCalendar);
    }

    // the form's Description opens the description and its links; the teacher-notes link, tapped on the
    // screen, opens the course list to pick the topic whose notes are linked; the topic's note, held, is inserted into
    // the form's description as its link
    @Test
    public void addEventTeacherNotesLinkInsertsTheHeldNote() throws Exception {
        String lms = LmsSupport.startAndPoint(app);
        store().put("notes", new HashMap<>(Map.of("courseid", "11", "topicid", "21", "userid", "2", "isTeacher", "1",
                "subject", "Leaves", "description", "Bring leaves tomorrow"))); // a teacher's note, which the session syncs
        home = TeacherSession.startFromSession(app, lms);
        ApplicationUtil.userId = "2";
        openCalendar();
        ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderImageView1).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAddEventActivity && screen(home).getView() != null, 10);
        View form = screen(home).getView();
        fingerOn(form.findViewById(R.id.locationdrop));
        fingerOn(form.findViewById(R.id.img_popup_teacher_notes));
        waitFor(() -> screen(home) instanceof TalbevelCourseListActivity && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelCourseListActivity);
        assertEquals("notesLink", screen(home).getArguments().getBundle("parameters").getString("fromLinkActivity"));
        tap(rowShowing(screen(home).getView().findViewById(R.id.listcourse), "BIO101 -Introduction to Biology", true));
        waitFor(() -> screen(home) instanceof TalbevelTopicListActivity && screen(home).getView() != null, 10);
        tap(rowShowing(screen(home).getView().findViewById(R.id.recyclerView), "The Cell", true));
        waitFor(() -> screen(home) instanceof TalbevelNotesDiscussionFragment && screen(home).getView() != null, 10);
        rowShowing(screen(home).getView().findViewById(R.id.teacher_notes_recycler_view), "Bring leaves tomorrow", false).performLongClick();
        tap(screen(home).getView().findViewById(R.id.insert_notes_button));
        waitFor(() -> screen(home) instanceof TalbevelAddEventActivity && screen(home).getView() != null, 10);
        assertTrue("back in the form: " + screen(home), screen(home) instanceof TalbevelAddEventActivity);
        String id = rows("SELECT id FROM notes WHERE description = ?", "Bring leaves tomorrow").get(0).get(0);
        assertEquals("[entity:TeacherNotes##entityid:" + id + "##name:Bring leaves tomorrow##extraparams:]",
                ((EditText) screen(home).getView().findViewById(R.id.addeventdesc)).getText().toString().trim());
    }

    // a personal event's icon in the calendar list deletes it, after the code's own question,
    // from the app's event table and the device calendar; the other personal event stays listed.
    @Test
    public void personalEventIsDeletedFromTheCalendarList() throws Exception {
        startAndSeed();
        DBAdapter.getInstance(app).executeSql("DELETE FROM event"); // only these two, as other tests of this JVM left theirs
        long start = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond(); // today's list, also near midnight
        personalEvent("Dentist", start, start + 1800, 77);
        personalEvent("Haircut", start + 60, start + 1800, 78);
        ListView list = openCalendar().getView().findViewById(R.id.eventList);
        waitFor(() -> shownEvents(list).contains("Dentist") && shownEvents(list).contains("Haircut"), 10);
        eventRow(list, "Dentist").findViewById(R.id.eventimage).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.DELETE_EVENT_ALERT_MESSAGE), dialogText(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows("SELECT name FROM event WHERE name = ?", "Dentist").isEmpty(), 10);
        assertTrue(rows("SELECT name FROM event WHERE name = ?", "Dentist").isEmpty());
        assertTrue(shadowOf(app.getContentResolver()).getDeletedUris().contains(Uri.parse("content://com.android.calendar/events/77")));
        // (the due dates of a session's quizzes and assignments, which an earlier test of this JVM stored, are listed too)
        assertTrue(shownEvents(list), shownEvents(list).contains("Haircut;") && !shownEvents(list).contains("Dentist;"));
    }

    // a personal event opened from the calendar list shows its own start and end.
    @Test
    public void openedPersonalEventShowsItsStartAndEnd() throws Exception {
        startAndSeed();
        long start = LocalDate.now().atTime(0, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        personalEvent("Staff meeting", start, start + 13 * 3600 + 42 * 60, 79);
        ListView list = openCalendar().getView().findViewById(R.id.eventList);
        waitFor(() -> shownEvents(list).contains("Staff meeting"), 10);
        eventRow(list, "Staff meeting").findViewById(R.id.mainListRow).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAddEventActivity && screen(home).getView() != null, 10);
        View detail = screen(home).getView();
        assertEquals("12:00 AM", ((TextView) detail.findViewById(R.id.eventfrom_time)).getText().toString());
        assertEquals("01:42 PM", ((TextView) detail.findViewById(R.id.eventto_time)).getText().toString());
    }

    // a timetable entry of the calendar opens its detail; its button opens the open-attendance screen.
    @Test
    public void timetableEventDetailOpensOpenAttendance() throws Exception {
        startFromSession();
        TalbevelNewEventCalendar calendar = openCalendar();
        ListView list = calendar.getView().findViewById(R.id.eventList);
        showDayOf(calendar, "Biology lecture");
        TabLayout tabs = screen(home).getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(1).view.performClick(); // activities
        tabs.getTabAt(0).view.performClick(); // timetable
        waitFor(() -> shownEvents(list).contains("Biology lecture"), 10);
        eventRow(list, "Biology lecture").findViewById(R.id.mainListRow).performClick();
        waitFor(() -> screen(home) instanceof TalbevelTimeTableEventDetailFragment && screen(home).getView() != null, 10);
        TextView name = screen(home).getView().findViewById(R.id.time_table_event_name);
        waitFor(() -> "Biology lecture".equals(name.getText().toString()), 10);
        assertEquals("Biology lecture", name.getText().toString());
        assertEquals("Tara Teacher", ((TextView) screen(home).getView().findViewById(R.id.time_table_faculty)).getText().toString());
        View d = screen(home).getView();
        long start = Long.parseLong(rows("SELECT timestart FROM event WHERE event_server_id = ?", "713").get(0).get(0));
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH).withZone(ZoneId.systemDefault());
        assertEquals(hm.format(Instant.ofEpochSecond(start + 3600)), ((TextView) d.findViewById(R.id.time_table_end_time)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.open_attendance_top_view).getVisibility());
        screen(home).getView().findViewById(R.id.time_table_open_attendance).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAttendanceFragment, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelAttendanceFragment);
    }

    // the event detail (no in-repo caller; opened with the extras the activity wall's event items carry) shows
    // the stored event of the course by its server id.
    @Test
    public void eventDetailShowsTheStoredEvent() throws Exception {
        startFromSession();
        Bundle b = new Bundle();
        b.putString("activityType", "EventAddedActivity");
        b.putString("eventId", "712");
        ApplicationUtil.openClass(TalbevelEventDetailActivity.newInstance(TalbevelEventDetailActivity.class.getName(), b), home);
        waitFor(() -> screen(home) instanceof TalbevelEventDetailActivity && screen(home).getView() != null, 10);
        View detail = screen(home).getView();
        assertEquals("Pond field trip", ((TextView) detail.findViewById(R.id.greyHeader)).getText().toString());
        // the seed's three-hour trip, two days after the LMS started
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH).withZone(ZoneId.systemDefault());
        long start = Long.parseLong(rows("SELECT timestart FROM event WHERE event_server_id = ?", "712").get(0).get(0));
        assertEquals(shown.format(Instant.ofEpochSecond(start)), ((TextView) detail.findViewById(R.id.textstartdate)).getText().toString());
        assertEquals(shown.format(Instant.ofEpochSecond(start + 3 * 3600)), ((TextView) detail.findViewById(R.id.textenddate)).getText().toString());
    }

    /** The event names the list's rows show. */
    private static String shownEvents(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.eventname);
            if (name != null) names.append(name.getText()).append(';');
        }
        return names.toString();
    }

    /** The list's row that shows the event name. */
    private static View eventRow(ListView list, String event) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.eventname);
            if (name != null && event.equals(name.getText().toString())) return row;
        }
        throw new AssertionError(event + " not in " + shownEvents(list));
    }

    /** Around the list's text (once the list is filled and laid out), the view that takes a tap, or with tappable false its row. */
    private static View rowShowing(RecyclerView list, String text, boolean tappable) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10);
        lay(list);
        View row = findText(list, text);
        while (row != null && (tappable ? !row.hasOnClickListeners() : row.getParent() != list)) row = (View) row.getParent();
        assertNotNull(text, row);
        return row;
    }

    /** Taps the date strip's day of the stored event. */
    static void showDayOf(TalbevelNewEventCalendar calendar, String event) {
        long start = Long.parseLong(rows("SELECT timestart FROM event WHERE name = ?", event).get(0).get(0));
        LocalDate day = Instant.ofEpochSecond(start).atZone(ZoneId.systemDefault()).toLocalDate();
        ViewGroup days = (ViewGroup) ((ViewGroup) calendar.getView().findViewById(R.id.calendarView)).getChildAt(0);
        days.getChildAt((int) ChronoUnit.DAYS.between(LocalDate.now().minusMonths(2), day)).performClick();
    }

    private TalbevelNewEventCalendar openCalendar() throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(20));
        waitFor(() -> screen(home) instanceof TalbevelNewEventCalendar && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelNewEventCalendar);
        return (TalbevelNewEventCalendar) screen(home);
    }

    /** A personal event as the add-event form stores it, with its device calendar entry. */
    private void personalEvent(String name, long start, long end, int calendarId) {
        row(app, "event", "name", name, "eventtype", "local", "description", "", "timestart", start, "timeend", end,
                "user_id", "2", "userid", "2", "courseid", "0", "modulename", "0", "calender_uri", "content://com.android.calendar/events/" + calendarId);
    }

    private void event(int serverId, String name, String type, String description, long start, long end) {
        row(app, "event", "event_server_id", serverId, "name", name, "description", description, "courseid", 11, "userid", 2,
                "user_id", "2", "modulename", "0", "eventtype", type, "timestart", start, "timeend", end, "visible", 1);
    }

    // the activity wall's view on an event entry opens the event form with the event's own location.
    @Test
    public void wallEventViewShowsTheEventsLocation() throws Exception {
        startAndSeed();
        long start = LocalDate.now().atTime(9, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        row(app, "event", "event_server_id", 731, "name", "Field walk", "description", "", "courseid", 11, "userid", 2, "user_id", "2",
                "modulename", "0", "eventtype", "course", "timestart", start, "timeend", start + 3600, "visible", 1, "event_location", "Botanic garden");
        new EventActivity().actionListener("1", "731", "0", "EventAddedActivity", new WebView(home), home);
        waitFor(() -> screen(home) instanceof TalbevelAddEventActivity && screen(home).getView() != null, 10);
        assertEquals("Botanic garden", ((EditText) screen(home).getView().findViewById(R.id.addeventlocation)).getText().toString());
    }
}
