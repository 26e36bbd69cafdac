package com.talbevel.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemListResponse {
    @Expose
    @SerializedName("data")
    private ArrayList<AttendanceRecord2> items = null;
    @Expose
    @SerializedName("modifiedtime")
    private Integer modifiedTime;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("totalcount")
    private Integer totalCount;

    public ArrayList<AttendanceRecord2> getItems() {
        return this.items;
    }

    public Integer getModifiedTime() {
        return this.modifiedTime;
    }

    public Integer getTotalCount() {
        return this.totalCount;
    }

    /*
     * The attendance list sync reads the rows under "data" as its attendance list and stores the
     * modified time as the checksum of this reply.
     */
    public ArrayList<AttendanceRecord2> getAttendanceList() {
        return items;
    }

    public Integer getChecksum() {
        return modifiedTime;
    }
}
