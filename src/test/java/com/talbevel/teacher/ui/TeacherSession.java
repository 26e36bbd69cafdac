package com.talbevel.teacher.ui;

import android.content.Context;

import com.google.gson.JsonParser;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The state a teacher's login leaves: the LMS token and user id in the login preferences. */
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
}
