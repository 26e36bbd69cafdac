/*
 * Builds one device_report_log row from the values given to the constructor and inserts it through
 * ApplicationUtil's saveCourseInDB when run, so the insert happens on whichever thread or executor
 * runs this Runnable.
 */
package com.talbevel.app.background;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.util.ApplicationUtil;

public class DeviceReportLogSaver implements Runnable {
    private String objectId;
    private String moduleType;
    private String eventName;
    private String serverId;
    private String userId;
    private Context context;
    private long logTime;

    public DeviceReportLogSaver(Context context, String objectId, String moduleType, String eventName, String serverId, String userId, long logTime) {
        this.context = context;
        this.objectId = objectId;
        this.moduleType = moduleType;
        this.eventName = eventName;
        this.serverId = serverId;
        this.userId = userId;
        this.logTime = logTime;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("object_id", objectId);
        values.put("module_type", moduleType);
        values.put("event_name", eventName);
        values.put("server_id", serverId);
        // Every row starts as "N", and logTime is stored as passed in, not read from the clock
        // when run executes.
        values.put("sync_status", "N");
        values.put("userId", userId);
        values.put("log_time", logTime);
        ApplicationUtil.getInstance().saveCourseInDB("device_report_log", null, values, context);
    }
}
