package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.CourseSeed.store;
import static com.talbevel.teacher.ui.StartAndLoginTest.dialogText;
import static com.talbevel.teacher.ui.StartAndLoginTest.findText;
import static com.talbevel.teacher.ui.StartAndLoginTest.lay;
import static com.talbevel.teacher.ui.StartAndLoginTest.row;
import static com.talbevel.teacher.ui.StartAndLoginTest.rows;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.tap;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talbevel.app.background.HighFrequencySyncTask;
import com.talbevel.app.customui.AttendanceOptionDialog;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.CommonAttendanceSystem;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelNewEventCalendar;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Code-based attendance, open attendance, sheet, history, QR attendance. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;

    @Before
    public void startAndSeed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.5);
        here.setLongitude(77.25);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // the session state: the LMS replacement's courses, students and timetable events, stored by the app's first sync
        home = TeacherSession.startFromSession(app, LmsSupport.startAndPoint(app));
        ApplicationUtil.userId = "2";
    }

    @After
    public void stopServer() throws Exception {
        // the sync event manager outlives the test in this JVM: the open screen stops, as when the user leaves it,
        // and so drops its subscriptions
        if (home != null && screen(home) != null) {
            home.getSupportFragmentManager().beginTransaction().remove(screen(home)).commitNowAllowingStateLoss();
        }
        LmsSupport.stop();
    }

    // drawer item 18 opens the code-based attendance screen; the teacher picks a course, creates a code for it
    // (stored with the device's location) and pushes it to the LMS.
    @Test
    public void teacherCreatesAnAttendanceCodeAndPushesIt() throws Exception {
        View view = openCodesFor("Introduction to Biology (BIO101)");
        view.findViewById(R.id.newAttendanceBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String code = ((TextView) confirm.findViewById(R.id.codeId)).getText().toString();
        assertTrue(code, code.matches("[0-9a-f]{6}"));
        confirm.findViewById(R.id.doneBtn).performClick();
        assertEquals(code, ((TextView) view.findViewById(R.id.codeText)).getText().toString());
        String sql = "SELECT course_server_id, teacher_id, lat_lng, is_sync FROM common_attendance_detail WHERE security_code = ?";
        assertEquals(Arrays.asList("11", "2", "12.5,77.25", "0"), rows(sql, code).get(0));

        view.findViewById(R.id.push).performClick();
        String pushed = home.getString(R.string.data_pushed_success);
        waitFor(() -> pushed.equals(dialogText()), 20);
        assertEquals(pushed, dialogText());
        assertEquals("1", rows(sql, code).get(0).get(3));
        List<Map<String, Object>> atLms = store().list("attendance", "security_code", code);
        assertEquals(1, atLms.size());
        assertEquals("11", atLms.get(0).get("courseid"));
    }

    // when the teacher comes back to the code screen (showing today's code), its list poll brings the students'
    // marks for the code from the LMS (as the students' app saved them there) and stores them as synced.
    @Test
    public void thePollBringsTheStudentsMarksForTheCode() throws Exception {
        String now = String.valueOf(ApplicationUtil.getCurrentUnixTime());
        row("common_attendance_detail", "group_server_id", "0", "course_server_id", "11", "security_code", "00ab12",
                "attendance_time", now, "teacher_id", "2", "student_id", "2", "attendance_code", "11_00ab12_1", "attendance_status", "1",
                "is_validated", "0", "is_sync", "1", "is_deleted", "0");
        store().put("attendance", new java.util.LinkedHashMap<>(Map.of("courseid", "11", "course_id", "11", "group_id", "0", "teacher_id", "0",
                "student_id", "3", "attendance_status", "1", "attendance_code", "11_00ab12_1", "security_code", "00ab12",
                "attendance_date", now, "is_validated_by_teacher", "0")));
        openCodesFor("Introduction to Biology (BIO101)");
        Fragment codes = screen(home);
        waitFor(() -> "00ab12".equals(((TextView) codes.getView().findViewById(R.id.codeText)).getText().toString()), 10);
        assertEquals("00ab12", ((TextView) codes.getView().findViewById(R.id.codeText)).getText().toString());
        // the teacher leaves the screen and comes back to it
        home.getSupportFragmentManager().beginTransaction().detach(codes).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(codes).commitNow();
        String sql = "SELECT attendance_status, is_sync FROM common_attendance_detail WHERE student_id = '3' AND attendance_code = '11_00ab12_1'";
        waitFor(() -> !rows(sql).isEmpty(), 20);
        assertEquals(Arrays.asList("1", "1"), rows(sql).get(0));
    }

    // while the last code of the course is still within its window (the LMS's attendance time, 15 minutes), a new
    // one is refused with the code's message and the time left; the app's own push of the code (its pending sync, a
    // minute after a sync) comes between, as on a device.
    @Test
    public void aSecondCodeWithinTheWindowIsRefused() throws Exception {
        openCodesFor("Introduction to Biology (BIO101)");
        screen(home).getView().findViewById(R.id.newAttendanceBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.doneBtn).performClick();
        new HighFrequencySyncTask(app).run(); // what the app runs a minute after a sync event
        String pushed = home.getString(R.string.data_pushed_success);
        waitFor(() -> pushed.equals(dialogText()), 20);
        assertEquals(pushed, dialogText());
        Dialog before = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) before).getButton(Dialog.BUTTON_POSITIVE).performClick();
        tap(screen(home).getView().findViewById(R.id.newAttendanceBtn));
        String refusal = home.getString(R.string.attendance_duration).replaceAll("%.*", "");
        assertTrue(dialogText(), ShadowDialog.getLatestDialog() != before && dialogText().matches(refusal + "1[0-5]:[0-9]+"));
        assertEquals(1, rows("SELECT 1 FROM common_attendance_detail").size());
    }

    // the teacher marks Sam One while the push of the new code is on its way to the LMS (which answers it only after
    // the mark): the push's success marks the code's row as synced, and Sam's mark, not in it, stays to be sent.
    @Test
    public void aMarkMadeWhileAPushIsOnItsWayStaysToBeSent() throws Exception {
        View codes = openCodesFor("Introduction to Biology (BIO101)");
        RecyclerView students = newCodeWithItsStudents(codes);
        synchronized (store()) { // the LMS's store: the push's request waits for it
            codes.findViewById(R.id.push).performClick();
            java.util.function.BooleanSupplier sending = () -> Thread.getAllStackTraces().values().stream()
                    .anyMatch(s -> Arrays.toString(s).contains("SaveAttendanceTask.processCommand"));
            waitFor(sending, 10);
            assertTrue("the push is on its way", sending.getAsBoolean());
            View sam = students.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch1);
            sam.setPressed(true);
            sam.performClick();
            sam.setPressed(false);
        }
        String pushed = home.getString(R.string.data_pushed_success);
        waitFor(() -> pushed.equals(dialogText()), 20);
        assertEquals(pushed, dialogText());
        assertEquals("1", rows("SELECT is_sync FROM common_attendance_detail WHERE student_id = '2'").get(0).get(0));
        assertEquals("0", rows("SELECT is_sync FROM common_attendance_detail WHERE student_id = '3'").get(0).get(0));
    }

    // the page under the code's form lays out a row for each of the course's three students, on a phone's screen
    @Test
    public void theCodeScreenLaysOutEveryStudentsRow() throws Exception {
        View view = openCodesFor("Introduction to Biology (BIO101)");
        RecyclerView students = newCodeWithItsStudents(view);
        lay(view, 320, 470);
        assertEquals(3, students.getChildCount());
    }

    // a group of the course lists the group's three students, not the course's manager who is in the group too
    @Test
    public void aGroupListsItsStudentsButNotItsManager() throws Exception {
        row("course_group", "group_server_id", "7", "group_name", "Group A", "course_server_id", "11");
        DBAdapter.getDatabase().execSQL("UPDATE participant SET groups = '7'");
        row("participant", "participant_server_id", 8, "first_name", "Max", "last_name", "Manager", "role", "manager",
                "course_server_id", "11", "groups", "7");
        RecyclerView students = newCodeWithItsStudents(openCodesFor("Introduction to Biology (BIO101)"));
        assertEquals(3, students.getAdapter().getItemCount());
    }

    // a timetable event's open-attendance button leads to the Wi-Fi attendance screen; the teacher opens a timed
    // window for the connected network (ticked in the scan list), which the LMS stores with the network's BSSID.
    @Test
    public void teacherOpensAttendanceForTheConnectedWifi() throws Exception {
        View view = openWifiAttendanceInTheClassroom();
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.wifi_list)).getAdapter().getItemCount());
        view.findViewById(R.id.open_attendance_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(String.format(home.getString(R.string.ensure_network), "Classroom"), messageOf(confirm));
        confirm.findViewById(R.id.callservice).performClick();
        String opened = home.getString(R.string.openAttendanceMessage).replaceAll(":.*", "");
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && messageOf(ShadowDialog.getLatestDialog()).startsWith(opened), 20);
        assertTrue(messageOf(ShadowDialog.getLatestDialog()), messageOf(ShadowDialog.getLatestDialog()).startsWith(opened));
        List<Map<String, Object>> sessions = store().list("openattendance", "courseid", "11", "wifi_bssid", "0a:1b:2c:3d:4e:5f");
        assertEquals(1, sessions.size());
        assertEquals(Arrays.asList(String.valueOf(sessions.get(0).get("id")), "11"),
                rows("SELECT attendance_uninque_id, courseid FROM attendance_record_teacher").get(0));
    }

    // while a window of the course is still open on the LMS, opening another is refused with the code's message.
    @Test
    public void aSecondWindowWhileOneIsOpenIsRefused() throws Exception {
        String end = String.valueOf(ApplicationUtil.getCurrentUnixTime() + 600);
        store().put("openattendance", new java.util.LinkedHashMap<>(Map.of("courseid", "11", "userid", "2", "closes", end)));
        View view = openWifiAttendanceInTheClassroom();
        view.findViewById(R.id.open_attendance_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.callservice).performClick();
        String refused = home.getString(R.string.open_not);
        waitFor(() -> refused.equals(messageOf(ShadowDialog.getLatestDialog())), 20);
        assertEquals(refused, messageOf(ShadowDialog.getLatestDialog()));
        assertEquals(1, store().list("openattendance").size());
    }

    // with no network ticked the window is not opened and the code's own message shows.
    @Test
    public void openingWithoutAWifiNetworkIsRefused() throws Exception {
        View view = openWifiAttendance();
        view.findViewById(R.id.open_attendance_button).performClick();
        assertEquals(home.getString(R.string.select_wifi_network), messageOf(ShadowDialog.getLatestDialog()));
        assertEquals(0, store().list("openattendance").size());
    }

    // the attendance sheet (toolbar of the Wi-Fi attendance screen) lists today's session with its students; marking
    // a present student absent is sent to the LMS and stored.
    @Test
    public void sheetMarksAPresentStudentAbsent() throws Exception {
        RecyclerView.ViewHolder sam = openSheetWithSam("1");
        sam.itemView.findViewById(R.id.absent_image_layout).performClick();
        String changed = home.getString(R.string.changeStatusSuccess);
        waitFor(() -> changed.equals(messageOf(ShadowDialog.getLatestDialog())), 20);
        assertEquals(changed, messageOf(ShadowDialog.getLatestDialog()));
        assertEquals("0", rows("SELECT attendanceStatus FROM attendance_detail WHERE student_userid = '3'").get(0).get(0));
        assertEquals(1, store().list("attendance", "studentid", "3", "attendance_status", "0").size());
    }

    // a student without a mark of the session cannot be changed from the sheet: the code's own message shows.
    @Test
    public void sheetRefusesToChangeAStudentWithoutAMark() throws Exception {
        RecyclerView.ViewHolder sam = openSheetWithSam(null);
        sam.itemView.findViewById(R.id.present_image_layout).performClick();
        assertEquals(home.getString(R.string.attendence_can_not_change), dialogText());
        assertEquals(0, store().list("attendance").size());
    }

    // the sheet's toolbar opens the attendance record, which lists today's session and counts its present students.
    @Test
    public void attendanceRecordCountsTheSessionsPresentStudents() throws Exception {
        openSheetWithSam("1");
        home.findViewById(R.id.topAttendRecord).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAttendanceRecord && screen(home).getView() != null, 10);
        View record = screen(home).getView();
        TextView present = record.findViewById(R.id.totalpresent);
        String expected = String.format(home.getString(R.string.all_present), "1");
        waitFor(() -> expected.equals(present.getText().toString()), 10);
        assertEquals(expected, present.getText().toString());
        assertEquals("Introduction to Biology", ((TextView) record.findViewById(R.id.course_name_text)).getText().toString());
    }

    // the teacher marks Sam One absent on a new code and pushes it; with a Wi-Fi window open, the sheet's poll
    // brings the course's marks from the LMS with their sessions, and the record lists Sam absent under the code's
    // session (the day's second, after the window's).
    @Test
    public void attendanceRecordListsTheAbsentStudentThatTheTeacherPushed() throws Exception {
        View codes = openCodesFor("Introduction to Biology (BIO101)");
        RecyclerView students = newCodeWithItsStudents(codes);
        TextView marked = codes.findViewById(R.id.noOfMarkStatus);
        for (String after : new String[]{"1/3", "1/3"}) { // present, then absent, as a finger toggles it
            View sam = students.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch1);
            sam.setPressed(true);
            sam.performClick();
            sam.setPressed(false);
            waitFor(() -> after.equals(marked.getText().toString()), 5);
        }
        codes.findViewById(R.id.push).performClick();
        waitFor(() -> store().list("attendance", "studentid", "3", "attendance_status", "0").size() == 1, 20);

        openWifiAttendanceInTheClassroom().findViewById(R.id.open_attendance_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.callservice).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().findViewById(R.id.callservice) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.callservice).getVisibility() != View.VISIBLE, 20);
        ShadowDialog.getLatestDialog().findViewById(R.id.attendBtn).performClick();
        waitFor(() -> !rows("SELECT 1 FROM attendance_detail WHERE student_userid = '3' AND attendanceStatus = '0'").isEmpty(), 20);
        home.findViewById(R.id.topAttendRecord).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAttendanceRecord && screen(home).getView() != null, 10);
        View record = screen(home).getView();
        Spinner sessions = record.findViewById(R.id.course_spinner);
        waitFor(() -> sessions.getAdapter() != null && sessions.getAdapter().getCount() == 2, 10);
        sessions.setSelection(1);
        TextView absent = record.findViewById(R.id.totalabsent);
        String one = String.format(home.getString(R.string.all_absent), "1");
        waitFor(() -> one.equals(absent.getText().toString()), 10);
        assertEquals(one, absent.getText().toString());
        record.findViewById(R.id.absent_student_list_button).performClick();
        RecyclerView list = record.findViewById(R.id.student_list_recyclerView);
        lay(list, 320, 400);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sam One", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.student_name)).getText().toString());
    }

    // a record's row is a line or two high, so the session's two absent students show in the list together
    @Test
    public void attendanceRecordShowsBothAbsentStudentsTogether() throws Exception {
        openSheetWithSam("0");
        String id = rows("SELECT attendance_uninque_id FROM attendance_record_teacher").get(0).get(0);
        String now = String.valueOf(ApplicationUtil.getCurrentUnixTime());
        row("attendance_detail", "attendance_uninque_id", id, "courseid", "11", "student_userid", "5", "sync_status", "Y",
                "attendanceStatus", "0", "attendanceOpenTime", now, "attendanceDate", now); // Sid Three
        home.findViewById(R.id.topAttendRecord).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAttendanceRecord && screen(home).getView() != null, 10);
        RecyclerView list = screen(home).getView().findViewById(R.id.student_list_recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10);
        lay(list, 320, 400); // a phone's list
        assertTrue(list.getChildCount() + " rows in sight", list.getChildCount() == 2 && list.getChildAt(1).getBottom() <= list.getHeight());
    }

    /**
     * Makes a new code on the course's codes screen and waits until its students are listed: once the code is picked in
     * its list (which reloads them), the course's three, their rows made.
     */
    private static RecyclerView newCodeWithItsStudents(View codes) throws InterruptedException {
        codes.findViewById(R.id.newAttendanceBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.doneBtn).performClick();
        RecyclerView students = codes.findViewById(R.id.recyclerView);
        TextView created = codes.findViewById(R.id.createByTeacher);
        waitFor(() -> !created.getText().toString().trim().isEmpty() && students.getAdapter() != null
                && students.getAdapter().getItemCount() == 3 && students.findViewHolderForAdapterPosition(0) != null, 10);
        return students;
    }

    // the QR choice of the attendance option dialog opens the QR screen; the teacher opens a session on the
    // LMS, goes to the scanner, which reads a student's code from the camera, stores the mark and sends it to the LMS.
    // The dialog is shown here as Home's chooseAttendanceOption shows it: that method is private and nothing calls it,
    // and the push "TalbevelMarkAttendance" names a screen the repo lacks.
    @Test
    public void qrScannerMarksTheScannedStudentPresent() throws Exception {
        new AttendanceOptionDialog(home, false).show();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        waitFor(() -> screen(home) instanceof TalbevelQRScannerAttendace && screen(home).getView() != null, 10);
        Fragment qr = screen(home);
        RecyclerView enrolled = qr.getView().findViewById(R.id.enrolled_student_list);
        waitFor(() -> enrolled.getAdapter().getItemCount() == 3, 10);
        assertEquals("the course's enrolled students", 3, enrolled.getAdapter().getItemCount());
        qr.getView().findViewById(R.id.open_attendance_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.callservice).performClick();
        String toScanner = home.getString(R.string.go_attendance_scanner);
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().findViewById(R.id.callservice) != null
                && toScanner.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.callservice)).getText().toString()), 20);
        TextView go = ShadowDialog.getLatestDialog().findViewById(R.id.callservice);
        assertEquals("the LMS opened the session", toScanner, go.getText().toString());
        assertEquals(1, store().list("openattendance").size());
        go.performClick();
        waitFor(() -> screen(home) instanceof TalbevelQRScanner && screen(home).getView() != null, 10);
        TalbevelQRScanner scanner = (TalbevelQRScanner) screen(home);
        Field f = TalbevelQRScanner.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(scanner);
        assertTrue("the camera preview is running", camera != null && shadowOf(camera).isPreviewing());

        shadowOf(camera).invokePreviewCallback(frame(camera, "3"));
        TextView result = scanner.getView().findViewById(R.id.message_txt);
        assertEquals(home.getString(R.string.mark_attendance) + ": Sam One", result.getText().toString());
        String sql = "SELECT attendanceStatus, sync_status FROM attendance_detail WHERE student_userid = '3'";
        waitFor(() -> "Y".equals(rows(sql).get(0).get(1)), 20);
        assertEquals(Arrays.asList("1", "Y"), rows(sql).get(0));
        assertEquals("the LMS holds the mark", 1, store().list("attendance", "studentid", "3", "attendance_status", "1").size());

        // A code that is no student of the course shows the code's own message.
        shadowOf(camera).invokePreviewCallback(frame(camera, "999"));
        assertEquals(home.getString(R.string.no_student_found), result.getText().toString());
    }

    // the QR screen opens the session on the LMS for the teacher's attendance time, which is in minutes: 5 keeps it
    // open five minutes.
    @Test
    public void qrSessionStaysOpenForTheAttendanceTimeInMinutes() throws Exception {
        DBAdapter.getDatabase().execSQL("UPDATE user_setting SET attendance_time = ? WHERE user_id = ?", new Object[]{5, "2"});
        new AttendanceOptionDialog(home, false).show();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        waitFor(() -> screen(home) instanceof TalbevelQRScannerAttendace && screen(home).getView() != null, 10);
        RecyclerView enrolled = screen(home).getView().findViewById(R.id.enrolled_student_list);
        waitFor(() -> enrolled.getAdapter().getItemCount() == 3, 10);
        long opened = ApplicationUtil.getCurrentUnixTime();
        screen(home).getView().findViewById(R.id.open_attendance_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.callservice).performClick();
        waitFor(() -> store().list("openattendance").size() == 1, 20);
        long closes = Long.parseLong(String.valueOf(store().list("openattendance").get(0).get("closes")));
        assertTrue("closes at " + closes + ", opened at " + opened, closes >= opened + 300 && closes <= opened + 330);
    }

    /** Drawer item 18, the code-based attendance screen, with the course picked in its course list and its groups loaded. */
    private View openCodesFor(String course) throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(18));
        waitFor(() -> screen(home) instanceof CommonAttendanceSystem && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof CommonAttendanceSystem);
        View view = screen(home).getView();
        Spinner courses = view.findViewById(R.id.courseSpinner);
        Spinner groups = view.findViewById(R.id.groupSpinner);
        waitFor(() -> groups.getAdapter() != null && groups.getSelectedItem() != null, 10);
        // another course reloads the groups: the screen sets a new list
        Object firstGroups = course.equals(courses.getSelectedItem()) ? null : groups.getAdapter();
        for (int i = 0; i < courses.getAdapter().getCount(); i++) {
            if (course.equals(courses.getAdapter().getItem(i))) courses.setSelection(i);
        }
        waitFor(() -> groups.getAdapter() != firstGroups && groups.getSelectedItem() != null, 10);
        assertEquals(course, courses.getSelectedItem());
        return view;
    }

    /** An NV21 preview frame of the camera's preview size showing a QR code of text. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height) - 20;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) nv21[(y + 10) * size.width + x + 10] = 0;
            }
        }
        return nv21;
    }

    /** Opens the Wi-Fi attendance screen from Home: drawer item 20 (calendar), the seed's lecture's day, timetable tab, the lecture, its open-attendance button. */
    private View openWifiAttendance() throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(20));
        waitFor(() -> screen(home) instanceof TalbevelNewEventCalendar && screen(home).getView() != null, 10);
        EventsTest.showDayOf((TalbevelNewEventCalendar) screen(home), "Biology lecture");
        TabLayout tabs = screen(home).getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(1).view.performClick(); // activities
        tabs.getTabAt(0).view.performClick(); // timetable
        ListView list = screen(home).getView().findViewById(R.id.eventList);
        View[] lecture = new View[1];
        waitFor(() -> {
            try {
                for (int i = 0; lecture[0] == null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    View r = list.getAdapter().getView(i, null, list);
                    if (findText(r, "Biology lecture") != null) lecture[0] = r;
                }
            } catch (IndexOutOfBoundsException e) {
                // the tab's loader thread replaced the adapter's rows (the screen's listDBElemnt) under this loop: read again
            }
            return lecture[0] != null;
        }, 10);
        assertTrue("the calendar lists the lecture", lecture[0] != null);
        lecture[0].findViewById(R.id.mainListRow).performClick();
        waitFor(() -> screen(home) instanceof TalbevelTimeTableEventDetailFragment && screen(home).getView() != null, 10);
        screen(home).getView().findViewById(R.id.time_table_open_attendance).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAttendanceFragment && screen(home).getView() != null, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelAttendanceFragment);
        return screen(home).getView();
    }

    /** The Wi-Fi attendance screen on the classroom network (connected) with one more network in range, its scan shown. */
    private View openWifiAttendanceInTheClassroom() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setBSSID("0a:1b:2c:3d:4e:5f");
        shadowOf(wifi).setConnectionInfo(connected);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Classroom", "0a:1b:2c:3d:4e:5f", -40), scan("Hallway", "0a:1b:2c:3d:4e:60", -70)));
        View view = openWifiAttendance();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        RecyclerView networks = view.findViewById(R.id.wifi_list);
        waitFor(() -> networks.getAdapter() != null && networks.getAdapter().getItemCount() == 2, 10);
        // the screen selects the lecture's course a second after it has listed the courses
        Spinner course = view.findViewById(R.id.courseList);
        waitFor(() -> "Introduction to Biology".equals(course.getSelectedItem()), 10);
        TextView enrolled = view.findViewById(R.id.enrolled_student);
        waitFor(() -> enrolled.getText().toString().endsWith(" 3"), 10);
        return view;
    }

    /** A session opened on the LMS and kept on the device, Sam's mark (if any), then the sheet from the toolbar. */
    private RecyclerView.ViewHolder openSheetWithSam(String mark) throws Exception {
        String now = String.valueOf(ApplicationUtil.getCurrentUnixTime());
        String id = String.valueOf(store().put("openattendance", new java.util.LinkedHashMap<>(Map.of("courseid", "11", "userid", "2"))).get("id"));
        row("attendance_record_teacher", "attendance_uninque_id", id, "courseid", "11", "userid", "2", "sync_status", "Y",
                "attendanceOpenTime", now, "attendanceDate", now);
        if (mark != null) {
            row("attendance_detail", "attendance_uninque_id", id, "courseid", "11", "student_userid", "3", "sync_status", "Y",
                    "attendanceStatus", mark, "attendanceOpenTime", now, "attendanceDate", now);
        }
        openWifiAttendance();
        home.findViewById(R.id.topAttendSheet).performClick();
        waitFor(() -> screen(home) instanceof TalbevelAttendanceSheetFragment && screen(home).getView() != null, 10);
        RecyclerView students = screen(home).getView().findViewById(R.id.student_attend_list);
        waitFor(() -> students.findViewHolderForAdapterPosition(0) != null, 10);
        RecyclerView.ViewHolder sam = students.findViewHolderForAdapterPosition(0);
        assertEquals("Sam One", ((TextView) sam.itemView.findViewById(R.id.student_name_textView)).getText().toString());
        return sam;
    }

    private static ScanResult scan(String ssid, String bssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        return result;
    }

    /** The message of the attendance screens' own dialog layout. */
    private static String messageOf(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(R.id.message_txt);
        return message == null ? "" : message.getText().toString();
    }

    // a code made south and west of the equator and the prime meridian is stored with that location.
    @Test
    public void aCodeKeepsASouthernAndWesternLocation() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-34.5);
        here.setLongitude(-58.25);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        View view = openCodesFor("Introduction to Biology (BIO101)");
        view.findViewById(R.id.newAttendanceBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String code = ((TextView) confirm.findViewById(R.id.codeId)).getText().toString();
        confirm.findViewById(R.id.doneBtn).performClick();
        assertEquals("-34.5,-58.25", rows("SELECT lat_lng FROM common_attendance_detail WHERE security_code = ?", code).get(0).get(0));
    }
}
