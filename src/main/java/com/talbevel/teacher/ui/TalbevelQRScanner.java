/*
 * Turns camera preview frames into attendance marks for one open session. onCreate reads the
 * course, session id, date and open time from the "parameters" bundle. onCreateView builds a
 * full-screen SurfaceView with a status line at the bottom. onResume subscribes to the sync bus
 * and opens the camera, or asks once for permission. onPause unsubscribes and releases the camera,
 * so the camera is held only while the screen is in front. Each preview frame goes through
 * onPreviewFrame, and a code different from the last one reaches markPresent. markPresent checks
 * the participant table, refuses a second mark for the same session, inserts the row and, when
 * logged in and online, fires AttendanceMarkSync; workerFailed reports a failed send on the status
 * line.
 */
package com.talbevel.teacher.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.AttendanceRecord;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;

import app.sync.task.AttendanceMarkSync;

import java.util.ArrayList;

/**
 * QR attendance scanner, opened from TalbevelQRScannerAttendace once the teacher has opened an
 * attendance session (its file was missing from this copy). The camera preview is decoded with
 * ZXing; each student's QR code carries the student's user id. A student of the course is stored
 * as present in attendance_detail for the session with sync_status 'N' (the rows the
 * high-frequency sync sends) and, when online, sent at once with AttendanceMarkSync.
 */
public class TalbevelQRScanner extends TalbevelModuleSearchImplActivity
        implements SurfaceHolder.Callback, Camera.PreviewCallback, ISyncWorkerSubscriber {

    /**
     * This request code is matched in onRequestPermissionsResult to find the camera answer.
     */
    private static final int CAMERA_REQUEST = 181;
    /**
     * workerFailed compares against this worker name to recognise the send that markPresent fired.
     */
    private static final String MARK_SERVICE = "local_melimucourse_mark_attendance_forqr";

    private Camera camera;
    private SurfaceView preview;
    private TextView resultText;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * lastCode is never cleared, so the student just handled is ignored until a different code has
     * been read.
     */
    private String courseId, attendanceId, attendanceDate, attendanceOpenTime, lastCode;
    /**
     * Stays true for the life of the fragment, so a denial does not bring the prompt back on every
     * onResume.
     */
    private boolean cameraPermissionAsked;

    public TalbevelQRScanner() {
        // Required empty public constructor
    }

    public static TalbevelQRScanner newInstance(String fragmentName, Bundle bundle) {
        return withArguments(new TalbevelQRScanner(), fragmentName, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments().getBundle("parameters");
        }
        // Without arguments or parameters, every id stays null. Course and session default to "",
        // while date and open time can still be null.
        if (bundle != null) {
            courseId = bundle.getString("courseId", "");
            attendanceId = bundle.getString("attendanceID", "");
            attendanceDate = bundle.getString("attendanceDate");
            attendanceOpenTime = bundle.getString("attendanceOpenTime");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(context);
        preview = new SurfaceView(context);
        // The holder callback lets surfaceCreated attach the preview when the surface appears
        // after the camera has opened.
        preview.getHolder().addCallback(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        resultText = new TextView(context);
        resultText.setId(R.id.message_txt);
        resultText.setGravity(Gravity.CENTER);
        resultText.setText(R.string.go_attendance_scanner);
        root.addView(resultText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            SimpleAlphaAnimatedTextView topHeaderText = ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText);
            topHeaderText.setText(R.string.go_attendance_scanner);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        // The subscription starts before the camera, so a send fired from the first scanned frame
        // can be reported.
        SyncEventManager.getInstance().addWorkerSubscriber(this);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else if (!cameraPermissionAsked) {
            cameraPermissionAsked = true;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SyncEventManager.getInstance().removeWorkerSubscriber(this);
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST) {
            // An empty result, as from a cancelled request, is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                resultText.setText(R.string.camera_permission_denied);
            }
        }
    }

    private void startCamera() {
        // Both onResume and the permission result call this method, so a camera that is already
        // open is kept.
        if (camera != null) {
            return;
        }
        // Camera.open returns null when there is no back-facing camera and throws when the camera
        // is busy. Any failure ends here: the camera is released and a failure text is shown.
        try {
            camera = Camera.open();
            // If the surface does not exist yet, surfaceCreated sets the display again and
            // restarts the preview.
            camera.setPreviewDisplay(preview.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            releaseCamera();
            resultText.setText(R.string.fail_camera);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stop and release so that no frame arrives for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // While permission is still pending, camera is null and nothing is attached.
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** Decodes one NV21 preview frame; a frame without a readable QR code is skipped. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The preview size is read on each frame and used as the frame's width and height.
        Camera.Size size = cam.getParameters().getPreviewSize();
        String code;
        try {
            // The first width×height bytes of an NV21 frame are the luminance plane, which is
            // taken whole: no crop and no mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            code = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return;
        } finally {
            // The reset in finally runs after both a decoded frame and a failed one, so no state
            // carries over to the next frame.
            reader.reset();
        }
        // The same code stays in front of the camera for many frames: it is handled once.
        if (code != null && !code.equals(lastCode)) {
            lastCode = code;
            // The trimmed id is used for the lookups, while lastCode keeps the untrimmed text that
            // is stored as user_qr_code.
            markPresent(code.trim());
        }
    }

    /** Stores the scanned student as present for the open session and sends the mark. */
    private void markPresent(String studentId) {
        DBAdapter db = DBAdapter.getInstance(context);
        // course_server_id can hold a comma-separated list, and the four patterns match it alone,
        // in the middle, at the end and at the start. For example, course 7 matches "3,7,9"
        // through "%,7,%". The scanned text is bound as a parameter and is not joined into the
        // SQL.
        ArrayList<ArrayList<String>> student = db.getListFromQuery("SELECT first_name, last_name FROM participant WHERE participant_server_id = ? AND role LIKE '%student%' AND (course_server_id = ? OR course_server_id LIKE ? OR course_server_id LIKE ? OR course_server_id LIKE ?)",
                new String[]{studentId, courseId, "%," + courseId + ",%", "%," + courseId, courseId + ",%"});
        if (student == null || student.isEmpty()) {
            resultText.setText(R.string.no_student_found);
            return;
        }
        // Only the first matching participant row gives the displayed name.
        String name = student.get(0).get(0) + " " + student.get(0).get(1);
        // One row per session and student: a student already present is reported by name and not
        // inserted again.
        ArrayList<ArrayList<String>> marked = db.getListFromQuery("SELECT id FROM attendance_detail WHERE attendance_uninque_id = ? AND student_userid = ?",
                new String[]{attendanceId, studentId});
        if (marked != null && !marked.isEmpty()) {
            resultText.setText(getString(R.string.already_marked_securitycode) + ": " + name);
            return;
        }
        // The local row is written before any network call, so the mark is kept when offline or
        // when the send fails.
        ContentValues values = new ContentValues();
        values.put("attendance_uninque_id", attendanceId);
        values.put("courseid", courseId);
        values.put("student_userid", studentId);
        values.put("attendanceStatus", "1");
        values.put("sync_status", "N");
        values.put("attendanceDate", attendanceDate);
        values.put("attendanceOpenTime", attendanceOpenTime);
        values.put("user_qr_code", lastCode);
        db.insertRow("attendance_detail", null, values);
        resultText.setText(getString(R.string.mark_attendance) + ": " + name);
        sendAnalyticEventDataFireBase("QR Attendance", "", "", "mark attendance", "action_performed");

        // The immediate send needs a non-empty access token and a connection; otherwise only the
        // local row exists.
        if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
            AttendanceRecord record = new AttendanceRecord();
            record.setAttendanceId(attendanceId);
            record.setAttendanceStatus("1");
            record.setCourseId(courseId);
            // The record carries "qr_code" in the Wi-Fi field and the student id in the
            // late-reason field. The student id is also passed to the service through
            // setDataString.
            record.setWifiId("qr_code");
            record.setTeacherUserId(ApplicationUtil.userId);
            record.setAttendanceDateTime(attendanceDate);
            record.setAttendanceOpenTime(attendanceOpenTime);
            record.setLateReason(studentId);
            INetworkService service = SyncManager.getInstance().createService(AttendanceMarkSync.class);
            if (service != null) {
                service.setEntityDTO(record);
                service.setDataString(studentId);
                service.setContext(context);
                service.setInput();
                service.setISUIThread(true);
                SyncEventManager.getInstance().fireEventStartNetwork(service);
            }
        }
    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean hasNw) {
    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
        // resultText is null before onCreateView. post moves the update to the view's thread,
        // whichever thread reports the failure.
        if (MARK_SERVICE.equals(service.getWorkerServiceName()) && resultText != null) {
            // The row stays 'N', so the high-frequency sync sends it later.
            resultText.post(() -> resultText.setText(R.string.openAttendanceFailed));
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
    }
}
