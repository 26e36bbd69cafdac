package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonParser;
import com.talbevel.app.bean.CentralUserData;
import com.talbevel.app.bean.DataResponse;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.UserCentralSeverAuthenticationService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.uilib.TalbevelTermsAndConditionsFragment;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.sync.task.CentralServerInfoSync;

/**
 * The state a teacher's login leaves (the LMS token and user id in the login preferences), and the state that
 * the login and a completed first sync leave behind the central licence check (afterFirstSync, the start's session step).
 */
final class TeacherSession {
    private TeacherSession() {
    }

    /** Logs the seed teacher in at the LMS replacement (when it is in the build) and stores the session. */
    static String login(Context context, String server) throws Exception {
        String token = "offline";
        if (server != null) {
            ApplicationConstantBase.SERVICE_URL = server;
            try (InputStream in = new URL(server + "/login/token.php?username=teacher&password=Teacher%232024").openStream()) {
                token = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("token").getAsString();
            }
        }
        context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).edit()
                .putString(ApplicationConstantBase.LOGIN_TOKEN, token)
                .putString(ApplicationConstantBase.LOGIN_USERID, "2").commit();
        ApplicationUtil.accessToken = token;
        ApplicationUtil.userId = "2";
        return token;
    }

    /**
     * The app's statics outlive a sync or a test in this JVM: starts as a new process would, with no
     * sync going and no licence refusal left for the next poll, the storage and the database opened afresh.
     */
    static void newProcess(Application app) {
        ApplicationUtil.shutDownSync(app);
        ApplicationConstantBase.LICENSE_FAIL = false;
        ApplicationConstantBase.isRegularSyc = false;
        ApplicationUtil.IS_FIRST = "no";
        DBAdapter.reinitializeStaticData();
        DBAdapter.reinitializeCache();
        ApplicationUtil.getFirstTimeInternalStoragePath(null, app);
    }

    /**
     * The state that the teacher's login and a completed first sync leave, as if the central licence
     * check had let them through: after a login that stored the teacher's user rows (the try's, or
     * BackgroundSupport.seedLogin's in a test), a new process logs in at the LMS replacement, the teacher
     * accepts the terms, and the app runs its own first sync, as its terms screen and background service
     * start it, with only the licence worker held back; once the sync has ended, the app starts again as a
     * new process, whose later syncs ask the licence check again. Returns whether the sync ended within the
     * given seconds.
     */
    static boolean afterFirstSync(Application app, String server, int seconds) throws Exception {
        newProcess(app);
        // and with none of the earlier screens subscribed to its sync events
        SyncEventManager.reinitialize(true, false);
        login(app, server);
        // the rest of what the login screen stores, which the app's sync asks the token with
        app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).edit()
                .putString(ApplicationConstantBase.LOGIN_FIRSTNAME, "Tara")
                .putString(ApplicationConstantBase.LOGIN_LASTNAME, "Teacher")
                .putString(ApplicationConstantBase.LOGIN_USERNAME, "teacher")
                .putString(ApplicationConstantBase.LOGIN_PASSWORD, "Teacher#2024")
                .putBoolean(ApplicationConstantBase.ALTERNATE_LOGIN_OFFICE, true).commit();
        // as Home loads them from there at its start
        ApplicationUtil.userName = "teacher";
        ApplicationUtil.password = "Teacher#2024";
        ApplicationUtil.ALTERNATE_LOGIN = true;
        // and the module labels that it sets at its start (setApplicationLevelModuleLabel), when no Home has yet in this
        // JVM: the sync's notices read them (a survey's threw without them, and the survey's user row was never stored)
        if (ModuleLabelSingleton.getModuleLabelHashMap() == null) {
            new UserEntity().loadJSONFromAsset(app);
        }
        DBAdapter.getInstance(app).openDatabase(app);
        // the teacher accepts the terms on the screen that follows the first-login profile, as its accept button stores it
        app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).edit().putBoolean(ApplicationConstantBase.AGREEMENT_DONE_SET, true).commit();
        new TalbevelTermsAndConditionsFragment().updateDataInDB();
        waitFor(() -> "1".equals(config("is_terms_and_condition_accepted")), 10);
        SyncManager.getInstance();
        AtomicBoolean ended = new AtomicBoolean();
        holdBackLicenceCheck(ended);
        // the first sync as the terms screen asks the background service for it (TalbevelTermsAndConditionsFragment.updateTheData)
        // and as the service starts it (BGNotificationService.runSyncOnStart)
        ApplicationConstantBase.isRegularSyc = true;
        ApplicationConstantBase.COURSE_SYNC_FLAG = true;
        ApplicationUtil.IS_FIRST = "yes";
        SyncEventManager.getInstance().fireEventSyncStarted(ApplicationConstantBase.MANUAL_SYNC_FLAG, app);
        waitFor(ended::get, seconds);
        SyncEventManager.reinitialize(true, false);
        newProcess(app);
        return ended.get();
    }

    /**
     * Home of a test that starts where a try's session step does: the teacher's user rows, the launcher as the
     * try's login leaves it, afterFirstSync against the LMS replacement at the given server, then the launcher again.
     */
    static Home startFromSession(Application app, String server) throws Exception {
        BackgroundSupport.seedLogin(app, server);
        // and the institution's details that the login screen has the central server's authentication worker store
        // (its labels and menu), as the try's login does
        DataResponse central = new DataResponse();
        central.setData(new CentralUserData());
        central.getData().setLoginType("username");
        central.getData().setUserName("teacher");
        INetworkService auth = SyncManager.getInstance().createService(UserCentralSeverAuthenticationService.class);
        auth.setContext(app);
        auth.setEntityDTO(central);
        auth.setInput();
        SyncEventManager.getInstance().fireEventStartNetwork(auth);
        waitFor(() -> !DBAdapter.getInstance(app).getListFromQuery("SELECT label_key FROM module_label", new String[0]).isEmpty(), 20);
        StartAndLoginTest.startHome(app);
        assertTrue("the session's sync ended", afterFirstSync(app, server, 60));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the first launcher's screens started
        }
        return StartAndLoginTest.startHome(app);
    }

    private static String config(String key) {
        try {
            return new UserEntity().getConfigurationInfo(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Hands every network start of this sync's event manager on to the app's sync manager but the central
     * licence worker's, and notes when the sync ends. The next sync has a new event manager, with the check.
     */
    private static void holdBackLicenceCheck(AtomicBoolean ended) {
        SyncEventManager events = SyncEventManager.getInstance();
        List<ISyncNetworkSubscriber> network = ReflectionHelpers.getField(events, "networkSubscribers");
        SyncManager manager = SyncManager.getInstance();
        network.set(network.indexOf(manager), (ISyncNetworkSubscriber) Proxy.newProxyInstance(TeacherSession.class.getClassLoader(),
                new Class<?>[]{ISyncNetworkSubscriber.class}, (proxy, method, args) -> {
                    if (args != null && args[0] instanceof CentralServerInfoSync && method.getName().equals("startNetworkHit")) {
                        return null;
                    }
                    try {
                        return method.invoke(manager, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
        events.addSyncSubscriber((ISyncSubscriber) Proxy.newProxyInstance(TeacherSession.class.getClassLoader(),
                new Class<?>[]{ISyncSubscriber.class}, (proxy, method, args) -> {
                    if (method.getName().equals("equals")) return proxy == args[0];
                    if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    if (method.getName().equals("toString")) return "the session's sync end";
                    if (method.getName().equals("syncSucceed") || method.getName().equals("syncInteruppted")) ended.set(true);
                    return null;
                }));
    }
}
