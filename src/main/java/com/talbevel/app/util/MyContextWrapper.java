/*
 * Builds a context whose resources use a requested language. wrapper compares the requested code
 * with the configuration's current locale and switches only when the code is non-empty and
 * different. It then wraps either the original or the derived context in a new MyContextWrapper.
 */
package com.talbevel.app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    @SuppressWarnings("deprecation")
    private static Locale getSystemLocaleLegacy(Configuration config){
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void setSystemLocal(Configuration config, Locale locale){
        config.setLocale(locale);
    }

    @SuppressWarnings("deprecation")
    private static void setSystemLocalLegacy(Configuration config, Locale locale){
        config.locale = locale;
    }

    public static ContextWrapper wrapper(Context contexts, String language) {

        Context mcontext = contexts;

        Configuration config = mcontext.getResources().getConfiguration();

        Locale sysLocale;

        sysLocale = getSystemLocaleLegacy(config);
        if (!language.equals("") && !sysLocale.getLanguage().equals(language)) {
            Locale locale = new Locale(language);
            // Also changes the default locale for the whole process, which
            // ModuleLabelSingleton.getCurrentLocale reads first.
            Locale.setDefault(locale);
            setSystemLocalLegacy(config, locale);
            // API 17 and later get a separate context built from the modified configuration; older
            // versions update the existing resources in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mcontext = mcontext.createConfigurationContext(config);
            }
            else {
                mcontext.getResources().updateConfiguration(config, mcontext.getResources().getDisplayMetrics());
            }


        }

        return new MyContextWrapper(mcontext);
    }
}
