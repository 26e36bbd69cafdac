/*
 * Gson-mapped menu entry with icon, label key, type, id, status, sequence and value. getName and
 * getType are aliases that return the label key and menu type unchanged, and setters exist only
 * for icon, label key, id and status.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class MenuItem2 {

    @SerializedName("icon")
    private String icon;

    public String getIcon()
    { return icon; }
    @SerializedName("label_key")
    private String labelKey;

    public String getLabelKey()
    { return labelKey; }
    @SerializedName("menu_type")
    private String menuType;

    public String getMenuType()
    { return menuType; }
    @SerializedName("menu_id")
    private int menuId;

    public int getMenuId()
    { return menuId; }
    @SerializedName("status")
    private String status;

    public String getStatus()
    { return status; }
    /**
     * Sequence and value are primitive ints, so a missing key leaves them at 0, which cannot be
     * told apart from a sent 0.
     */
    @SerializedName("sequence")
    private int sequence;

    public int getSequence()
    { return sequence; }
    @SerializedName("value")
    private int value;

    public int getValue()
    { return value; }


    public void setIcon(String icon) { this.icon = icon; }


    public void setLabelKey(String labelKey) { this.labelKey = labelKey; }


    public void setMenuId(int menuId) { this.menuId = menuId; }


    public void setStatus(String status) { this.status = status; }

    /**
     * Returns the raw label key, the same value as getLabelKey, with no lookup into translated
     * text.
     */
    public String getName() {
        return labelKey;
    }

    /**
     * Returns menuType, the same value as getMenuType.
     */
    public String getType() {
        return menuType;
    }
}
