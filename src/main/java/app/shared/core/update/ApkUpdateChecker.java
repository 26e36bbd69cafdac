/*
 * Checks the store for a newer app version and, when one exists, offers it in a dialog. start
 * resolves the store address and checks connectivity on the calling thread, then fetches and
 * parses the page on a worker thread. Results are posted back through a main-looper Handler to a
 * listener that either logs a failure or compares versions and shows a dialog. The setters must be
 * called before start, because the dialog step reads display and showAppUpdated.
 */
package app.shared.core.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.talbevel.app.uilib.R;
import com.talbevel.app.update.enums.AppUpdaterError;
import com.talbevel.app.update.enums.Display;
import com.talbevel.app.update.enums.UpdateFrom;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.OkHttpNetworkCallProvider;

import org.apache.log4j.Logger;

import java.io.IOException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.update.listener.UpdateListener;
import app.update.model.UpdatePackage;

/**
 * Checks the store page of this app for a newer version and offers it to the user.
 * <p>
 * The page address is the preference "play_store_url" of SHARED_PREFS_UPDATE when set, else
 * PLAY_STORE_DETAILS_URL; the package name is appended. The check runs off the UI thread; a
 * newer version is shown in a dialog with a button to the store page. Failures are reported to
 * the update listener as AppUpdaterError: NETWORK_NOT_AVAILABLE without a connection or when the
 * page cannot be fetched, PLAY_STORE_NOT_FOUND when the page names no version.
 */
public class ApkUpdateChecker {

    public static final String PLAY_STORE_URL_PREF = "play_store_url";
    /** Store page of an app by its package name (Google Play). */
    public static final String PLAY_STORE_DETAILS_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Patterns are tried in order. The first takes a microdata version such as
     * itemprop="softwareVersion"> 2.4.1 < and gives 2.4.1; the second needs a dotted version
     * inside [[["..."]], e.g. [[["2.4.1"]].
     */
    private static final Pattern[] VERSION_PATTERNS = {
            Pattern.compile("itemprop=\"softwareVersion\">\\s*([0-9][0-9.]*)\\s*<"),
            Pattern.compile("\\[\\[\\[\"([0-9]+(?:\\.[0-9]+)+)\"\\]\\]")
    };

    private static Logger MLog = Logger.getLogger(ApkUpdateChecker.class);

    private final Context context;
    /**
     * Bound to the main looper, so listener callbacks and the dialog run on the UI thread whatever
     * thread calls start.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    private Display display = Display.DIALOG;
    private boolean showAppUpdated;

    public ApkUpdateChecker(Context context) {
        this.context = context;
    }

    public void setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    /** When true, the user is also told that the installed version is the latest one. */
    public void showAppUpdated(boolean showAppUpdated) {
        this.showAppUpdated = showAppUpdated;
    }

    public void start() {
        // Failures are only logged; no dialog is shown for an error.
        final UpdateListener listener = new UpdateListener() {
            @Override
            public void onUpdateReady(UpdatePackage updatePackage) {
                showResult(updatePackage);
            }

            @Override
            public void onError(AppUpdaterError error) {
                MLog.warn("update check from " + updateFrom + " failed: " + error);
            }
        };
        // Without a network the error is reported at once on the calling thread and no worker
        // thread is started.
        if (!ApplicationUtil.isNetworkAvailable(context)) {
            listener.onError(AppUpdaterError.NETWORK_NOT_AVAILABLE);
            return;
        }
        // The address is read before the worker starts, so the preference is read on the calling
        // thread.
        final String storeUrl = getStoreUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdatePackage updatePackage = null;
                AppUpdaterError error = null;
                try {
                    String version = parseVersion(OkHttpNetworkCallProvider.okHttpGetRequest(storeUrl));
                    if (version == null) {
                        error = AppUpdaterError.PLAY_STORE_NOT_FOUND;
                    } else {
                        updatePackage = new UpdatePackage(version, new URL(storeUrl));
                    }
                } catch (IOException e) {
                    MLog.warn("store page not reachable: " + e.getMessage());
                    error = AppUpdaterError.NETWORK_NOT_AVAILABLE;
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    error = AppUpdaterError.PLAY_STORE_NOT_FOUND;
                }
                // Final copies are needed so the posted Runnable can capture the outcome; exactly
                // one of the two is non-null.
                final UpdatePackage result = updatePackage;
                final AppUpdaterError failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onError(failure);
                        } else {
                            listener.onUpdateReady(result);
                        }
                    }
                });
            }
        }, "ApkUpdateChecker").start();
    }

    private String getStoreUrl() {
        String base = context.getSharedPreferences(ApplicationConstantBase.SHARED_PREFS_UPDATE, Context.MODE_PRIVATE)
                .getString(PLAY_STORE_URL_PREF, "");
        // A missing, empty or blank preference falls back to the default, so the result is
        // PLAY_STORE_DETAILS_URL followed by the package name.
        if (base == null || base.trim().isEmpty()) {
            base = PLAY_STORE_DETAILS_URL;
        }
        return base.trim() + context.getPackageName();
    }

    /** The version named on the store page, or null. */
    static String parseVersion(String page) {
        if (page == null) {
            return null;
        }
        for (Pattern pattern : VERSION_PATTERNS) {
            Matcher matcher = pattern.matcher(page);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }

    /** Compares dotted versions number by number: negative when a is older than b. */
    static int compareVersions(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        // A missing part counts as 0, so 1.2 equals 1.2.0. Parts compare as numbers, so 1.10
        // against 1.9 compares 10 with 9 and returns 1.
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int x = i < partsA.length ? parseNumber(partsA[i]) : 0;
            int y = i < partsB.length ? parseNumber(partsB[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseNumber(String part) {
        // Non-digit characters are dropped, e.g. 3-beta reads as 3 and rc reads as 0.
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private String getInstalledVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ApplicationUtil.loggerInfo(e);
            return null;
        }
    }

    private void showResult(final UpdatePackage updatePackage) {
        String installed = getInstalledVersion();
        // An unknown installed version counts as older, so the update offer is shown.
        boolean newer = installed == null || compareVersions(installed, updatePackage.getName()) < 0;
        MLog.info("store version " + updatePackage.getName() + ", installed " + installed);
        // The version is logged first; no dialog follows when the display mode is not DIALOG or
        // the hosting activity is finishing.
        if (display != Display.DIALOG || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (newer) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.apk_update_message));
            builder.setPositiveButton(context.getString(R.string.alertboxPositivebtn_update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updatePackage.getUrl().toString()));
                    // NEW_TASK lets startActivity work even when the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            // A null listener means the negative button only dismisses the dialog.
            builder.setNegativeButton(context.getString(R.string.no_btn_heading), null);
            builder.show();
        } else if (showAppUpdated) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.NO_APK_UPDATE));
            builder.setPositiveButton(context.getString(R.string.ok_text), null);
            builder.show();
        }
    }
}
