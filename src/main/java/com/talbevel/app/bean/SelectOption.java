/*
 * Holds a label, a value and a list of strings. Three extra setters write the same fields under
 * other names: setTimestamp fills value, setRowData fills items and setDateLabel fills label.
 */
package com.talbevel.app.bean;

import java.util.ArrayList;

public class SelectOption {
    private ArrayList<String> items;
    private String label;
    private String value;

    public String getLabel() {
        return this.label;
    }

    public String getValue() {
        return this.value;
    }

    public ArrayList<String> getItems() {
        return this.items;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    // The compliance table's entries (AttendanceEntity) are read by GraphTableAdapter as value, items and label.
    public void setTimestamp(String timestamp) {
        this.value = timestamp;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getItems.
     */
    public void setRowData(ArrayList<String> rowData) {
        this.items = rowData;
    }

    public void setDateLabel(String dateLabel) {
        this.label = dateLabel;
    }
}
