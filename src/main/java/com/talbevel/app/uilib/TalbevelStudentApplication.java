/*
 * Sets up the application process: it applies the saved language to the base context and again on
 * every configuration change, and installs MultiDex. It chooses the help-asset folder from the
 * build config and that language. On create it hands the application to ApplicationUtil.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.LocaleHelper;

public class TalbevelStudentApplication extends MultiDexApplication {
    private Context context;

    @Override
    public void attachBaseContext(Context base) {
        // The base context is wrapped with the saved language before super receives it, so
        // resources resolve in that language from the start.
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base)));
        MultiDex.install(this);
        String language = LocaleHelper.getLanguage(base);
        // With build config 1, only "fr" and "en" set assetsurl. Any other language, and any build
        // config other than 0 or 1, leaves it at its current value.
        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
            if (language.equalsIgnoreCase("fr"))
                ApplicationConstantBase.assetsurl = "file:///android_asset/helpassetfrenchesp/";
            else if (language.equalsIgnoreCase("en"))
                ApplicationConstantBase.assetsurl = "file:///android_asset/helpassetsesp/";
        } else if (ApplicationConstantBase.BUILD_CONFIG == 0) {
            // Under build config 0, every language resolves to the same English help folder.
            if (language.equalsIgnoreCase("fr"))
                ApplicationConstantBase.assetsurl = "file:///android_asset/helpassetsenglish/";
            else if (language.equalsIgnoreCase("en"))
                ApplicationConstantBase.assetsurl = "file:///android_asset/helpassetsenglish/";
            else if (language.equalsIgnoreCase("ar"))
                ApplicationConstantBase.assetsurl = "file:///android_asset/helpassetsenglish/";
            else
                ApplicationConstantBase.assetsurl = "file:///android_asset/helpassetsenglish/";
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the saved language whenever the configuration changes.
        LocaleHelper.onAttach(this, LocaleHelper.getLanguage(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Both calls run on creation, before any screen starts, so later code can reach the
        // application's data and context through ApplicationUtil.
        ApplicationUtil.setTeacherStudentData(this);
        ApplicationUtil.setApplicatioContext(getApplicationContext());
    }
}
