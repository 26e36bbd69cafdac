package com.talbevel.teacher.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Starts the app under Robolectric as a device would: the LMS replacement of stubs/ on 127.0.0.1 with the app's
 * server setting pointed at it, the Application class of the manifest, then the MAIN/LAUNCHER activity and each
 * activity it starts. Prints the texts on the screen and writes a PNG after the start and after each step.
 * Steps (system property "steps", separated by ';'): tap:ID-or-text, type:ID=text, drawer:item title, back, wait:seconds,
 * session (the teacher's login state stored, then the launcher again).
 * Not matched by Surefire's default includes: run it through the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private Activity current;
    private ShadowActivity.PermissionsRequest answered;
    private int shot;
    private int startId;
    private String server;
    private Intent launch;
    private Class<? extends Activity> launcher;
    private final Map<WebView, Object> loaded = new WeakHashMap<>();

    public static void main(String[] args) {
        if (args.length > 0 && System.getProperty("steps") == null) System.setProperty("steps", String.join(";", args));
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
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
        open(Robolectric.buildActivity(cls, main).setup());
        settle();
        show("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            try {
                perform(step);
            } catch (RuntimeException e) {
                System.out.println("step failed: " + e);
            }
            settle();
            show(step);
        }
        LmsSupport.stop();
    }

    private void perform(String step) {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        View root = front();
        switch (verb) {
            case "tap":
                require(find(root, arg), arg).performClick();
                break;
            case "type":
                View field = require(find(root, arg.substring(0, arg.indexOf('='))), arg);
                ((EditText) field).setText(arg.substring(arg.indexOf('=') + 1));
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
                // check let them through (its worker held back), then the launcher again as a new process
                try {
                    if (!TeacherSession.afterFirstSync(current.getApplication(), server, 120)) System.out.println("the session's sync did not end");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                open(Robolectric.buildActivity(launcher, launch).setup());
                break;
            case "back":
                current.onBackPressed();
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(arg)));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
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
        // the app's own worker threads run in real time (the splash waits four seconds): stop after five quiet seconds
        for (int quiet = 0; quiet < 10; quiet++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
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
            if (next == null || next.getComponent() == null) continue;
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

    /** Robolectric's WebView loads nothing: tells each web view's client that its page has loaded, as WebView does. */
    private boolean finishPageLoads(View v) {
        boolean any = false;
        if (v instanceof WebView) {
            WebView web = (WebView) v;
            Object page = shadowOf(web).getLastLoadedUrl();
            if (page == null) page = shadowOf(web).getLastLoadData();
            if (page == null) page = shadowOf(web).getLastLoadDataWithBaseURL();
            if (page != null && page != loaded.get(web) && shadowOf(web).getWebViewClient() != null) {
                loaded.put(web, page);
                String url = page instanceof String ? (String) page : "about:blank";
                shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
                shadowOf(web).getWebViewClient().onPageFinished(web, url);
                any = true;
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) any |= finishPageLoads(((ViewGroup) v).getChildAt(i));
        return any;
    }

    private void open(ActivityController<? extends Activity> c) {
        current = c.get();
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
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File out = new File("target/screenshots/step-" + (shot++) + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream fo = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
            }
            System.out.println("screenshot " + out.getPath());
        }
    }

    private void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if ((t != null && t.length() > 0) || h != null)
                System.out.println("  [" + idName(v) + "] " + (t != null && t.length() > 0 ? t : "(" + h + ")"));
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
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
        if (key.equals(idName(v)) || (v instanceof TextView && key.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim()))) {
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
