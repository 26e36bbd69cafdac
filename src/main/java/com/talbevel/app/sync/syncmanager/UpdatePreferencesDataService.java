/*
 * Reloads the current user's info into ApplicationUtil and copies that user's "previous_login"
 * setting into the app's private shared preferences. run calls processCommand, which calls
 * refreshUserPreferences with the base-class context; any error is only logged or printed, and no
 * sync event is fired.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

/**
 * The class <code>UpdatePreferencesDataService</code> reloads the user info and stores the previous login setting in the shared preferences
 */

public class UpdatePreferencesDataService extends UIBaseActivity implements
        Runnable {

    /**
     * Empty override, so the UI-thread flag is never stored.
     */
    @Override
    public void setISUIThread(boolean isUiThread) {
    }

    @Override
    public String getCourseId() {
        return courseID;
    }


    @Override
    public void run() {

        processCommand();
    }

    private void processCommand() {
        try {
            refreshUserPreferences(getContext());

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public void refreshUserPreferences(Context classContext) {
        try {
            UserEntity userDr = new UserEntity(classContext);
            ParticipantListDTO resDTO = new ParticipantListDTO();
            // Replaces the empty DTO made above with the stored user info.
            resDTO = userDr.getUserInfo();
            ApplicationUtil.getInstance().setResDTO(resDTO);
            String value = userDr.getUserSettings(
                    "previous_login", ApplicationUtil.userId);

            SharedPreferences preferences = classContext.getSharedPreferences(
                    ApplicationConstantBase.APP_SHARED_PREFS_INFO,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString("previous_login", value);

            // commit writes synchronously, so the value is saved before the installed-version
            // check below runs.
            editor.commit();
            ApplicationUtil.getCurrentIntsallVersion(classContext);

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

    }
}
