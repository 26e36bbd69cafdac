/*
 * Runs under Robolectric against a local LMS server to check that a verification link opened while
 * logged out ends on the set-password screen. The test points the app at that server, seeds an
 * unconfirmed user, then launches the tab activity with a view intent for the verification page.
 * It builds Home from the intent the launcher starts next and polls until the verification
 * fragment shows. The teardown resets the shared static build flag and stops the server.
 */
package com.talbevel.teacher.ui;

import static com.talbevel.teacher.ui.StartAndLoginTest.nextStarted;
import static com.talbevel.teacher.ui.StartAndLoginTest.screen;
import static com.talbevel.teacher.ui.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelSignUpVerificationFragment;
import com.talbevel.app.util.ApplicationConstantBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** From the mail: the verification link, tapped while logged out, opens the set-password screen. */
@RunWith(RobolectricTestRunner.class)
public class VerificationLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() throws Exception {
        // BUILD_CONFIG is static, so the test's value of 1 would otherwise leak into later tests.
        ApplicationConstantBase.BUILD_CONFIG = 0;
        LmsSupport.stop();
    }

    // mended: Home's logged-out resume went on to its first screens without looking at the link the launcher handed on
    @Test
    public void linkFromTheMailOpensTheSetPasswordScreen() throws Exception {
        // This must run first, because the link below is built from SERVICE_URL.
        ApplicationConstantBase.SERVICE_URL = LmsSupport.startAndPoint(app);
        // The id is kept to read back this user's record in the last assertion.
        String id = CourseSeed.unconfirmedUser();
        ApplicationConstantBase.BUILD_CONFIG = 1; // the ESP build, whose sign-up sends the mail
        // Permissions and the language preference are set before any activity is built, so both
        // are in place when the launcher and Home start.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        app.getSharedPreferences("selectedLanguage", 0).edit().putString("selected_language", "en").commit();

        // setPackage keeps the intent inside this app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationConstantBase.SERVICE_URL + "/verification.php?verify1=nia@school.test&verify2=5731"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(TalbevelTabActivity.class, link).setup().get();
        // Home is built from the intent the launcher started, so the link's data reaches Home.
        Home home = Robolectric.buildActivity(Home.class, nextStarted(launcher, 15)).setup().get();
        // The && order matters: a null view short-circuits before findViewById is called.
        waitFor(() -> screen(home) instanceof TalbevelSignUpVerificationFragment && screen(home).getView() != null
                && screen(home).getView().findViewById(R.id.signUpVerifTopLayout).getVisibility() == View.VISIBLE, 20);
        // On failure, the message shows which screen was current instead.
        assertTrue(String.valueOf(screen(home)), screen(home) instanceof TalbevelSignUpVerificationFragment);
        assertEquals(View.VISIBLE, screen(home).getView().findViewById(R.id.signUpVerifTopLayout).getVisibility());
        // This checks the server side: the seeded user's confirmed field must now read "1".
        assertEquals("1", CourseSeed.store().get("users", id).get("confirmed"));
    }
}
