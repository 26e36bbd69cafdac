/*
 * Reads the device id and ready state of SIM slots 0 and 1 from TelephonyManager into one shared
 * instance, which getInstance refills on every call. Each value comes from getDeviceId or
 * getSimState, which pick the platform call by API level and turn a failure into null or
 * SIM_STATE_UNKNOWN, so getInstance itself does not see those exceptions. The getters report what
 * the last refill stored.
 */
package com.talbevel.app.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.apache.log4j.Logger;

/**
 * Device ids and SIM state of the first two SIM slots. An id the app may not read (no
 * permission, or a platform that gives ids to system apps only) is null.
 */
public class TelephonyInfo {

    /**
     * Shared by all callers, so a reference kept from an earlier getInstance call sees the values
     * of the latest call.
     */
    private static TelephonyInfo telephonyInfo;
    private static Logger MLog = Logger.getLogger(TelephonyInfo.class);

    private String imeiSIM1;
    private String imeiSIM2;
    private boolean isSIM1Ready;
    private boolean isSIM2Ready;

    private TelephonyInfo() {
    }

    /** Reads the values again on each call. */
    public static synchronized TelephonyInfo getInstance(Context context) {
        if (telephonyInfo == null) {
            telephonyInfo = new TelephonyInfo();
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Cleared first so that a missing TelephonyManager or a single-slot device leaves no value
        // from an earlier call behind.
        telephonyInfo.imeiSIM1 = null;
        telephonyInfo.imeiSIM2 = null;
        telephonyInfo.isSIM1Ready = false;
        telephonyInfo.isSIM2Ready = false;
        if (manager == null) {
            return telephonyInfo;
        }
        // getPhoneCount needs API 23; below that one slot is assumed, so slot 1 is never read.
        int slots = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? manager.getPhoneCount() : 1;
        telephonyInfo.imeiSIM1 = getDeviceId(manager, 0);
        telephonyInfo.isSIM1Ready = getSimState(manager, 0) == TelephonyManager.SIM_STATE_READY;
        if (slots > 1) {
            telephonyInfo.imeiSIM2 = getDeviceId(manager, 1);
            telephonyInfo.isSIM2Ready = getSimState(manager, 1) == TelephonyManager.SIM_STATE_READY;
        }
        return telephonyInfo;
    }

    @SuppressWarnings("deprecation")
    private static String getDeviceId(TelephonyManager manager, int slot) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return manager.getImei(slot);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return manager.getDeviceId(slot);
            }
            // Before API 23 there is no per-slot call, so only slot 0 can get an id.
            return slot == 0 ? manager.getDeviceId() : null;
        } catch (SecurityException e) {
            MLog.warn("device id of slot " + slot + " not readable: " + e.getMessage());
            return null;
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            return null;
        }
    }

    private static int getSimState(TelephonyManager manager, int slot) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return manager.getSimState(slot);
            }
            // The per-slot state call needs API 26; before that, slot 1 counts as unknown and so
            // is never ready.
            return slot == 0 ? manager.getSimState() : TelephonyManager.SIM_STATE_UNKNOWN;
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            return TelephonyManager.SIM_STATE_UNKNOWN;
        }
    }

    public String getImeiSIM1() {
        return imeiSIM1;
    }

    public String getImeiSIM2() {
        return imeiSIM2;
    }

    public boolean isSIM1Ready() {
        return isSIM1Ready;
    }

    public boolean isSIM2Ready() {
        return isSIM2Ready;
    }

    /** True when the device has a second SIM slot with its own id. */
    public boolean isDualSIM() {
        return imeiSIM2 != null;
    }
}
