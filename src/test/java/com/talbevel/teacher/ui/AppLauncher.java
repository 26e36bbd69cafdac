package com.talbevel.teacher.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RemoteViewsService;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.PushServiceStandIn;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDebug;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Starts the app under Robolectric as a device would: the LMS replacement of stubs/ on 127.0.0.1 with the app's
 * server setting pointed at it, the Application class of the manifest, then the MAIN/LAUNCHER activity and each
 * activity it starts. Prints the texts on the screen and writes a PNG after the start and after each step.
 * Steps (system property "steps", separated by ';'): tap:ID-or-text, type:ID-or-hint=text, drawer:item title,
 * header:ID-or-text, draw:ID, search:text, pick:ID=value, link:URL, signup:address, mail:address, push:JSON, broadcast:ACTION[=data], widget,
 * notification:text, back, wait:seconds, session (the teacher's login state stored, then the launcher again).
 * The device has Play services with push registration, a back and a front camera, a microphone and a speaker; its main
 * thread runs in time with the wall clock.
 * Not matched by Surefire's default includes: run it through the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", shadows = {AppLauncher.DeviceRecorder.class, AppLauncher.DeviceSpeaker.class, AppLauncher.DeviceDebug.class,
        BackgroundSyncTest.PlayServicesPresent.class, AppLauncher.DevicePush.class})
public class AppLauncher {
    private Activity current;
    private ActivityController<? extends Activity> shown;
    /** The activities opened, the one in front last, as the device's back stack holds them. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;
    private int shot;
    private int startId;
    private String server;
    private Intent launch;
    private Class<? extends Activity> launcher;
    private final Map<WebView, Object> loaded = new WeakHashMap<>();
    private final Set<String> notified = new HashSet<>();
    private int toastsSeen;
    /** What the screens shown so far lay out wrong: a control or a text with no size, off the screen, covered or unmarked. */
    final List<String> faults = new ArrayList<>();
    private static final long FRAME = 10;
    private static final int TASKS_A_FRAME = 50;

    public static void main(String[] args) {
        if (args.length > 0 && System.getProperty("steps") == null) System.setProperty("steps", String.join(";", args));
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        walk(System.getProperty("steps", ""));
    }

    /** Starts the app and takes the steps, each screen printed, pictured and checked; a step that fails is a fault too. */
    void walk(String steps) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        server = LmsSupport.startAndPoint(app);
        System.out.println("app " + app.getClass().getName() + (server == null ? "" : ", LMS replacement at " + server));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        String name = found.isEmpty() ? "com.talbevel.teacher.ui.TalbevelTabActivity" : found.get(0).activityInfo.name;
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("launcher " + name + " is not in the build yet");
            return;
        }
        launch = main;
        launcher = cls;
        device(app);
        // a device draws a frame when its display's next vsync comes, as the clock reaches it; Robolectric's default moves
        // the clock on by a frame's time each time a frame is asked for (a timer that posts itself again and sets a text ran
        // the clock about 75 times as fast as the wall's)
        ShadowChoreographer.setPaused(true);
        open(Robolectric.buildActivity(cls, main).setup());
        settle();
        show("start");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            try {
                perform(step);
            } catch (RuntimeException e) {
                System.out.println("step failed: " + e);
                faults.add(step + " failed: " + e.getMessage());
            }
            settle();
            show(step);
        }
        LmsSupport.stop();
    }

    private void perform(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        View root = front();
        switch (verb) {
            case "tap":
                View tapped = require(reach(root, arg), arg);
                sight(tapped, "tap");
                if (!tap(tapped)) hold(tapped, Duration.ZERO);
                break;
            case "type":
                View field = require(reach(root, arg.substring(0, arg.indexOf('='))), arg);
                sight(field, "type into");
                String text = arg.substring(arg.indexOf('=') + 1);
                // as under link: a URL that starts with / is on the LMS replacement
                ((EditText) field).setText(text.startsWith("/") ? server + text : text);
                break;
            case "header":
                // opens the drawer whose header holds the view and taps it there; the drawer stays open as on a device
                List<NavigationView> menus = new ArrayList<>();
                findAll(root, NavigationView.class, menus);
                for (NavigationView menu : menus) {
                    View header = menu.getHeaderCount() == 0 ? null : find(menu.getHeaderView(0), arg);
                    if (header == null) continue;
                    if (menu.getParent() instanceof DrawerLayout) ((DrawerLayout) menu.getParent()).openDrawer(menu, false);
                    run(Duration.ofMillis(100));
                    tap(header);
                    return;
                }
                throw new IllegalStateException("no drawer header holds " + arg);
            case "draw":
                draw(require(find(root, arg), arg));
                break;
            case "hold":
                hold(require(reach(root, arg), arg), Duration.ofSeconds(1));
                break;
            case "menu":
                menu(arg);
                break;
            case "gcm":
                gcm(arg);
                break;
            case "search":
                // the text typed into the search field, then the keyboard's search key
                SearchView search = findType(root, SearchView.class);
                if (search == null) throw new IllegalStateException("no search field on this screen");
                search.setQuery(arg, true);
                break;
            case "pick":
                pick(require(find(root, arg.substring(0, arg.indexOf('='))), arg), arg.substring(arg.indexOf('=') + 1));
                break;
            case "link":
                // as a device hands a tapped link to the app that declares it: VIEW with the link as data
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(arg.startsWith("/") ? server + arg : arg))
                        .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(current.getPackageName());
                follow(view);
                break;
            case "signup":
                // a teacher signs up from this device, as the app's sign-up sends it (with the device's id, as the app reads
                // it): the LMS keeps the account unconfirmed and mails a code
                String form = server + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=local_melimucourse_teacher_signup&teacherOrstudent=1"
                        + "&firstname=New&lastname=Teacher&email=" + URLEncoder.encode(arg, StandardCharsets.UTF_8.name())
                        + "&country=US&countrycode_1=1&mobileno_1=5550199&imei="
                        + URLEncoder.encode(com.talbevel.app.util.ApplicationUtil.fetchDeviceIMEI(current), StandardCharsets.UTF_8.name());
                try (InputStream in = new URL(form).openStream()) {
                    System.out.println("signed up: " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                break;
            case "mail":
                // the newest mail that the LMS sent to this address, and its verification link tapped
                List<Map<String, Object>> mails = CourseSeed.store().list("outbox", "to", arg);
                if (mails.isEmpty()) throw new IllegalStateException("no mail to " + arg);
                Map<String, Object> mail = mails.get(mails.size() - 1);
                System.out.println("mail to " + arg + ": " + mail.get("subject") + " " + mail.get("code"));
                follow(new Intent(Intent.ACTION_VIEW, Uri.parse(server + "/verification.php?verify1=" + arg + "&verify2=" + mail.get("code")))
                        .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(current.getPackageName()));
                break;
            case "push":
                push(arg);
                break;
            case "broadcast":
                // to the receivers that declare the action, as the system sends it; ACTION=DATA gives the data
                Intent cast = new Intent(arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg);
                if (arg.contains("=")) cast.setData(Uri.parse(arg.substring(arg.indexOf('=') + 1)));
                current.getApplication().sendBroadcast(cast);
                // Robolectric registers the manifest's receivers by their actions alone, so a broadcast with data reaches
                // none of them: those that declare it (data included) get it as the system hands it, a new one each time
                if (cast.getData() != null) {
                    for (ResolveInfo r : current.getPackageManager().queryBroadcastReceivers(new Intent(cast).setPackage(current.getPackageName()), 0)) {
                        System.out.println("to " + r.activityInfo.name);
                        ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(current.getApplication(), cast);
                    }
                }
                break;
            case "widget":
                widget();
                break;
            case "notification":
                notification(arg);
                break;
            case "page":
                page(root, arg);
                break;
            case "file":
                file(arg);
                break;
            case "drawer":
                DrawerLayout drawer = findType(root, DrawerLayout.class);
                List<NavigationView> navs = new ArrayList<>();
                findAll(root, NavigationView.class, navs);
                if (navs.isEmpty()) throw new IllegalStateException("no navigation drawer on this screen");
                for (NavigationView nav : navs) {
                    MenuItem item = drawerItem(nav.getMenu(), arg);
                    if (item == null) continue;
                    if (drawer != null) drawer.openDrawer(nav, false);
                    nav.getMenu().performIdentifierAction(item.getItemId(), 0);
                    return;
                }
                StringBuilder titles = new StringBuilder();
                for (NavigationView nav : navs) titles(nav.getMenu(), titles);
                throw new IllegalStateException("no drawer item " + arg + "; the drawers hold:" + titles);
            case "session":
                // the state that the teacher's login and a completed first sync leave, had the central licence
                // check let them through (its worker held back), then the launcher again as a new process; the session
                // drives the app as the tests do, with Robolectric's frames
                ShadowChoreographer.setPaused(false);
                try {
                    if (!TeacherSession.afterFirstSync(current.getApplication(), server, 120)) System.out.println("the session's sync did not end");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                } finally {
                    ShadowChoreographer.setPaused(true);
                }
                // the activities of the earlier process went with it
                opened.clear();
                open(Robolectric.buildActivity(launcher, launch).setup());
                break;
            case "back":
                if (root == current.getWindow().getDecorView()) current.onBackPressed();
                else for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
                    ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                run(Duration.ofSeconds(Long.parseLong(arg)));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /**
     * Presents what a device has: two SIM slots that report its one IMEI (a dual-SIM phone; the app's device id, see
     * ApplicationUtil.fetchDeviceIMEI), a back and a front camera and a microphone (Robolectric's shadows), the microphone
     * handing a quiet room's samples at the pace it records them.
     */
    private static void device(Context app) {
        org.robolectric.shadows.ShadowTelephonyManager phone = shadowOf(app.getSystemService(android.telephony.TelephonyManager.class));
        phone.setPhoneCount(2);
        phone.setImei(0, "356938035643809");
        phone.setImei(1, "356938035643809");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        for (int camera = 0; camera < 2; camera++) {
            // the recording settings that each camera offers, as a device lists them
            for (int quality : new int[] {CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH, CamcorderProfile.QUALITY_720P}) {
                ShadowCamcorderProfile.addProfile(camera, quality, ShadowCamcorderProfile.createProfile(30, quality, MediaRecorder.OutputFormat.MPEG_4,
                        MediaRecorder.VideoEncoder.H264, 3000000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
            }
        }
        for (String feature : new String[] {PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FRONT, PackageManager.FEATURE_CAMERA_ANY, PackageManager.FEATURE_MICROPHONE}) {
            shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
        }
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                recorded(record, sizeInShorts);
                return sizeInShorts;
            }

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                recorded(record, sizeInBytes / 2);
                return sizeInBytes;
            }
        });
        // and a Wi-Fi network in range that it is connected to, which a scan finds (the open-attendance screen ticks it)
        android.net.wifi.WifiManager wifi = app.getSystemService(android.net.wifi.WifiManager.class);
        android.net.wifi.WifiInfo connected = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("Classroom");
        shadowOf(connected).setBSSID("0a:1b:2c:3d:4e:5f");
        shadowOf(wifi).setConnectionInfo(connected);
        android.net.wifi.ScanResult classroom = new android.net.wifi.ScanResult();
        classroom.SSID = "Classroom";
        classroom.BSSID = "0a:1b:2c:3d:4e:5f";
        classroom.level = -40;
        shadowOf(wifi).setScanResults(java.util.Collections.singletonList(classroom));
    }

    /**
     * The device's media recorder: a stopped take has left its file at the recorder's output path, as a device's
     * recorder writes it (Robolectric's writes none); the file is a short sample recording of the LMS replacement's.
     */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            File take = new File(getOutputPath());
            if (!take.getParentFile().isDirectory()) {
                // a device's recorder can't open a file there either (its prepare fails)
                System.out.println("the recorder's folder " + take.getParent() + " does not exist: no file written");
                return;
            }
            try (InputStream in = AppLauncher.class.getResourceAsStream("/stubs/lms/files/cell-membranes-live.mp4")) {
                java.nio.file.Files.copy(in, take.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e); // what a device's recorder throws when its take can't be written
            }
        }
    }

    /**
     * The device's speaker: a streaming track takes the samples written to it at the pace it plays them (Robolectric's
     * takes them at once).
     */
    @Implements(AudioTrack.class)
    public static class DeviceSpeaker extends ShadowAudioTrack {
        @RealObject private AudioTrack track;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            try {
                Thread.sleep(1000L * size / Math.max(1, track.getChannelCount()) / Math.max(1, track.getSampleRate()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }

    /**
     * The device's push registration, as a phone with Play services has it: the token that FirebaseInstanceId hands is
     * the install's token from the stand-in of Google's push service (stubs/lib/java/com/google/firebase/iid/PushServiceStandIn.java).
     */
    @Implements(FirebaseInstanceId.class)
    public static class DevicePush {
        @Implementation
        protected String getToken() {
            return PushServiceStandIn.token(RuntimeEnvironment.getApplication());
        }
    }

    /** A device's method tracing: stopping it while none runs does nothing (the app never starts one; Robolectric's throws). */
    @Implements(android.os.Debug.class)
    public static class DeviceDebug extends ShadowDebug {
        @Implementation
        protected static void stopMethodTracing() {
        }
    }

    /** The time that a microphone takes to record the given number of 16-bit samples. */
    private static void recorded(AudioRecord record, int samples) {
        try {
            Thread.sleep(1000L * samples / Math.max(1, record.getChannelCount()) / Math.max(1, record.getSampleRate()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs the main thread for the given time as a device's does, paced to the clock on the wall: a frame at a time, the
     * tasks that are due run (at most TASKS_A_FRAME of them), so a timer that posts itself again with no delay lets the
     * clock, and the user's next step, go on.
     */
    private void run(Duration time) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long wall = System.currentTimeMillis();
        for (long at = 0; at < time.toMillis(); at += FRAME) {
            for (int n = 0; n < TASKS_A_FRAME && !main.isIdle(); n++) main.runOneTask();
            // what a frame's drawing does for views that settle by scrolling (a drawer that opens or closes)
            if (current != null) scroll(current.getWindow().getDecorView());
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(FRAME, time.toMillis() - at)));
            long ahead = wall + at + FRAME - System.currentTimeMillis();
            if (ahead > 0) Thread.sleep(ahead);
        }
    }

    private static void scroll(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
    }

    /** Prints the toasts and the notifications that the app has shown since the last look. */
    private void news() {
        List<Toast> toasts = shadowOf(current.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            Object text = ReflectionHelpers.getField(shadowOf(t), "text");
            if (text == null && t.getView() != null) text = texts(t.getView(), new StringBuilder());
            System.out.println("toast: " + text);
        }
        NotificationManager nm = current.getSystemService(NotificationManager.class);
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            if (notified.add(n.getKey() + n.getPostTime())) System.out.println("notification: " + describe(n.getNotification()));
        }
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(out.length() > 0 ? " " : "").append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static String describe(Notification n) {
        CharSequence big = n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - " + (big != null ? big : n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * Taps as a finger does: the nearest view that takes the click, or a list's or grid's item through its item listener;
     * on a text with links the finger touches its first link, down and up through the window. False when no view on the way
     * takes the click and a recycler list holds it: only a finger's touch through the list reaches its item touch listeners.
     */
    private static boolean tap(View v) {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.isClickable() && touchLink(at)) return true;
            if (at.isClickable()) {
                // a finger presses the view while it taps it (toggles that act only on a user's touch read isPressed)
                at.setPressed(true);
                at.performClick();
                at.setPressed(false);
                return true;
            }
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return true;
            }
            if (at.getParent() instanceof androidx.recyclerview.widget.RecyclerView) return false;
        }
        v.performClick();
        return true;
    }

    /** A finger's tap on the middle of the first link of the text v, if it is a text that holds links. */
    private static boolean touchLink(View v) {
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof android.text.Spanned) || ((TextView) v).getLayout() == null) return false;
        TextView t = (TextView) v;
        android.text.Spanned text = (android.text.Spanned) t.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        if (links.length == 0) return false;
        int middle = (text.getSpanStart(links[0]) + text.getSpanEnd(links[0])) / 2, line = t.getLayout().getLineForOffset(middle);
        int[] at = new int[2];
        t.getLocationInWindow(at);
        float x = at[0] + t.getTotalPaddingLeft() - t.getScrollX() + t.getLayout().getPrimaryHorizontal(middle);
        float y = at[1] + t.getTotalPaddingTop() - t.getScrollY() + (t.getLayout().getLineTop(line) + t.getLayout().getLineBottom(line)) / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            t.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        return true;
    }

    /** A finger's stroke across the view, from its upper left quarter to its lower right one, as a user draws. */
    private void draw(View v) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        float w = Math.max(v.getWidth(), 4), h = Math.max(v.getHeight(), 4);
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, w / 4 + w / 2 * i / 10, h / 4 + h / 2 * i / 10, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
            run(Duration.ofMillis(20));
        }
    }

    /**
     * The view named X as under find; failing that, "X#N" names the Nth view (from 1, in the screen's order) named X, and
     * ">X" the first field after the view X (a field with neither id nor hint, as a user finds it by what is above it).
     */
    private static View locate(View root, String key) {
        View v = find(root, key);
        if (v != null) return v;
        List<View> order = new ArrayList<>();
        if (key.startsWith(">")) {
            View label = find(root, key.substring(1));
            shown(root, order);
            for (int i = order.indexOf(label) + 1; label != null && i < order.size(); i++) if (order.get(i) instanceof EditText) return order.get(i);
            return null;
        }
        int hash = key.lastIndexOf('#');
        if (hash <= 0 || !key.substring(hash + 1).matches("[0-9]+")) return null;
        int n = Integer.parseInt(key.substring(hash + 1));
        shown(root, order);
        for (View each : order) if (find(each, key.substring(0, hash)) == each && --n == 0) return each;
        return null;
    }

    /** The views that show, in the screen's order. */
    private static void shown(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Presses and holds as a finger does: scrolled into view as a user scrolls to it, the view's middle is pressed through
     * its window for the given time (a second: a hold; none: a tap) and let go, so the framework finds the long click as on
     * a device (a list's or grid's item through the list's item long-click listener, else its context menu; when nothing
     * takes the hold, letting go clicks).
     */
    private void hold(View v, Duration time) throws InterruptedException {
        android.graphics.Rect seen = sight(v, "press");
        View window = v.getRootView();
        // the finger lands on the view itself: its middle, else the first point of a 5 by 5 grid over it that no inner view
        // that takes touches of its own covers (a row's text that holds links takes its own long press)
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        for (int i = 0; i < 26 && covered(v, x, y); i++) {
            x = seen.left + seen.width() * (1 + 2 * (i % 5)) / 10f;
            y = seen.top + seen.height() * (1 + 2 * Math.min(i / 5, 4)) / 10f;
        }
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        window.dispatchTouchEvent(press);
        press.recycle();
        run(time);
        MotionEvent lift = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(lift);
        lift.recycle();
    }

    /**
     * Scrolls the view into sight as a user scrolls to it (its scrolling parents bring it on the screen) and returns where
     * it shows in its window; a view that still shows no size there fails the step, as no finger can reach it.
     */
    private android.graphics.Rect sight(View v, String doing) throws InterruptedException {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        run(Duration.ofMillis(100));
        android.graphics.Rect seen = new android.graphics.Rect();
        if (!v.getGlobalVisibleRect(seen) || seen.isEmpty()) throw new IllegalStateException(idName(v) + " does not show on the screen (it has no size there): no finger can " + doing + " it");
        return seen;
    }

    /**
     * The view as locate finds it; failing that, the entry of a shown list or grid whose view holds it, scrolled to as a
     * user swipes the list to it (a list lays out only the entries in sight).
     */
    private View reach(View root, String key) throws InterruptedException {
        View v = locate(root, key);
        if (v != null) return v;
        List<android.widget.AbsListView> lists = new ArrayList<>();
        findAll(root, android.widget.AbsListView.class, lists);
        for (android.widget.AbsListView list : lists) {
            for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getCount(); i++) {
                if (find(list.getAdapter().getView(i, null, list), key) == null) continue;
                list.setSelection(i);
                run(Duration.ofMillis(100));
                return locate(root, key);
            }
        }
        // a recycler view holds views for the entries in sight only: it is swiped on, half a screen at a time, to the entry
        List<androidx.recyclerview.widget.RecyclerView> recyclers = new ArrayList<>();
        findAll(root, androidx.recyclerview.widget.RecyclerView.class, recyclers);
        for (androidx.recyclerview.widget.RecyclerView list : recyclers) {
            int from = list.computeVerticalScrollOffset();
            for (int step = 0; list.isShown() && step < 200 && list.canScrollVertically(1); step++) {
                list.scrollBy(0, list.getHeight() / 2);
                run(Duration.ofMillis(100));
                if ((v = locate(root, key)) != null) return v;
            }
            // not in this list: it goes back to where it was
            list.scrollBy(0, from - list.computeVerticalScrollOffset());
        }
        return null;
    }

    /** Whether a view inside v that takes touches of its own (a click or a long click) covers the window's point x, y. */
    private static boolean covered(View v, float x, float y) {
        if (!(v instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            android.graphics.Rect at = new android.graphics.Rect();
            if (child.getVisibility() != View.VISIBLE || !child.getGlobalVisibleRect(at) || !at.contains((int) x, (int) y)) continue;
            if (child.isClickable() || child.isLongClickable() || covered(child, x, y)) return true;
        }
        return false;
    }

    /**
     * Picks the item with the given title (or id, or id name) of the menu that shows, as a user's tap on it does: a pop-up menu, a
     * context menu, the entries of a pop-up window, else the menu of the screen's toolbar.
     */
    private void menu(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            MenuItem item = menuItem(popup.getMenu(), title);
            if (item == null) throw new IllegalStateException("no item " + title + " in the pop-up menu;" + titles(popup.getMenu()));
            popup.getMenu().performIdentifierAction(item.getItemId(), 0);
            popup.dismiss();
            picked(title, "the pop-up menu");
            return;
        }
        Menu context = ReflectionHelpers.getField(current.getWindow(), "mContextMenuHelper") == null ? null
                : ReflectionHelpers.<Menu>getField(current.getWindow(), "mContextMenu");
        if (context != null) {
            MenuItem item = menuItem(context, title);
            if (item == null) throw new IllegalStateException("no item " + title + " in the context menu;" + titles(context));
            current.getWindow().performContextMenuIdentifierAction(item.getItemId(), 0);
            picked(title, "the context menu");
            return;
        }
        // the pop-up windows that show, the newest first
        List<View> windows = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            if (!window.getClass().getName().startsWith(PopupWindow.class.getName()) || !window.isAttachedToWindow()) continue;
            View entry = find(window, title);
            if (entry == null) throw new IllegalStateException("no entry " + title + " in the pop-up window: " + texts(window, new StringBuilder()));
            tap(entry);
            picked(title, "the pop-up window");
            return;
        }
        List<androidx.appcompat.widget.Toolbar> bars = new ArrayList<>();
        findAll(front(), androidx.appcompat.widget.Toolbar.class, bars);
        List<android.widget.Toolbar> platformBars = new ArrayList<>();
        findAll(front(), android.widget.Toolbar.class, platformBars);
        List<Menu> menus = new ArrayList<>();
        for (androidx.appcompat.widget.Toolbar bar : bars) menus.add(bar.getMenu());
        for (android.widget.Toolbar bar : platformBars) menus.add(bar.getMenu());
        StringBuilder held = new StringBuilder();
        for (Menu options : menus) {
            MenuItem item = menuItem(options, title);
            if (item != null && item.isVisible() && item.isEnabled()) {
                options.performIdentifierAction(item.getItemId(), 0);
                picked(title, "the toolbar's menu");
                return;
            }
            held.append(titles(options));
        }
        throw new IllegalStateException("no menu shows an item " + title + "; the toolbars hold:" + held);
    }

    /** Says where the item was picked. */
    private void picked(String title, String where) {
        System.out.println("picked " + title + " in " + where);
    }

    /** The menu's item whose title, id or id name is the given text. */
    private MenuItem menuItem(Menu menu, String key) {
        MenuItem item = drawerItem(menu, key);
        for (int i = 0; item == null && i < menu.size(); i++) {
            try {
                if (key.equals(current.getResources().getResourceEntryName(menu.getItem(i).getItemId()))) item = menu.getItem(i);
            } catch (RuntimeException e) {
                // an item added in code with an id that names no resource
            }
        }
        return item;
    }

    private static String titles(Menu menu) {
        StringBuilder out = new StringBuilder();
        titles(menu, out);
        return out.toString();
    }

    /**
     * Hands a message to the legacy GCM receiver that the manifest declares, as the system delivers GCM's intent: an ordered
     * broadcast to the app's package category, the message's keys as its extras.
     */
    private void gcm(String json) throws org.json.JSONException {
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(current.getPackageName()).setPackage(current.getPackageName());
        org.json.JSONObject message = new org.json.JSONObject(json);
        for (java.util.Iterator<String> keys = message.keys(); keys.hasNext(); ) {
            String key = keys.next();
            receive.putExtra(key, message.getString(key));
        }
        List<ResolveInfo> found = current.getPackageManager().queryBroadcastReceivers(receive, 0);
        if (found.isEmpty()) throw new IllegalStateException("the manifest declares no GCM receiver");
        System.out.println("to " + found.get(0).activityInfo.name);
        current.getApplication().sendOrderedBroadcast(receive, null);
    }

    /** Sets a spinner to the item with the given text (or position), or a number picker to the shown value (or number), as a scroll of it does. */
    private static void pick(View v, String value) {
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getCount(); i++) {
                View item = list.getAdapter().getView(i, null, list);
                if (value.equals(String.valueOf(i)) || value.equalsIgnoreCase(String.valueOf(list.getItemAtPosition(i)).trim()) || find(item, value) != null) {
                    list.setSelection(i);
                    return;
                }
            }
            throw new IllegalStateException("no item " + value + " to pick");
        }
        String[] shown = ReflectionHelpers.callInstanceMethod(v, "getDisplayedValues");
        int min = ReflectionHelpers.callInstanceMethod(v, "getMinValue");
        int to = -1;
        for (int i = 0; shown != null && i < shown.length; i++) if (value.equalsIgnoreCase(shown[i].trim())) to = min + i;
        if (to < 0) to = Integer.parseInt(value);
        // the platform's NumberPicker and the library ones keep this name: the value set and the listener told
        ReflectionHelpers.callInstanceMethod(v, "setValueInternal", ClassParameter.from(int.class, to), ClassParameter.from(boolean.class, true));
    }

    /** Starts the app's activity that takes the intent, as the system does. */
    private void follow(Intent intent) {
        ResolveInfo to = current.getPackageManager().resolveActivity(intent, 0);
        if (to == null) throw new IllegalStateException("no activity of the app takes " + intent);
        System.out.println("started " + to.activityInfo.name);
        // as the system does, the activity in front is paused and stopped before the one that takes the intent comes
        if (shown != null && !current.isFinishing()) shown.pause().stop();
        try {
            open(Robolectric.buildActivity(Class.forName(to.activityInfo.name).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(to.activityInfo.name + " is not in the build");
        }
    }

    /** Hands a push message to the messaging service that the manifest declares, as the push service does (the LMS's JSON under "default"). */
    private void push(String message) throws ClassNotFoundException {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(current.getPackageName());
        List<ResolveInfo> found = current.getPackageManager().queryIntentServices(event, 0);
        if (found.isEmpty()) throw new IllegalStateException("the manifest declares no messaging service");
        Class<? extends FirebaseMessagingService> cls = Class.forName(found.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class);
        Robolectric.buildService(cls, event).create().get()
                .onMessageReceived(new RemoteMessage.Builder(current.getPackageName() + "@fcm.googleapis.com").addData("default", message).build());
    }

    /** Places the app's home-screen widget, as a launcher does (the provider makes its view for the update), and prints its texts. */
    private void widget() throws Exception {
        Context app = current.getApplication();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA);
        if (found.isEmpty()) throw new IllegalStateException("the manifest declares no widget");
        ActivityInfo provider = found.get(0).activityInfo;
        XmlResourceParser xml = app.getResources().getXml(provider.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (xml.next() != XmlResourceParser.START_TAG) continue;
        int layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(Class.forName(provider.name).asSubclass(AppWidgetProvider.class), layout);
        System.out.println("widget " + id + ": " + texts(shadowOf(widgets).getViewFor(id), new StringBuilder()));
        // its list, as the launcher fills it: from the RemoteViewsService that the manifest declares for the widget's lists
        Intent bind = new Intent().setPackage(app.getPackageName()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            if (!"android.permission.BIND_REMOTEVIEWS".equals(service.permission)) continue;
            Class<? extends RemoteViewsService> cls = Class.forName(service.name).asSubclass(RemoteViewsService.class);
            RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(cls, bind).create().get().onGetViewFactory(bind);
            rows.onCreate();
            // the factory may load its rows on a thread of its own; the launcher shows them when they come
            for (int waited = 0; rows.getCount() == 0 && waited < 50; waited++) Thread.sleep(100);
            for (int i = 0; i < rows.getCount(); i++) {
                System.out.println("widget " + id + " row " + i + ": " + texts(rows.getViewAt(i).apply(app, new FrameLayout(app)), new StringBuilder()));
            }
        }
    }

    /** Taps the newest notification whose title or text holds the given text (any, if none is given): its content intent, as the system sends it. */
    private void notification(String text) throws PendingIntent.CanceledException {
        NotificationManager nm = current.getSystemService(NotificationManager.class);
        StatusBarNotification tapped = null;
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            if (describe(n.getNotification()).toLowerCase().contains(text.toLowerCase()) && (tapped == null || n.getPostTime() >= tapped.getPostTime())) tapped = n;
        }
        if (tapped == null || tapped.getNotification().contentIntent == null) throw new IllegalStateException("no notification with " + text + " that opens something");
        if ((tapped.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(tapped.getTag(), tapped.getId());
        PendingIntent content = tapped.getNotification().contentIntent;
        if (shadowOf(content).isActivityIntent()) follow(shadowOf(content).getSavedIntent());
        else content.send();
    }

    /** Taps the element of a shown web view's page whose text, id, value, alt or title is the given text (PageEngine.tap). */
    private void page(View root, String key) throws Exception {
        List<WebView> webs = new ArrayList<>();
        findAll(root, WebView.class, webs);
        StringBuilder missed = new StringBuilder();
        for (WebView web : webs) {
            if (!web.isShown()) continue;
            try {
                PageEngine.of(web).tap(key);
                return;
            } catch (IllegalStateException e) {
                missed.append("; ").append(e.getMessage());
            }
        }
        throw new IllegalStateException("no page of a shown web view shows " + key + missed);
    }

    private static final Set<String> FILE_ACTIONS = new HashSet<>(java.util.Arrays.asList(Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT,
            Intent.ACTION_PICK, MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE));

    /**
     * Answers the newest activity that the app started for a file or a picture with the file of stubs/files that the step
     * names, as the device's picker, gallery or camera does: the camera writes it to the EXTRA_OUTPUT the app gave (or hands
     * a thumbnail of it when none); the gallery returns its row in the device's media store; a file picker returns
     * the copy, in the device's Download folder, as the device's storage documents provider names it. The app's activity,
     * stopped while the other app was in front, comes back and takes the result, as the system hands it.
     */
    private void file(String name) throws Exception {
        File sample = new File("stubs/files", name);
        if (!sample.isFile()) throw new IllegalStateException("no file " + name + " in stubs/files");
        ShadowActivity.IntentForResult asked;
        Intent wanted;
        do {
            asked = shadowOf(current).getNextStartedActivityForResult();
            if (asked == null) throw new IllegalStateException("the app has asked for no file or picture");
            wanted = asked.intent;
            if (Intent.ACTION_CHOOSER.equals(wanted.getAction()) && wanted.getParcelableExtra(Intent.EXTRA_INTENT) != null) wanted = wanted.getParcelableExtra(Intent.EXTRA_INTENT);
        } while (!FILE_ACTIONS.contains(wanted.getAction()));
        Context app = current.getApplication();
        Intent result = new Intent();
        Uri output = wanted.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
                java.nio.file.Files.copy(sample.toPath(), out);
            }
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(wanted.getAction())) {
            result.putExtra("data", BitmapFactory.decodeFile(sample.getPath()));
        } else if (Intent.ACTION_PICK.equals(wanted.getAction()) || MediaStore.ACTION_VIDEO_CAPTURE.equals(wanted.getAction())) {
            result.setData(mediaRow(app, sample, wanted.getData() != null && "media".equals(wanted.getData().getAuthority()) ? wanted.getData() : MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        } else {
            result.setData(storageDocument(app, sample)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        System.out.println("answered " + wanted.getAction() + " with " + name + (output != null ? ", written to " + output : result.getData() != null ? " as " + result.getData() : ""));
        boolean back = !current.isFinishing();
        if (back) shown.pause().stop().restart();
        shadowOf(current).receiveResult(asked.intent, Activity.RESULT_OK, result);
        if (back) shown.resume();
    }

    /** The file added to the device's media store (its Pictures), whose row the gallery returns. */
    private Uri mediaRow(Context app, File sample, Uri collection) throws Exception {
        if (ShadowContentResolver.getProvider(collection) != null) {
            // the media store that the device has (Robolectric's): the picture is added to it, as a camera app adds one
            android.content.ContentValues added = new android.content.ContentValues();
            added.put(MediaStore.MediaColumns.DISPLAY_NAME, sample.getName());
            added.put(MediaStore.MediaColumns.MIME_TYPE, new DeviceFiles().type(sample));
            added.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/");
            Uri row = app.getContentResolver().insert(collection, added);
            if (row != null) {
                try (java.io.OutputStream out = app.getContentResolver().openOutputStream(row)) {
                    java.nio.file.Files.copy(sample.toPath(), out);
                }
                return row;
            }
        }
        throw new IllegalStateException("the device has no media store that takes " + sample.getName());
    }

    /** The copy of the file in the device's Download folder, named as the device's storage documents provider names it. */
    private static Uri storageDocument(Context app, File sample) throws Exception {
        File copy = deviceCopy(sample, Environment.DIRECTORY_DOWNLOADS);
        // the device's storage documents provider (DocumentsUI's), which DocumentsContract finds by its interface
        ProviderInfo storage = new ProviderInfo();
        storage.authority = "com.android.externalstorage.documents";
        if (DeviceFiles.FILES.isEmpty()) ShadowContentResolver.registerProviderInternal(storage.authority, new DeviceFiles());
        storage.packageName = "com.android.externalstorage";
        storage.name = "com.android.externalstorage.ExternalStorageProvider";
        storage.exported = true;
        storage.grantUriPermissions = true;
        shadowOf(app.getPackageManager()).addOrUpdateProvider(storage);
        ComponentName component = new ComponentName(storage.packageName, storage.name);
        if (shadowOf(app.getPackageManager()).getIntentFiltersForProvider(component).isEmpty()) {
            shadowOf(app.getPackageManager()).addIntentFilterForProvider(component, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        }
        Uri document = DocumentsContract.buildDocumentUri(storage.authority, "primary:" + Environment.DIRECTORY_DOWNLOADS + "/" + copy.getName());
        DeviceFiles.FILES.put(document, copy);
        return document;
    }

    /** What the device's storage documents provider serves of the files that the file step put there: their rows and content. */
    private static class DeviceFiles extends android.content.ContentProvider {
        static final Map<Uri, File> FILES = new java.util.HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            File file = FILES.get(uri);
            String[] columns = projection != null ? projection : new String[] {DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_SIZE};
            android.database.MatrixCursor rows = new android.database.MatrixCursor(columns);
            if (file == null) return rows;
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = file.getName(); break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[i] = getType(uri); break;
                    case MediaStore.MediaColumns.SIZE: row[i] = file.length(); break;
                    case DocumentsContract.Document.COLUMN_DOCUMENT_ID: row[i] = DocumentsContract.getDocumentId(uri); break;
                    default: row[i] = null;
                }
            }
            rows.addRow(row);
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return type(FILES.get(uri));
        }

        String type(File file) {
            String name = file == null ? "" : file.getName();
            String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
            return type != null ? type : name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "text/plain";
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            File file = FILES.get(uri);
            if (file == null) throw new java.io.FileNotFoundException(uri.toString());
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static File deviceCopy(File sample, String folder) throws java.io.IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File copy = new File(dir, sample.getName());
        java.nio.file.Files.copy(sample.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    private static void titles(Menu menu, StringBuilder out) {
        for (int i = 0; i < menu.size(); i++) {
            out.append(' ').append(menu.getItem(i).getItemId()).append('=').append(menu.getItem(i).getTitle());
            if (menu.getItem(i).hasSubMenu()) titles(menu.getItem(i).getSubMenu(), out);
        }
    }

    /** The drawer item (sections' items included) whose title or id is the given text. */
    private static MenuItem drawerItem(Menu menu, String key) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (key.equalsIgnoreCase(String.valueOf(item.getTitle()).trim()) || key.equals(String.valueOf(item.getItemId()))) return item;
            MenuItem inner = item.hasSubMenu() ? drawerItem(item.getSubMenu(), key) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Runs what is due on the main thread, answers each permission prompt with "Allow" as a user would, and
     * follows each activity that the current one starts.
     */
    private void settle() throws InterruptedException {
        // a device draws a frame after each step, which starts what a view animates as its state changes (a box's tick)
        View shown = front();
        if (shown.getWidth() > 0 && shown.getHeight() > 0)
            shown.draw(new Canvas(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888)));
        // the app's own worker threads run in real time (the splash waits four seconds): stop after five quiet seconds
        for (int quiet = 0; quiet < 10; quiet++) {
            run(Duration.ofMillis(500));
            news();
            ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                System.out.println("allowed " + String.join(", ", asked.requestedPermissions));
                shadowOf(current.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                // as the system does when it hands the answer back, the request is no longer pending
                ReflectionHelpers.setField(current, "mHasCurrentPermissionsRequest", false);
                current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                quiet = -1;
                continue;
            }
            if (finishPageLoads(current.getWindow().getDecorView())) {
                quiet = -1;
                continue;
            }
            // as the system does, each service the app starts is created and handed its start
            Intent service = shadowOf(current.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                try {
                    Class<? extends android.app.Service> svc = Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class);
                    System.out.println("started service " + svc.getName());
                    Robolectric.buildService(svc, service).create().startCommand(0, ++startId);
                } catch (ClassNotFoundException e) {
                    System.out.println("started service " + service.getComponent().getClassName() + ", which is not in the build");
                }
                quiet = -1;
                continue;
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() == null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // an intent for another app (a player, a browser, a picker): no app of the device is started for it here
                Intent chosen = Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : null;
                System.out.println("the app asks another app for " + next.toInsecureString() + (chosen != null ? ", a chooser for " + chosen.toInsecureString() : ""));
                continue;
            }
            if (next == null || next.getComponent() == null) {
                if (uncover()) quiet = -1;
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("started " + cls.getName());
                open(Robolectric.buildActivity(cls, next).setup());
                quiet = -1;
            } catch (ClassNotFoundException e) {
                System.out.println("started " + next.getComponent().getClassName() + ", which is not in the build");
                return;
            }
        }
    }

    /**
     * Robolectric's WebView loads nothing: tells each web view's client that its page has loaded, as WebView does, and runs
     * each shown web view's page (its onload before onPageFinished, as on a device) and the app's later javascript: URLs
     * on it (PageEngine).
     */
    private boolean finishPageLoads(View v) {
        boolean any = false;
        if (v instanceof WebView) {
            WebView web = (WebView) v;
            Object page = shadowOf(web).getLastLoadedUrl();
            if (page == null) page = shadowOf(web).getLastLoadData();
            if (page == null) page = shadowOf(web).getLastLoadDataWithBaseURL();
            // a javascript: URL runs in the page that is there, as on a device: no page loads for it
            if (page instanceof String && ((String) page).startsWith("javascript:")) page = loaded.get(web);
            boolean started = page != null && page != loaded.get(web) && shadowOf(web).getWebViewClient() != null;
            String url = page instanceof String ? (String) page : "about:blank";
            if (started) {
                loaded.put(web, page);
                shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
            }
            if (web.isShown()) any = PageEngine.of(web).load();
            if (started) {
                shadowOf(web).getWebViewClient().onPageFinished(web, url);
                any = true;
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) any |= finishPageLoads(((ViewGroup) v).getChildAt(i));
        return any;
    }

    private void open(ActivityController<? extends Activity> c) {
        current = c.get();
        shown = c;
        opened.add(c);
    }

    /**
     * As the system does when the activity in front has finished (back pressed on it, or its own finish): it is stopped and
     * destroyed, and the one under it that has not finished comes back to the front, restarted if it was stopped.
     */
    private boolean uncover() {
        if (!current.isFinishing()) return false;
        int under = opened.size() - 2;
        while (under >= 0 && opened.get(under).get().isFinishing()) under--;
        if (under < 0) return false;
        ActivityController<? extends Activity> gone = shown;
        ActivityController<? extends Activity> back = opened.get(under);
        opened.subList(under + 1, opened.size()).clear();
        gone.pause();
        current = back.get();
        shown = back;
        System.out.println("back to " + current.getClass().getName());
        if (ReflectionHelpers.<Boolean>getField(current, "mStopped")) back.restart();
        if (!ReflectionHelpers.<Boolean>getField(current, "mResumed")) back.resume();
        gone.stop().destroy();
        return true;
    }

    /** The window in front: a dialog that is showing, else the current activity's. */
    private View front() {
        Dialog d = ShadowDialog.getLatestDialog();
        Context owner = d == null ? null : d.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        return d != null && d.isShowing() && owner == current ? d.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    private void show(String label) throws Exception {
        View root = front();
        System.out.println("== screen " + current.getClass().getSimpleName() + (root == current.getWindow().getDecorView() ? "" : " (dialog)")
                + " after " + label);
        print(root);
        check(root, root);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            root.draw(canvas);
            drawPages(root, canvas);
            File out = new File("target/screenshots/step-" + (shot++) + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream fo = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
            }
            System.out.println("screenshot " + out.getPath());
        }
    }

    /**
     * Robolectric's WebView draws no page: each shown web view's page's shown text is drawn over its area, on white; a web
     * view that wraps its content, which has no height here, gets the height that the text takes, as on a device.
     */
    private static void drawPages(View root, Canvas canvas) {
        List<WebView> webs = new ArrayList<>();
        findAll(root, WebView.class, webs);
        for (WebView web : webs) {
            String text = web.isShown() ? PageEngine.of(web).shownText() : "";
            if (text.isEmpty()) continue;
            int[] at = new int[2];
            int[] origin = new int[2];
            web.getLocationInWindow(at);
            root.getLocationInWindow(origin);
            float dp = web.getResources().getDisplayMetrics().density;
            int width = web.getWidth() > 0 ? web.getWidth() : root.getWidth() - (at[0] - origin[0]);
            android.text.TextPaint paint = new android.text.TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF212121);
            paint.setTextSize(12 * dp);
            android.text.StaticLayout lines = android.text.StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width - (int) (8 * dp))).build();
            int height = web.getHeight() > 0 ? web.getHeight() : lines.getHeight() + (int) (8 * dp);
            android.graphics.Rect area = new android.graphics.Rect();
            if (web.getHeight() > 0 && !web.getGlobalVisibleRect(area)) continue;
            canvas.save();
            if (web.getHeight() > 0) canvas.clipRect(area);
            canvas.translate(at[0] - origin[0], at[1] - origin[1]);
            canvas.clipRect(0, 0, width, height);
            canvas.drawColor(android.graphics.Color.WHITE);
            canvas.translate(4 * dp, 4 * dp);
            lines.draw(canvas);
            canvas.restore();
        }
    }

    private void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        String page = v instanceof WebView && v.isShown() ? PageEngine.of((WebView) v).shownText() : "";
        if (!page.isEmpty()) System.out.println("  [" + idName(v) + "] page: " + page.replaceAll("\\s*\\n\\s*", " | "));
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if ((t != null && t.length() > 0) || h != null)
                System.out.println("  [" + idName(v) + "] " + (t != null && t.length() > 0 ? t : "(" + h + ")") + place(v));
        } else if (v.getId() != View.NO_ID) {
            System.out.println("  [" + idName(v) + "] " + v.getClass().getSimpleName() + place(v));
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }

    /** Where the view lies in its window, and its size, in pixels. */
    private static String place(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return "  @" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight();
    }

    /**
     * Prints and keeps what a user can't see or reach on the screen: a control or a text that the screen shows (a text or
     * hint, a picture, a click) with no size, outside the window, or under another view that draws or takes touches over
     * its middle; a button with neither word nor picture; a text in the colour of what lies behind it. Views in a closed
     * drawer and those that a scrolling parent can bring into sight are not off the screen.
     */
    private void check(View root, View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getParent() instanceof DrawerLayout && ((ViewGroup) v.getParent()).indexOfChild(v) > 0 && !((DrawerLayout) v.getParent()).isDrawerOpen(v)) return;
        // the screen under an open drawer is not what the user looks at
        if (v.getParent() instanceof DrawerLayout && ((ViewGroup) v.getParent()).indexOfChild(v) == 0
                && (((DrawerLayout) v.getParent()).isDrawerOpen(android.view.Gravity.START) || ((DrawerLayout) v.getParent()).isDrawerOpen(android.view.Gravity.END))) return;
        CharSequence word = v instanceof TextView ? ((TextView) v).getText() : null;
        boolean text = word != null && word.toString().trim().length() > 0 || v instanceof EditText && ((TextView) v).getHint() != null;
        boolean picture = v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null;
        boolean control = v.isClickable() && !(v instanceof ViewGroup) || v instanceof android.widget.Spinner || v instanceof android.widget.CompoundButton;
        String fault = null;
        if (text || picture || control) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            android.graphics.Rect seen = new android.graphics.Rect();
            boolean scrolls = scrolled(v);
            if (v.getWidth() == 0 || v.getHeight() == 0) fault = "has no size (" + v.getWidth() + "x" + v.getHeight() + ")";
            else if (!scrolls && (at[0] + v.getWidth() <= 0 || at[1] + v.getHeight() <= 0 || at[0] >= root.getWidth() || at[1] >= root.getHeight()
                    || !v.getGlobalVisibleRect(seen) || seen.isEmpty())) fault = "is off the screen";
            else if (!scrolls && (seen.width() < v.getWidth() * 2 / 3 || seen.height() < v.getHeight() * 2 / 3)) fault = "is cut to " + seen.width() + "x" + seen.height();
            else if (control && !text && !picture && (v instanceof android.widget.Button && v.getBackground() == null
                    || v instanceof android.widget.ImageView && !plain(v.getBackground()))) fault = "has neither word nor picture";
            else if (v.getGlobalVisibleRect(seen)) {
                int[] origin = new int[2];
                root.getLocationInWindow(origin);
                float x = seen.exactCenterX() - origin[0], y = seen.exactCenterY() - origin[1];
                View over = control ? touched(root, x, y) : drawn(root, x, y);
                // a row that its list can still scroll up from under a floating view is one a user scrolls clear
                View list = scrolls ? scroller(v) : null;
                if (over != null && !related(over, v) && !(list != null && !related(over, list) && list.canScrollVertically(1)))
                    fault = (control ? "is not reached by a touch: " : "is covered by ") + idName(over) + place(over);
                else if (text && !(v instanceof EditText) && behind(v) != null && contrast(((TextView) v).getCurrentTextColor(), behind(v)) < 1.5) fault = "is in the colour of its background";
            }
        }
        if (fault != null) {
            String line = current.getClass().getSimpleName() + " [" + idName(v) + "]" + (text ? " " + (word.length() > 0 ? word : ((TextView) v).getHint()) : "") + place(v) + " " + fault;
            System.out.println("  fault: " + line);
            faults.add(line);
            return;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(root, ((ViewGroup) v).getChildAt(i));
    }

    /** Whether a background is a picture or a plain shape of the app's, not a platform button's frame with nothing in it. */
    private static boolean plain(android.graphics.drawable.Drawable d) {
        return d instanceof android.graphics.drawable.BitmapDrawable || d instanceof android.graphics.drawable.ColorDrawable
                || d instanceof android.graphics.drawable.GradientDrawable || d instanceof android.graphics.drawable.StateListDrawable;
    }

    /** Whether a parent of v scrolls, so that a user brings v into sight (a list, a scroll view, pages, a web page). */
    private static boolean scrolled(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof android.widget.ScrollView || p instanceof android.widget.HorizontalScrollView || p instanceof androidx.core.widget.NestedScrollView
                    || p instanceof android.widget.AbsListView || p instanceof androidx.recyclerview.widget.RecyclerView || p instanceof androidx.viewpager.widget.ViewPager
                    || p instanceof WebView) return true;
        }
        return false;
    }

    /** The nearest parent of v that scrolls up and down (a list or a scroll view), else v's window. */
    private static View scroller(View v) {
        View at = v;
        while (at.getParent() instanceof View) {
            at = (View) at.getParent();
            if (at instanceof android.widget.ScrollView || at instanceof androidx.core.widget.NestedScrollView
                    || at instanceof android.widget.AbsListView || at instanceof androidx.recyclerview.widget.RecyclerView) return at;
        }
        return at;
    }

    private static boolean related(View a, View b) {
        for (View at = a; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) if (at == b) return true;
        for (View at = b; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) if (at == a) return true;
        return false;
    }

    /** The children of g in the order a touch meets them: the one drawn last (the highest) first. */
    private static List<View> topFirst(ViewGroup g) {
        List<View> order = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) order.add(g.getChildAt(i));
        order.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
        java.util.Collections.reverse(order);
        return order;
    }

    private static boolean holds(View v, float x, float y) {
        if (v.getVisibility() != View.VISIBLE) return false;
        android.graphics.Rect at = new android.graphics.Rect();
        int[] origin = new int[2];
        v.getRootView().getLocationInWindow(origin);
        return v.getGlobalVisibleRect(at) && at.contains((int) x + origin[0], (int) y + origin[1]);
    }

    /** The view that a finger's touch at x, y of the window takes, as the window hands it down: the highest that takes clicks. */
    private static View touched(View v, float x, float y) {
        if (!holds(v, x, y)) return null;
        if (v instanceof ViewGroup) for (View child : topFirst((ViewGroup) v)) {
            View t = touched(child, x, y);
            if (t != null) return t;
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    /** The highest view that draws at x, y of the window: a background, a text or a picture. */
    private static View drawn(View v, float x, float y) {
        if (!holds(v, x, y)) return null;
        if (v instanceof ViewGroup) for (View child : topFirst((ViewGroup) v)) {
            View t = drawn(child, x, y);
            if (t != null) return t;
        }
        boolean draws = v.getBackground() != null && v.getBackground().getAlpha() > 0 && colour(v.getBackground()) != 0
                || v instanceof TextView && ((TextView) v).getText().length() > 0
                || v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null;
        return draws && v.getParent() instanceof View ? v : null;
    }

    /** The colour of a plain background (a colour or a shape's fill); -1 (white) where it is a picture or unknown. */
    private static int colour(android.graphics.drawable.Drawable d) {
        if (d instanceof android.graphics.drawable.ColorDrawable) return ((android.graphics.drawable.ColorDrawable) d).getColor();
        if (d instanceof android.graphics.drawable.GradientDrawable && ((android.graphics.drawable.GradientDrawable) d).getColor() != null)
            return ((android.graphics.drawable.GradientDrawable) d).getColor().getDefaultColor();
        return -1;
    }

    /**
     * The colour that lies behind v: its own plain background or the nearest parent's, else the window's (white); null
     * where the nearest background is a picture, whose colours are not known here.
     */
    private static Integer behind(View v) {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            android.graphics.drawable.Drawable d = at.getBackground();
            if (d == null || d.getAlpha() == 0) continue;
            if (!(d instanceof android.graphics.drawable.ColorDrawable || d instanceof android.graphics.drawable.GradientDrawable)) return null;
            if (android.graphics.Color.alpha(colour(d)) > 0x80) return colour(d);
        }
        return -1;
    }

    private static double contrast(int a, int b) {
        double la = luminance(a) + 0.05, lb = luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    private static double luminance(int c) {
        double[] rgb = {android.graphics.Color.red(c) / 255.0, android.graphics.Color.green(c) / 255.0, android.graphics.Color.blue(c) / 255.0};
        for (int i = 0; i < 3; i++) rgb[i] = rgb[i] <= 0.03928 ? rgb[i] / 12.92 : Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
        return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName();
        }
    }

    private static View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v)) || (v instanceof TextView && (key.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())
                || key.equalsIgnoreCase(String.valueOf(((TextView) v).getHint()).trim())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static <T> T findType(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = findType(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static <T> void findAll(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findAll(((ViewGroup) v).getChildAt(i), type, out);
    }

    private static View require(View v, String key) {
        if (v == null) throw new IllegalStateException("nothing named " + key + " on this screen");
        return v;
    }
}
