package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParser;
import com.talbevel.app.bean.CentralUserData;
import com.talbevel.app.bean.DataResponse;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelMainActivity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.SyncNetworkBaseActivity;
import com.talbevel.app.sync.syncmanager.UserCentralSeverAuthenticationService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.uilib.TalbevelTermsAndConditionsFragment;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import app.activity.SyncNotificationManager;
import app.sync.task.CentralServerInfoSync;

/**
 * The state a teacher's login leaves (the LMS token and user id in the login preferences), and the state that
 * the login and a completed first sync leave behind the central licence check (afterFirstSync, the start's session step).
 */
final class TeacherSession {
    /** The sync event manager whose network starts the session holds back the licence worker's from. */
    private static SyncEventManager held;
    /** Whether the licence worker has been held back since the login screen's Login was tapped. */
    private static final AtomicBoolean asked = new AtomicBoolean();
    /** The sync notification managers of the sessions' processes, whose high-frequency passes the next session cancels. */
    private static final List<SyncNotificationManager> notifiers = new ArrayList<>();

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
        // and with none of the old process's services listed as running
        SyncNetworkBaseActivity.clearService();
        ApplicationConstantBase.LICENSE_FAIL = false;
        // and no course list shown yet, which counts a course as published (CourseListAdapter2)
        ApplicationConstantBase.ESP_AT_LEAST_ONE_PUBLISH = false;
        // and the course list's first course picked (a course tapped in an earlier test picked another)
        ApplicationUtil.currentCourseUserPosition = 0;
        ApplicationConstantBase.isRegularSyc = false;
        ApplicationUtil.IS_FIRST = "no";
        DBAdapter.reinitializeStaticData();
        DBAdapter.reinitializeCache();
        // and with no entity of an earlier database still marked as being sent
        com.talbevel.app.bean.SendingListManager.getInstance().resetSendingList();
        // and with no course flags of an earlier sync's chat room lists (AppLogger's): with the old ones all set, the first
        // course's list started the chat post sync before the other courses' rooms were stored, and their posts were
        // stored with no course
        ReflectionHelpers.setStaticField(com.talbevel.app.bean.AppLogger.class, "instance", null);
        ApplicationUtil.getFirstTimeInternalStoragePath(null, app);
    }

    /**
     * The state that the teacher's login and a completed first sync leave, as if the central licence
     * check had let them through: after a login that stored the teacher's user rows (the try's, or
     * BackgroundSupport.seedLogin's in a test), a new process logs in on its login screen (logIn), the teacher
     * accepts the terms, and the app runs its own first sync, as its terms screen and background service
     * start it, with only the licence worker held back; once the sync has ended, the app starts again as a
     * new process, whose later syncs ask the licence check again. Returns whether the sync ended within the
     * given seconds.
     */
    static boolean afterFirstSync(Application app, String server, int seconds) throws Exception {
        newProcess(app);
        // and with no high-frequency pass of an earlier process armed (SyncNotificationManager's, a minute after a sync's end):
        // the managers that held them were dropped (an earlier session's end replaces its event manager), so the current one's
        // alone missed them; one that ran into the session's sync replaced its list of running services, and the sync ended too
        // soon or never. The pass that this sync arms goes on, as in the app.
        notifiers.add(SyncNotificationManager.instance);
        for (SyncNotificationManager notifier : notifiers) {
            Timer pass = notifier == null ? null : ReflectionHelpers.getField(notifier, "highSyncTimer");
            if (pass != null) {
                pass.cancel();
            }
        }
        notifiers.clear();
        // and with none of the earlier screens subscribed to its sync events
        SyncEventManager.reinitialize(true, false);
        SyncManager.getInstance();
        AtomicBoolean ended = new AtomicBoolean();
        holdBackLicenceCheck(ended);
        logIn(app);
        // and the module labels that Home sets at its start (setApplicationLevelModuleLabel), when no Home has yet in this
        // JVM: the sync's notices read them (a survey's threw without them, and the survey's user row was never stored)
        if (ModuleLabelSingleton.getModuleLabelHashMap() == null) {
            new UserEntity().loadJSONFromAsset(app);
        }
        DBAdapter.getInstance(app).openDatabase(app);
        if (ApplicationConstantBase.BUILD_CONFIG != 1 && "0".equals(config("is_terms_and_condition_accepted"))) {
            // the teacher accepts the terms on the screen that this build's launcher opens while they are not accepted, as
            // after the try's login (Home's checkEmailAgreementDone): the box ticked and Accept tapped, whose listener stores
            // the agreement and marks them accepted (updateDataInDB)
            Home home = StartAndLoginTest.startHome(app);
            waitFor(() -> StartAndLoginTest.screen(home) instanceof TalbevelTermsAndConditionsFragment && StartAndLoginTest.screen(home).isResumed(), 20);
            Fragment terms = StartAndLoginTest.screen(home);
            assertTrue("the launcher opened the terms", terms instanceof TalbevelTermsAndConditionsFragment);
            StartAndLoginTest.tap(terms.getView().findViewById(R.id.checkbox));
            StartAndLoginTest.tap(terms.getView().findViewById(R.id.accept_button));
            waitFor(() -> "1".equals(config("is_terms_and_condition_accepted")), 10);
        }
        if (SyncEventManager.getInstance() != held) {
            // the login's screens started a new sync event manager: the sync's starts go through that one
            holdBackLicenceCheck(ended);
        }
        ended.set(false);
        for (int attempt = 0; attempt < 2 && !ended.get(); attempt++) {
            if (attempt > 0) {
                // a sync whose end was not heard, stalled with no service running or past the given seconds (both seen
                // under load): the app syncs again, as at its next start, with no service listed as running
                ApplicationUtil.shutDownSync(app);
                SyncNetworkBaseActivity.clearService();
                SyncEventManager.reinitialize(true, false);
                SyncManager.getInstance();
                holdBackLicenceCheck(ended);
            }
            // the first sync as the terms screen asks the background service for it (TalbevelTermsAndConditionsFragment.updateTheData)
            // and as the service starts it (BGNotificationService.runSyncOnStart): with the token and the names that the app
            // loads from the login's preferences (its process, launcher and login screen start with setTeacherStudentData)
            // and the user id that the service takes from the database
            ApplicationUtil.setTeacherStudentData(app);
            ApplicationUtil.userId = new UserEntity().getUserIdFromDB();
            ApplicationConstantBase.isRegularSyc = true;
            ApplicationConstantBase.COURSE_SYNC_FLAG = true;
            ApplicationUtil.IS_FIRST = "yes";
            notifiers.add(SyncNotificationManager.instance);
            SyncEventManager.getInstance().fireEventSyncStarted(ApplicationConstantBase.MANUAL_SYNC_FLAG, app);
            long[] idleSince = {0};
            waitFor(() -> ended.get() || stalled(idleSince), seconds);
            if (!ended.get()) {
                // what a sync that did not end still ran, to pin the cause of an end not heard
                System.out.println("the session's sync did not end; its event manager is the one held: " + (SyncEventManager.getInstance() == held)
                        + "; running services: " + SyncNetworkBaseActivity.totalServiceNameList);
                for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                    for (StackTraceElement at : thread.getValue()) {
                        if (at.getClassName().startsWith("com.talbevel") || at.getClassName().startsWith("app.")) System.out.println("    " + thread.getKey().getName() + " at " + at);
                    }
                }
            }
        }
        // and its list of running services is empty: an end heard while services of this run still go is another run's
        waitFor(() -> SyncNetworkBaseActivity.totalServiceNameList == null || SyncNetworkBaseActivity.totalServiceNameList.isEmpty(), 30);
        notifiers.add(SyncNotificationManager.instance);
        SyncEventManager.reinitialize(true, false);
        newProcess(app);
        // what the login's screens started ends with their process
        while (shadowOf(app).getNextStartedService() != null) {
            // nothing more
        }
        return ended.get();
    }

    /**
     * The teacher logs in on the new process's login screen with the app's own login code, the user name and password
     * typed and the Login button tapped: in this build the screen that the launcher opens after the logout of the try's
     * refused first sync (where a login is still stored, as in a test, the session opens it as that logout does,
     * SyncNotifier's loginHandler), in the ESP build (BUILD_CONFIG 1) the ESP login that the intro's Login button opens (the
     * phone number, or in the e-mail login variant, EMAIL_LOGIN 0, the e-mail address). For a teacher whom the licence check
     * refused, the Login button's branch asks the check (TalbevelLoginScreenFragment.loginToUser and
     * TalbevelMainActivity.LoginToUser, "LicenseFail"), which the session holds back as in the sync; the login then goes on
     * as the screen's other branches for a stored user do, with its login at the LMS (CheckUserLoginValidation:
     * WebServiceImpl.login, then the token, the login preferences and the user rows).
     */
    private static void logIn(Application app) throws Exception {
        boolean esp = ApplicationConstantBase.BUILD_CONFIG == 1;
        Class<?> login = esp ? TalbevelMainActivity.class : TalbevelLoginScreenFragment.class;
        boolean loggedOut = app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).getString(ApplicationConstantBase.LOGIN_TOKEN, "").isEmpty();
        Home home = StartAndLoginTest.startHome(app);
        if (loggedOut) {
            waitFor(() -> login.isInstance(StartAndLoginTest.screen(home)), 30);
        }
        // the launcher's own start may open its first screen over the login screen opened here: open it again then
        for (int i = 0; i < 3 && !(login.isInstance(StartAndLoginTest.screen(home)) && StartAndLoginTest.screen(home).isResumed()); i++) {
            waitFor(() -> StartAndLoginTest.screen(home) != null && StartAndLoginTest.screen(home).isResumed(), 10);
            if (!login.isInstance(StartAndLoginTest.screen(home))) {
                if (esp) {
                    ApplicationUtil.openClass(TalbevelMainActivity.newInstance(TalbevelMainActivity.class.getName(), null), home);
                } else {
                    ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelLoginScreenFragment", null);
                }
            }
            waitFor(() -> login.isInstance(StartAndLoginTest.screen(home)) && StartAndLoginTest.screen(home).isResumed(), 10);
        }
        Fragment screen = StartAndLoginTest.screen(home);
        assertTrue("the login screen shows, not " + screen, login.isInstance(screen));
        boolean email = esp && ApplicationConstantBase.EMAIL_LOGIN == 0;
        String name = email ? "teacher@demoinstitute.test" : esp ? "5550100" : "teacher";
        ((EditText) screen.getView().findViewById(email ? R.id.emailTxt : esp ? R.id.unameTxt : R.id.loginUser)).setText(name);
        ((EditText) screen.getView().findViewById(esp ? R.id.passwordTxt : R.id.loginPasssword)).setText("Teacher#2024");
        // the screens ask the check for a teacher whose stored password is the refusal's mark; a sync of the process may ask it too
        boolean refused = BackgroundSupport.value("SELECT count(*) FROM user WHERE password = ?", "#talbeVel@LicenseFail!6t3u").equals("1");
        asked.set(false);
        StartAndLoginTest.tap(screen.getView().findViewById(esp ? R.id.login_gobtn : R.id.btn_login));
        waitFor(() -> StartAndLoginTest.screen(home) != screen || refused && asked.get(), 20);
        if (refused && asked.get()) {
            // the screen waits on the check held back: its login goes on as the screen's other branches for a stored user do
            new Thread(() -> ReflectionHelpers.callInstanceMethod(screen, "CheckUserLoginValidation", ClassParameter.from(String.class, name))).start();
        }
        waitFor(() -> StartAndLoginTest.screen(home) != screen, 40);
        assertTrue("the login screen logged the teacher in", StartAndLoginTest.screen(home) != screen);
        // a login that the check had let through leaves one row of the teacher; this second login, for a stored user
        // (isUserUpdated), adds a row of its own, so the earlier process's goes (the ESP course list joins user: two rows
        // listed each course twice)
        DBAdapter.getDatabase().delete("user", "id NOT IN (SELECT max(id) FROM user GROUP BY user_server_id)", null);
    }

    /**
     * The process's upload pass (HighFrequencySyncTask.run) and the lists that its uploads ask for end before the next process
     * starts: late under load, they listed their services in the new process's running list, whose sync then never ended.
     */
    static void afterUploadPass() throws InterruptedException {
        waitFor(() -> SyncNetworkBaseActivity.totalServiceNameList == null || SyncNetworkBaseActivity.totalServiceNameList.isEmpty(), 60);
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
        assertTrue("the session's sync ended", afterFirstSync(app, server, 300));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the first launcher's screens started
        }
        return StartAndLoginTest.startHome(app);
    }

    /** Whether no sync service has run for 30 seconds on end, as the first call noted in idleSince. */
    private static boolean stalled(long[] idleSince) {
        if (SyncNetworkBaseActivity.totalServiceNameList != null && !SyncNetworkBaseActivity.totalServiceNameList.isEmpty()) {
            idleSince[0] = 0;
        } else if (idleSince[0] == 0) {
            idleSince[0] = System.currentTimeMillis();
        }
        return idleSince[0] != 0 && System.currentTimeMillis() - idleSince[0] > 30_000;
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
        // a sync manager that a background thread made while the event manager was replaced is subscribed to the earlier
        // one (seen once under load): both start afresh
        for (int i = 0; i < 5 && network.indexOf(manager) < 0; i++) {
            SyncEventManager.reinitialize(true, false);
            events = SyncEventManager.getInstance();
            network = ReflectionHelpers.getField(events, "networkSubscribers");
            manager = SyncManager.getInstance();
        }
        held = events;
        SyncManager subscribed = manager;
        network.set(network.indexOf(manager), (ISyncNetworkSubscriber) Proxy.newProxyInstance(TeacherSession.class.getClassLoader(),
                new Class<?>[]{ISyncNetworkSubscriber.class}, (proxy, method, args) -> {
                    if (args != null && args[0] instanceof CentralServerInfoSync && method.getName().equals("startNetworkHit")) {
                        asked.set(true);
                        return null;
                    }
                    try {
                        return method.invoke(subscribed, args);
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
