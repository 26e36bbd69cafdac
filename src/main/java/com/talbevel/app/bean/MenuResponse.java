package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One menu group of MenuResponse2: its heading entry and the entries under it. getSection and
 * getMenuSection return the same heading entry.
 */
public class MenuResponse implements Serializable {

    @SerializedName("section")
    private MenuItem2 section;
    @SerializedName("menu_items")
    private ArrayList<MenuItem2> menuItems;

    public MenuItem2 getSection() {
        return section;
    }

    public MenuItem2 getMenuSection() {
        return section;
    }

    public void setMenuSection(MenuItem2 menuSection) {
        this.section = menuSection;
    }

    public ArrayList<MenuItem2> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(ArrayList<MenuItem2> menuItems) {
        this.menuItems = menuItems;
    }
}
