package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.CourseSeed.store;
import static com.talbevel.teacher.ui.StartAndLoginTest.dialogText;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.startHome;
import static com.talbevel.teacher.ui.StartAndLoginTest.tappable;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.microsoft.identity.client.exception.MsalClientException;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelAppRegistrationActivity;
import com.talbevel.app.uilib.TalbevelCentralAuthenticationFragment;
import com.talbevel.app.uilib.TalbevelForgotPassword;
import com.talbevel.app.uilib.TalbevelMainActivity;
import com.talbevel.app.uilib.TalbevelProfileEdit;
import com.talbevel.app.uilib.TalbevelSignUpVerificationFragment;
import com.talbevel.app.uilib.TalbevelTermsAndConditionsFragment;
import com.talbevel.app.uilib.TalbevelWelcomeFragment;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/** The other login screens, sign-up, forgotten password, central look-up, terms, welcome, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginVariantsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void standardBuild() throws Exception {
        // the last screen goes, as when the teacher leaves the app: it stops answering the next test's workers
        Home last = ApplicationUtil.getHomeInstance();
        if (last != null && screen(last) != null) last.getSupportFragmentManager().beginTransaction().remove(screen(last)).commitNowAllowingStateLoss();
        ApplicationConstantBase.BUILD_CONFIG = 0;
        ApplicationConstantBase.EMAIL_LOGIN = 1;
        LmsSupport.stop();
    }

    // the ESP build's intro slider leads to the teacher sign-up; the form's own checks, then
    // the LMS registers the teacher and the thank-you page asks it to send the mail again.
    @Test
    public void introSliderSignsATeacherUp() throws Exception {
        ApplicationConstantBase.SERVICE_URL = LmsSupport.startAndPoint(app);
        Home home = startSignUp();
        View form = screen(home).getView();
        tap(form.findViewById(R.id.esp_signupbtn));
        assertEquals(home.getString(R.string.firstname_empty), String.valueOf(((EditText) form.findViewById(R.id.esp_first_name)).getError()));
        fill(form, "nia.nova");
        tap(form.findViewById(R.id.esp_signupbtn));
        assertEquals(home.getString(R.string.mail_valid_error), String.valueOf(((EditText) form.findViewById(R.id.esp_email)).getError()));

        fill(form, "nia@school.test");
        form.findViewById(R.id.esp_checkbox).performClick();
        tap(form.findViewById(R.id.esp_signupbtn));
        waitFor(() -> screen(home) instanceof TalbevelThankyouAndCoursePayment, 15);
        assertTrue(errors(form) + dialogText(), screen(home) instanceof TalbevelThankyouAndCoursePayment);
        Map<String, Object> user = store().userByLogin("nia@school.test");
        assertEquals("Nia", user.get("firstname"));
        assertEquals("teacher", user.get("role"));

        WebView page = screen(home).getView().findViewById(R.id.terms_and_condition_webView);
        String url = shadowOf(page).getLastLoadedUrl(); // the shipped page, whose button calls the bridge's resend
        try (java.io.InputStream in = home.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(url, new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("TalbevelTermsAndConditionsFragment.resend()"));
        }
        Object bridge = shadowOf(page).getJavascriptInterface("TalbevelTermsAndConditionsFragment");
        int mails = store().list("outbox", "to", "nia@school.test").size();
        bridge.getClass().getMethod("resend").invoke(bridge);
        String resent = "A verification email has been resent to your registered email.";
        waitFor(() -> resent.equals(dialogText()), 10); // the page's own answer ends the resend
        assertEquals(resent, dialogText());
        assertEquals(mails + 1, store().list("outbox", "to", "nia@school.test").size());
    }

    // the thank-you page's resend of an address that the LMS does not know (its status 0) ends the
    // sending dialog with the page's failure alert
    @Test
    public void thankYouResendThatTheLmsRefusesTellsTheTeacher() throws Exception {
        ApplicationConstantBase.SERVICE_URL = LmsSupport.startAndPoint(app);
        Home home = startSlider();
        Bundle parameters = new Bundle();
        parameters.putString("mail", "nobody@school.test");
        ApplicationUtil.openClass(TalbevelThankyouAndCoursePayment.newInstance("From_login", parameters), home);
        waitFor(() -> screen(home) instanceof TalbevelThankyouAndCoursePayment && screen(home).getView() != null, 10);
        WebView page = screen(home).getView().findViewById(R.id.terms_and_condition_webView);
        Object bridge = shadowOf(page).getJavascriptInterface("TalbevelTermsAndConditionsFragment");
        bridge.getClass().getMethod("resend").invoke(bridge);
        String failed = "We are encountring some technical issue";
        waitFor(() -> failed.equals(dialogText()), 10);
        // the sync event manager outlives this page and takes one subscriber a screen class: it is gone, as in a new app process
        SyncEventManager.getInstance().removeWorkerSubscriber((TalbevelThankyouAndCoursePayment) screen(home));
        assertEquals(failed, dialogText());
    }

    // the thank-you page, left by Back, is no longer held by the sync's worker events (held, it kept a page opened after
    // it from subscribing, one subscriber a class, so that page's resend never got its answer)
    @Test
    public void leftThankYouPageIsNoLongerHeldBySyncEvents() throws Exception {
        Home home = startSlider();
        SyncEventManager.getInstance().removeWorkerSubscriber(new TalbevelThankyouAndCoursePayment()); // one left by an earlier test counts as this one
        ApplicationUtil.openClass(TalbevelThankyouAndCoursePayment.newInstance("From_login", new Bundle()), home);
        waitFor(() -> screen(home) instanceof TalbevelThankyouAndCoursePayment && screen(home).getView() != null, 10);
        Object page = screen(home);
        List<?> held = org.robolectric.util.ReflectionHelpers.getField(SyncEventManager.getInstance(), "workerSubscribers");
        assertTrue(held.contains(page));
        home.getSupportFragmentManager().popBackStackImmediate();
        assertFalse(held.contains(page));
    }

    // the intro slider pages through its seven slides to the last (each page reads its text and heading by its index)
    @Test
    public void introSliderPagesToItsLastSlide() throws Exception {
        startSlider();
        androidx.viewpager.widget.ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.view_pager_home);
        for (int i = 1; i < pager.getAdapter().getCount(); i++) pager.setCurrentItem(i);
        assertEquals(6, pager.getCurrentItem());
    }

    // each referral entry after Friend asks for the Other text, and is the Other entry
    @Test
    public void referralEntriesAreTheOnesTheFormTellsApart() throws Exception {
        ApplicationConstantBase.SERVICE_URL = LmsSupport.startAndPoint(app);
        View form = screen(startSignUp()).getView();
        Spinner refer = form.findViewById(R.id.esp_refferspinner);
        EditText other = form.findViewById(R.id.textviewoffer_other);
        for (int i = 2; i < refer.getCount(); i++) {
            choose(refer, i);
            assertEquals(View.VISIBLE, other.getVisibility());
            assertEquals(String.valueOf(other.getHint()), refer.getSelectedItem());
        }
    }

    // an e-mail the LMS already knows is marked on the e-mail field.
    @Test
    public void signUpWithAKnownEmailIsRefused() throws Exception {
        ApplicationConstantBase.SERVICE_URL = LmsSupport.startAndPoint(app);
        Map<String, Object> known = new LinkedHashMap<>();
        known.put("username", "tara@school.test");
        known.put("email", "tara@school.test");
        store().put("users", known);
        Home home = startSignUp();
        View form = screen(home).getView();
        EditText email = form.findViewById(R.id.esp_email);
        fill(form, "tara@school.test");
        tap(form.findViewById(R.id.esp_signupbtn));
        assertEquals(home.getString(R.string.checkbox_notchecked), dialogText());
        form.findViewById(R.id.esp_checkbox).performClick();
        tap(form.findViewById(R.id.esp_signupbtn));
        waitFor(() -> email.getError() != null, 15);
        assertEquals("Email address already exist", String.valueOf(email.getError()));
    }

    // in the ESP build (BUILD_CONFIG 1, as -DBUILD_CONFIG=1 sets it) the intro slider's Login opens the ESP login,
    // which refuses blank fields with its own message, then signs the teacher in by phone number and opens the course list.
    @Test
    public void espLoginSignsTheTeacherInByPhone() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 1;
        LmsSupport.startAndPoint(app); // points the ESP build's server here
        Home home = startSlider();
        ShadowDialog.getLatestDialog().findViewById(R.id.talbevel_login_button).performClick();
        waitFor(() -> screen(home) instanceof TalbevelMainActivity && screen(home).getView() != null, 10);
        View view = screen(home).getView();
        tap(view.findViewById(R.id.login_gobtn));
        assertEquals(home.getString(R.string.toastbothblank_mainActivity), dialogText());
        ((EditText) view.findViewById(R.id.unameTxt)).setText("5550100"); // the seeded teacher's number, after the country code
        ((EditText) view.findViewById(R.id.passwordTxt)).setText("Teacher#2024");
        tap(view.findViewById(R.id.login_gobtn));
        waitFor(() -> screen(home) instanceof TalbevelCourseListActivity, 30);
        assertTrue(screen(home) + " / " + dialogText(), screen(home) instanceof TalbevelCourseListActivity);
        assertEquals("2", store().userForToken(app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0)
                .getString(ApplicationConstantBase.LOGIN_TOKEN, "")).get("id"));
    }

    // the Edcoach and group teacher logins (the screens Home routes the kids-teacher builds to)
    // check their fields like the standard one; the kid teacher login signs in through Office 365 only.
    @Test
    public void teacherVariantLoginsCheckBeforeSigningIn() throws Exception {
        Home home = startHome(app);
        for (String name : new String[] {"TalbevelEdcoachTeacherLoginFragment", "TalbevelGroupTeacherLoginFragment"}) {
            ApplicationUtil.openTeacherStudentNavigationFragment(home, name, null);
            waitFor(() -> screen(home) != null && screen(home).getClass().getSimpleName().equals(name) && screen(home).getView() != null, 10);
            View view = screen(home).getView();
            TextView warning = view.findViewById(R.id.warningMessage);
            view.findViewById(R.id.btn_login).performClick();
            assertEquals(name, home.getString(R.string.toastOne_mainActivity), warning.getText().toString());
            ((EditText) view.findViewById(R.id.loginUser)).setText("teacher");
            view.findViewById(R.id.btn_login).performClick();
            assertEquals(name, home.getString(R.string.toastTwo_mainActivity), warning.getText().toString());
        }
        // offline, its sign-in says so; online, MSAL cannot reach Microsoft here and the screen's
        // own failure handling leaves the teacher on it, logged out.
        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelTeacherKidLoginScreenFragment", null);
        waitFor(() -> screen(home) instanceof TalbevelTeacherKidLoginScreenFragment && screen(home).getView() != null, 10);
        View signIn = screen(home).getView().findViewById(R.id.callGraph);
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        signIn.performClick();
        assertEquals(ApplicationConstantBase.INTERNET_CONNECTION_STRING, ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        signIn.performClick();
        String failed = "Authentication failed: " + MsalClientException.class.getName();
        waitFor(() -> ShadowLog.getLogsForTag("TalbevelTeacherKidLoginScreenFragment").stream().anyMatch(l -> l.msg.startsWith(failed)), 15);
        assertTrue(ShadowLog.getLogsForTag("TalbevelTeacherKidLoginScreenFragment").stream().anyMatch(l -> l.msg.startsWith(failed)));
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelTeacherKidLoginScreenFragment);
        assertEquals("", app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).getString(ApplicationConstantBase.LOGIN_TOKEN, ""));
    }

    // "Forgot password" on the login screen; an empty field and an unknown e-mail show the
    // screen's messages, a known e-mail makes the LMS send the reset mail.
    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        Home home = startHome(app);
        waitFor(() -> screen(home) instanceof TalbevelLoginScreenFragment && screen(home).getView() != null, 10);
        tappable(screen(home).getView(), R.id.forgotpassword).performClick();
        waitFor(() -> screen(home) instanceof TalbevelForgotPassword && screen(home).getView() != null, 10);
        View view = screen(home).getView();
        view.findViewById(R.id.DoneBtnLinear).performClick();
        assertEquals(home.getString(R.string.FORGET_PWD_EMPTY_ERROR), dialogText());

        view.findViewById(R.id.email).performClick();
        ((EditText) view.findViewById(R.id.userValue)).setText("nobody@school.test");
        view.findViewById(R.id.DoneBtnLinear).performClick();
        waitFor(() -> home.getString(R.string.WRONG_EMAILID_MESSAGE).equals(dialogText()), 10);
        assertEquals(home.getString(R.string.WRONG_EMAILID_MESSAGE), dialogText());

        user("teacher", "teacher@demoinstitute.test");
        ((EditText) view.findViewById(R.id.userValue)).setText("teacher@demoinstitute.test");
        view.findViewById(R.id.DoneBtnLinear).performClick();
        waitFor(() -> home.getString(R.string.PASSWORD_CHANGE_MESSAGE).equals(dialogText()), 15);
        assertEquals(home.getString(R.string.PASSWORD_CHANGE_MESSAGE), dialogText());
        assertEquals(1, store().list("outbox", "to", "teacher@demoinstitute.test").size());
    }

    // a reset the LMS cannot be reached for ends in the screen's failure message, not a spinner.
    @Test
    public void forgotPasswordReportsAFailedReset() throws Exception {
        LmsSupport.startAndPoint(app);
        Home home = startHome(app);
        waitFor(() -> screen(home) instanceof TalbevelLoginScreenFragment && screen(home).getView() != null, 10);
        tappable(screen(home).getView(), R.id.forgotpassword).performClick();
        waitFor(() -> screen(home) instanceof TalbevelForgotPassword && screen(home).getView() != null, 10);
        View view = screen(home).getView();
        user("teacher", "teacher@demoinstitute.test");
        view.findViewById(R.id.email).performClick();
        ((EditText) view.findViewById(R.id.userValue)).setText("teacher@demoinstitute.test");
        LmsSupport.stop();
        view.findViewById(R.id.DoneBtnLinear).performClick();
        waitFor(() -> home.getString(R.string.PASSWORD_CHANGE_MESSAGE_ERROR).equals(dialogText()), 15);
        assertEquals(home.getString(R.string.PASSWORD_CHANGE_MESSAGE_ERROR), dialogText());
    }

    // no screen opens it in this repo; opened as the routing names it: the central look-up refuses
    // an empty field and a malformed number, then finds the user's institution and stores its address.
    @Test
    public void centralLookUpStoresTheInstitutionOfTheUser() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("username", "+15550142");
        user.put("email", "pat@school.test");
        store().put("users", user);
        Home home = startHome(app);
        app.getSharedPreferences("central_activtaed", 0).edit().remove("server_url").commit();
        ApplicationUtil.openClass(TalbevelCentralAuthenticationFragment.newInstance("TalbevelCentralAuthenticationFragment", null), home);
        waitFor(() -> screen(home) instanceof TalbevelCentralAuthenticationFragment && screen(home).getView() != null, 10);
        View view = screen(home).getView();
        EditText value = view.findViewById(R.id.valueInput);
        tap(view.findViewById(R.id.centralGo));
        assertEquals(home.getString(R.string.username_auth_error), dialogText());
        value.setText("5550142");
        tap(view.findViewById(R.id.centralGo));
        assertEquals(home.getString(R.string.phoneFormatError), dialogText());

        value.setText("+15550142");
        tap(view.findViewById(R.id.centralGo));
        waitFor(() -> server.equals(app.getSharedPreferences("central_activtaed", 0).getString("server_url", "")), 15);
        TextView answer = ShadowDialog.getLatestDialog().findViewById(R.id.message_txt);
        assertEquals(String.valueOf(answer == null ? dialogText() : answer.getText()), server,
                app.getSharedPreferences("central_activtaed", 0).getString("server_url", ""));
    }

    // a confirmed e-mail with the terms not yet accepted lands on the terms page; accepting needs
    // the tick, then is stored and reported to the LMS.
    @Test
    public void termsMustBeTickedThenTheAcceptanceIsStored() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        TeacherSession.login(app, server);
        user("teacher", "teacher@demoinstitute.test");
        configuration("is_email_id_confirmed", "1");
        configuration("is_terms_and_condition_accepted", "0"); // the database outlives a test
        Home home = startHome(app);
        waitFor(() -> screen(home) instanceof TalbevelTermsAndConditionsFragment && screen(home).getView() != null, 15);
        View view = screen(home).getView();
        WebView page = view.findViewById(R.id.terms_and_condition_webView);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("the page's loader closes once the page is loaded", d instanceof ProgressDialog && d.isShowing());
        }

        tap(view.findViewById(R.id.accept_button));
        assertEquals(home.getString(R.string.accpetcheckboxtext), dialogText());
        view.findViewById(R.id.checkbox).performClick();
        tap(view.findViewById(R.id.accept_button));
        waitFor(() -> "1".equals(configurationValue("is_terms_and_condition_accepted")) && !terms().isEmpty(), 15);
        assertEquals("1", configurationValue("is_terms_and_condition_accepted"));
        assertTrue(app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).getBoolean(ApplicationConstantBase.AGREEMENT_DONE_SET, false));
        assertEquals("agree", terms().get(0).get("action"));
        waitFor(() -> screen(home) instanceof TalbevelTeacherCourseListFragment, 10);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelTeacherCourseListFragment);
    }

    // no screen opens it in this repo; opened as a screen: the welcome page shows its page and
    // reports the device as prepared to the LMS.
    @Test
    public void welcomeShowsItsPageAndReportsTheDevice() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        TeacherSession.login(app, server);
        Home home = startHome(app);
        ApplicationUtil.openClass(TalbevelWelcomeFragment.newInstance("", ""), home);
        waitFor(() -> !store().list("reports", "function", "send_device_prepared_status").isEmpty(), 15);
        assertEquals(1, store().list("reports", "function", "send_device_prepared_status").size());
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing() && welcome.findViewById(R.id.welcome_webView) != null);
    }

    // drawer item 65 asks first, then clears the user's tables and the login, and shows the login screen.
    @Test
    public void logoutClearsTheUserAndShowsTheLogin() throws Exception {
        TeacherSession.login(app, null);
        user("teacher", "teacher@demoinstitute.test");
        configuration("is_email_id_confirmed", "1");
        configuration("is_terms_and_condition_accepted", "1");
        Home home = startHome(app);
        home.onNavigationItemSelected(new RoboMenuItem(65));
        assertEquals(home.getString(R.string.logoutalertmessage), dialogText());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen(home) instanceof TalbevelLoginScreenFragment, 15);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelLoginScreenFragment);
        assertFalse(app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).contains(ApplicationConstantBase.LOGIN_TOKEN));
        assertTrue(DBAdapter.getInstance(app).getListFromQuery("SELECT user_server_id FROM user", new String[0]).isEmpty());
    }

    // (mended: the site info's e-mail was parsed into another field than the login reads): a first
    // login stores the teacher's e-mail, which the first-login profile then shows.
    @Test
    public void firstLoginStoresTheEmailOfTheSiteInfo() throws Exception {
        String server = LmsSupport.startAndPoint(app);
        DBAdapter.getInstance(app);
        DBAdapter.getDatabase().delete("user", null, null); // the database outlives a test: an earlier row would end the wait before the login
        configuration("central_server_login_user", "0"); // nobody logged in before on this device (else: "new user" alert)
        Home home = startHome(app);
        waitFor(() -> screen(home) instanceof TalbevelLoginScreenFragment && screen(home).getView() != null, 10);
        View view = screen(home).getView();
        ((EditText) view.findViewById(R.id.loginUser)).setText("teacher");
        ((EditText) view.findViewById(R.id.loginPasssword)).setText("Teacher#2024");
        view.findViewById(R.id.btn_login).performClick();
        waitFor(() -> !DBAdapter.getInstance(app).getListFromQuery("SELECT email FROM user WHERE user_server_id = ?", new String[] {"2"}).isEmpty(), 30);
        assertEquals("teacher@demoinstitute.test",
                DBAdapter.getInstance(app).getListFromQuery("SELECT email FROM user WHERE user_server_id = ?", new String[] {"2"}).get(0).get(0));
        // the login ends on the first-login profile once its fetch closes the loader; nothing of it may run on into the next test
        waitFor(() -> screen(home) instanceof TalbevelProfileEdit && !loading(), 15);
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelProfileEdit && !loading());
    }

    // the e-mail link opens the verification screen in Home; the LMS confirms the code and the
    // screen asks for the new password, which the LMS then stores.
    @Test
    public void emailVerificationConfirmsTheUserAndSetsThePassword() throws Exception {
        ApplicationConstantBase.SERVICE_URL = LmsSupport.startAndPoint(app);
        String id = CourseSeed.unconfirmedUser();
        ApplicationConstantBase.BUILD_CONFIG = 1; // the ESP build, whose sign-up sends the mail
        Home home = startHome(app);
        Bundle bundle = new Bundle();
        bundle.putString("VERIFY_URL", ApplicationConstantBase.SERVICE_URL + "/verification.php?verify1=nia@school.test&verify2=5731");
        ApplicationUtil.openClass(TalbevelSignUpVerificationFragment.newInstance("SignupVerification", bundle), home);
        waitFor(() -> screen(home) instanceof TalbevelSignUpVerificationFragment && screen(home).getView() != null
                && screen(home).getView().findViewById(R.id.signUpVerifTopLayout).getVisibility() == View.VISIBLE, 20);
        View form = screen(home).getView();
        assertEquals(dialogText(), View.VISIBLE, form.findViewById(R.id.signUpVerifTopLayout).getVisibility());
        assertEquals("1", store().get("users", id).get("confirmed"));
        ((EditText) form.findViewById(R.id.signup_verif_pwd)).setText("Nia#2024");
        ((EditText) form.findViewById(R.id.signup_verif_con_pwd)).setText("Nia#2024");
        for (int field : new int[]{R.id.signup_verif_pwd, R.id.signup_verif_con_pwd}) {
            assertTrue("the password is masked", ((EditText) form.findViewById(field)).getTransformationMethod()
                    instanceof android.text.method.PasswordTransformationMethod);
        }
        tap(form.findViewById(R.id.signup_verif_submitBtn));
        waitFor(() -> "Nia#2024".equals(store().get("users", id).get("password")), 15);
        assertEquals("Nia#2024", store().get("users", id).get("password"));
    }

    // (mended: the login after setting the password read its status from the role's field, the
    // device id it checks was never set, and the site info's device id was parsed into another field
    // than the logins read): in the ESP build the verified teacher is logged in on a new device; the
    // login stores the user and the token, and the teacher app's first login opens the course list.
    @Test
    public void verifiedTeacherIsLoggedInAndStored() throws Exception {
        ApplicationConstantBase.SERVICE_URL = LmsSupport.startAndPoint(app);
        phone("356938035643809"); // the device id the login sends is the one the login's device check reads
        store().update("users", "2", new LinkedHashMap<>(Map.of("verifycode", "5731")));
        ApplicationConstantBase.BUILD_CONFIG = 1;
        Home home = startHome(app);
        Bundle bundle = new Bundle();
        bundle.putString("VERIFY_URL", ApplicationConstantBase.SERVICE_URL + "/verification.php?verify1=teacher&verify2=5731");
        ApplicationUtil.openClass(TalbevelSignUpVerificationFragment.newInstance("SignupVerification", bundle), home);
        waitFor(() -> screen(home) instanceof TalbevelSignUpVerificationFragment && screen(home).getView() != null
                && screen(home).getView().findViewById(R.id.signUpVerifTopLayout).getVisibility() == View.VISIBLE, 20);
        View form = screen(home).getView();
        ((EditText) form.findViewById(R.id.signup_verif_pwd)).setText("Teacher#2024");
        ((EditText) form.findViewById(R.id.signup_verif_con_pwd)).setText("Teacher#2024");
        tap(form.findViewById(R.id.signup_verif_submitBtn));
        waitFor(() -> screen(home) instanceof TalbevelCourseListActivity, 30);
        assertTrue(screen(home) + " / " + dialogText(), screen(home) instanceof TalbevelCourseListActivity);
        List<ArrayList<String>> user = DBAdapter.getInstance(app).getListFromQuery("SELECT email, role FROM user WHERE user_server_id = ?", new String[] {"2"});
        assertEquals(Arrays.asList("teacher@demoinstitute.test", "teacher"), user.get(0));
        assertEquals("2", store().userForToken(app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0)
                .getString(ApplicationConstantBase.LOGIN_TOKEN, "")).get("id"));
    }

    // the verified login of a teacher stored on the device renames only the teacher's stored user,
    // not the other users stored there.
    @Test
    public void verifiedLoginRenamesOnlyTheTeachersStoredUser() throws Exception {
        ApplicationConstantBase.SERVICE_URL = LmsSupport.startAndPoint(app);
        phone("356938035643809");
        store().update("users", "2", new LinkedHashMap<>(Map.of("verifycode", "5731")));
        ApplicationConstantBase.BUILD_CONFIG = 1;
        Home home = startHome(app);
        user("old-name", "teacher@demoinstitute.test");
        ContentValues sam = new ContentValues();
        sam.put("user_server_id", "7");
        sam.put("user_name", "sam");
        DBAdapter.getDatabase().insertWithOnConflict("user", null, sam, SQLiteDatabase.CONFLICT_REPLACE);
        Bundle bundle = new Bundle();
        bundle.putString("VERIFY_URL", ApplicationConstantBase.SERVICE_URL + "/verification.php?verify1=teacher&verify2=5731");
        ApplicationUtil.openClass(TalbevelSignUpVerificationFragment.newInstance("SignupVerification", bundle), home);
        waitFor(() -> screen(home) instanceof TalbevelSignUpVerificationFragment && screen(home).getView() != null
                && screen(home).getView().findViewById(R.id.signUpVerifTopLayout).getVisibility() == View.VISIBLE, 20);
        View form = screen(home).getView();
        ((EditText) form.findViewById(R.id.signup_verif_pwd)).setText("Teacher#2024");
        ((EditText) form.findViewById(R.id.signup_verif_con_pwd)).setText("Teacher#2024");
        tap(form.findViewById(R.id.signup_verif_submitBtn));
        String sql = "SELECT user_server_id, user_name FROM user WHERE user_server_id IN ('2', '7') ORDER BY user_server_id";
        waitFor(() -> !"old-name".equals(DBAdapter.getInstance(app).getListFromQuery(sql, null).get(0).get(1)), 30);
        List<ArrayList<String>> users = DBAdapter.getInstance(app).getListFromQuery(sql, null);
        DBAdapter.getDatabase().delete("user", "user_server_id = '7'", null); // the database outlives a test
        assertEquals(Arrays.asList(Arrays.asList("2", "teacher"), Arrays.asList("7", "sam")), users);
    }

    // the login screen's login of a teacher stored on the device renames only the teacher's stored user,
    // not the other users stored there.
    @Test
    public void loginScreenRenamesOnlyTheTeachersStoredUser() throws Exception {
        ApplicationConstantBase.SERVICE_URL = LmsSupport.startAndPoint(app);
        String lastLogin = setUsersAside();
        try {
            user("old-name", "teacher@demoinstitute.test");
            ContentValues sam = new ContentValues();
            sam.put("user_server_id", "7");
            sam.put("user_name", "sam");
            DBAdapter.getDatabase().insertWithOnConflict("user", null, sam, SQLiteDatabase.CONFLICT_REPLACE);
            Home home = startHome(app);
            waitFor(() -> screen(home) instanceof TalbevelLoginScreenFragment && screen(home).getView() != null, 10);
            View view = screen(home).getView();
            ((EditText) view.findViewById(R.id.loginUser)).setText("teacher");
            ((EditText) view.findViewById(R.id.loginPasssword)).setText("Teacher#2024");
            StartAndLoginTest.tap(view.findViewById(R.id.btn_login));
            waitFor(() -> !(screen(home) instanceof TalbevelLoginScreenFragment), 30);
            String sql = "SELECT user_server_id, user_name FROM user WHERE user_server_id IN ('2', '7') ORDER BY user_server_id";
            assertEquals(Arrays.asList(Arrays.asList("2", "teacher"), Arrays.asList("7", "sam")), DBAdapter.getInstance(app).getListFromQuery(sql, null));
        } finally {
            restoreUsers(lastLogin);
        }
    }

    // the teacher who logged in last, not stored under that name now, signs in again at the LMS from the login screen.
    @Test
    public void loginScreenSignsTheLastTeacherInAtTheServer() throws Exception {
        ApplicationConstantBase.SERVICE_URL = LmsSupport.startAndPoint(app);
        String lastLogin = setUsersAside();
        try {
            user("old-name", "teacher@demoinstitute.test");
            Home home = startHome(app);
            waitFor(() -> screen(home) instanceof TalbevelLoginScreenFragment && screen(home).getView() != null, 10);
            View view = screen(home).getView();
            ((EditText) view.findViewById(R.id.loginUser)).setText("teacher");
            ((EditText) view.findViewById(R.id.loginPasssword)).setText("Teacher#2024");
            StartAndLoginTest.tap(view.findViewById(R.id.btn_login));
            waitFor(() -> !(screen(home) instanceof TalbevelLoginScreenFragment), 30);
            assertFalse(String.valueOf(screen(home)), screen(home) instanceof TalbevelLoginScreenFragment);
        } finally {
            restoreUsers(lastLogin);
        }
    }

    // (mended: the screen read the fetch status from another field than the parser fills, and
    // CourseDetail.setRemarks filled no slot the update sends as the country): in the standard build a
    // device's first e-mail verification opens the device registration, filled from the LMS's record of
    // the user signed up from this device (its phone as country code '-' number); a blank name gets the
    // screen's own error; save sends the typed name and city to the LMS, shows the success alert and marks
    // the device registered.
    @Test
    public void verificationOpensTheDeviceRegistration() throws Exception {
        ApplicationConstantBase.SERVICE_URL = LmsSupport.startAndPoint(app);
        phone("356938035643809");
        Map<String, Object> nia = new LinkedHashMap<>();
        nia.put("username", "nia@school.test");
        nia.put("email", "nia@school.test");
        nia.put("firstname", "Nia");
        nia.put("lastname", "Nova");
        nia.put("country", "US");
        nia.put("phone1", "5550199");
        nia.put("verifycode", "5731");
        nia.put("lastimei", "356938035643809");
        store().put("users", nia);
        Home home = startHome(app);
        Bundle bundle = new Bundle();
        bundle.putString("VERIFY_URL", ApplicationConstantBase.SERVICE_URL + "/verification.php?verify1=nia@school.test&verify2=5731");
        ApplicationUtil.openClass(TalbevelSignUpVerificationFragment.newInstance("SignupVerification", bundle), home);
        waitFor(() -> screen(home) instanceof TalbevelAppRegistrationActivity && screen(home).getView() != null
                && "Nia".equals(((EditText) screen(home).getView().findViewById(R.id.profilefirstname)).getText().toString()), 20);
        View form = screen(home).getView();
        assertEquals(dialogText(), "Nia", ((EditText) form.findViewById(R.id.profilefirstname)).getText().toString());
        assertEquals("Nova", ((EditText) form.findViewById(R.id.profilelasttname)).getText().toString());
        assertEquals("nia@school.test", ((EditText) form.findViewById(R.id.profileemail)).getText().toString());
        assertEquals("356938035643809", ((EditText) form.findViewById(R.id.imeinumberval)).getText().toString());
        assertEquals("1-5550199", ((EditText) form.findViewById(R.id.zipcodespinner)).getText().toString());
        ((EditText) form.findViewById(R.id.profilefirstname)).setText(" ");
        tap(form.findViewById(R.id.activatebtnlinear));
        assertEquals(home.getString(R.string.blank_fname_alert), String.valueOf(((EditText) form.findViewById(R.id.profilefirstname)).getError()));
        ((EditText) form.findViewById(R.id.profilefirstname)).setText("Nina");
        ((EditText) form.findViewById(R.id.profilecity)).setText("Riverton");
        tap(form.findViewById(R.id.activatebtnlinear));
        waitFor(() -> home.getString(R.string.SUCCESS_USER_ALERT).equals(dialogText()), 10);
        assertEquals(home.getString(R.string.SUCCESS_USER_ALERT), dialogText());
        assertEquals(Arrays.asList("Nina", "Nova", "Riverton", "5550199", "1"),
                Arrays.asList(nia.get("firstname"), nia.get("lastname"), nia.get("city"), nia.get("phone1"), nia.get("profileupdated")));
        assertTrue(app.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, 0).getBoolean("REGISTER_USER_FLAG", false));
    }

    // (mended: the device check read the Android id, the login sends the IMEI): the e-mail login (EMAIL_LOGIN 0)
    // refuses a teacher whom the LMS holds registered to another phone, and signs the teacher in on its own phone.
    @Test
    public void emailLoginSignsInOnlyOnTheTeachersPhone() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 1;
        ApplicationConstantBase.EMAIL_LOGIN = 0;
        LmsSupport.startAndPoint(app);
        phone("356938035643809");
        Map<String, Object> teacher = store().get("users", "2");
        teacher.put("lastimei", "490154203237518"); // another phone's
        Home home = startSlider();
        ShadowDialog.getLatestDialog().findViewById(R.id.talbevel_login_button).performClick();
        waitFor(() -> screen(home) instanceof TalbevelMainActivity && screen(home).getView() != null, 10);
        View view = screen(home).getView();
        ((EditText) view.findViewById(R.id.emailTxt)).setText("teacher@demoinstitute.test");
        ((EditText) view.findViewById(R.id.passwordTxt)).setText("Teacher#2024");
        tap(view.findViewById(R.id.login_gobtn));
        waitFor(() -> home.getString(R.string.DEVICEID_MATCH_ERROR).equals(dialogText()), 30);
        assertEquals(home.getString(R.string.DEVICEID_MATCH_ERROR), dialogText());
        assertTrue(screen(home) instanceof TalbevelMainActivity);
        teacher.put("lastimei", "356938035643809"); // this phone's
        ((EditText) view.findViewById(R.id.emailTxt)).setText("teacher@demoinstitute.test");
        ((EditText) view.findViewById(R.id.passwordTxt)).setText("Teacher#2024");
        tap(view.findViewById(R.id.login_gobtn));
        waitFor(() -> screen(home) instanceof TalbevelCourseListActivity, 30);
        assertTrue(screen(home) + " / " + dialogText(), screen(home) instanceof TalbevelCourseListActivity);
    }

    // ---- small helpers ----

    /** Presents a dual-SIM phone (Robolectric's shadows): its Android id, and its IMEI, which both SIM slots report. */
    private void phone(String imei) {
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c2e7d1b4a86");
        org.robolectric.shadows.ShadowTelephonyManager phone = shadowOf(app.getSystemService(android.telephony.TelephonyManager.class));
        phone.setPhoneCount(2);
        phone.setImei(0, imei);
        phone.setImei(1, imei);
    }


    /** Starts the ESP build (BUILD_CONFIG 1, set before the app starts, as the start's property sets it) at its intro slider. */
    private Home startSlider() throws Exception {
        ApplicationConstantBase.BUILD_CONFIG = 1;
        // a first start: the login an earlier test made (its preferences, its settings row) routes Home past the slider
        app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, 0).edit().clear().commit();
        DBAdapter.getInstance(app);
        DBAdapter.getDatabase().delete("user_setting", null, null);
        Home home = startHome(app);
        waitFor(() -> screen(home) instanceof TalbevelLoginSignUpTeacherActivity, 10);
        return home;
    }

    /** Starts the ESP build at its intro slider, taps "Sign up" and waits for the form's country list. */
    private Home startSignUp() throws Exception {
        Home home = startSlider();
        ShadowDialog.getLatestDialog().findViewById(R.id.talbevel_sign_up_button).performClick();
        waitFor(() -> screen(home) instanceof TalbevelSignUpTeacher && screen(home).getView() != null, 10);
        Spinner country = screen(home).getView().findViewById(R.id.esp_countryspinner);
        waitFor(() -> country.getAdapter() != null && country.getAdapter().getCount() > 1, 10);
        assertTrue("the LMS's countries are listed", country.getAdapter() != null && country.getAdapter().getCount() > 1);
        return home;
    }

    /** Fills the sign-up form with a valid teacher of the given e-mail. */
    private static void fill(View form, String email) {
        ((EditText) form.findViewById(R.id.esp_first_name)).setText("Nia");
        ((EditText) form.findViewById(R.id.esp_last_name)).setText("Nova");
        ((EditText) form.findViewById(R.id.esp_email)).setText(email);
        ((EditText) form.findViewById(R.id.esp_mob_no)).setText("5550199");
        ((EditText) form.findViewById(R.id.esp_city)).setText("Springfield");
        ((Spinner) form.findViewById(R.id.esp_countryspinner)).setSelection(1);
        ((EditText) form.findViewById(R.id.esp_program)).setText("Biology");
        choose(form.findViewById(R.id.esp_refferspinner), 2); // "other" asks for its text
        ((EditText) form.findViewById(R.id.textviewoffer_other)).setText("A poster");
    }

    /** Picks a spinner row and tells its listener, as the spinner does on its next layout. */
    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
    }

    /** Taps a view after the app's one-second guard against double taps has passed. */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ApplicationConstant.CLICK_TIME + 1));
        v.performClick();
    }

    private static List<Map<String, Object>> terms() {
        return store().list("reports", "function", "send_email_termscondition_server");
    }

    /** True while a progress dialog shows. */
    private static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }


    private void user(String userName, String email) {
        ContentValues user = new ContentValues();
        user.put("user_server_id", "2");
        user.put("first_name", "Tara");
        user.put("last_name", "Teacher");
        user.put("user_name", userName);
        user.put("email", email);
        user.put("role", "teacher");
        DBAdapter.getInstance(app);
        DBAdapter.getDatabase().insertWithOnConflict("user", null, user, SQLiteDatabase.CONFLICT_REPLACE);
        ContentValues setting = new ContentValues();
        setting.put("user_id", "2");
        setting.put("token", "device-token");
        DBAdapter.getDatabase().insert("user_setting", null, setting);
    }

    /**
     * Sets the stored users of ids 2 and 7 aside (the database outlives a test), so that the login screen finds none
     * of the teacher's names stored and asks the LMS, with the teacher as the last login; returns the last login to restore.
     */
    private String setUsersAside() {
        DBAdapter.getInstance(app);
        SQLiteDatabase db = DBAdapter.getDatabase();
        db.execSQL("DROP TABLE IF EXISTS aside_user");
        db.execSQL("CREATE TABLE aside_user AS SELECT * FROM user WHERE user_server_id IN ('2', '7')");
        db.delete("user", "user_server_id IN ('2', '7')", null);
        String lastLogin = configurationValue("central_server_login_user");
        configuration("central_server_login_user", "teacher");
        return lastLogin;
    }

    /** Puts back the users and the last login that setUsersAside set aside. */
    private void restoreUsers(String lastLogin) {
        SQLiteDatabase db = DBAdapter.getDatabase();
        db.delete("user", "user_server_id IN ('2', '7')", null);
        db.execSQL("INSERT INTO user SELECT * FROM aside_user");
        db.execSQL("DROP TABLE aside_user");
        configuration("central_server_login_user", lastLogin);
    }

    private void configuration(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("value", value);
        DBAdapter.getInstance(app);
        DBAdapter.getDatabase().update("configuration", cv, "key = ?", new String[] {key});
    }

    private String configurationValue(String key) {
        List<ArrayList<String>> rows = DBAdapter.getInstance(app).getListFromQuery("SELECT value FROM configuration WHERE key = ?", new String[] {key});
        return rows.isEmpty() ? null : rows.get(0).get(0);
    }

    /** The errors the form's fields show. */
    private static String errors(View v) {
        if (v instanceof TextView && ((TextView) v).getError() != null) return v.getId() + ": " + ((TextView) v).getError() + "; ";
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.append(errors(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

}
