package com.talbevel.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Applies the language chosen on TalbevelSelectLanguageActivity, which is kept under
 * "selected_language" in the "selectedLanguage" preferences.
 */
public class LocaleHelper {

    private static final String PREFS_NAME = "selectedLanguage";
    private static final String SELECTED_LANGUAGE = "selected_language";

    /** The saved language code, or the device language when none has been chosen yet. */
    public static String getLanguage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String language = preferences.getString(SELECTED_LANGUAGE, "");
        if (language == null || language.trim().isEmpty()) {
            return Locale.getDefault().getLanguage();
        }
        return language;
    }

    /** Returns a context whose resources use the given language (see MyContextWrapper). */
    public static Context onAttach(Context context, String language) {
        return MyContextWrapper.wrapper(context, language == null ? "" : language);
    }
}
