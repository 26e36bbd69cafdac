package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class MenuResponse2 {

    /**
     * Reads the array under a nested "menus" key; if the key is absent it stays null.
     */
    @SerializedName("menus")
    private MenuResponse[] menus;

    public MenuResponse[] getMenus() {
        return menus;
    }

    /** The menu's sections, the array under "menus" (UniversityEntity stores them section by section). */
    public MenuResponse[] getSections() {
        return menus;
    }
}
