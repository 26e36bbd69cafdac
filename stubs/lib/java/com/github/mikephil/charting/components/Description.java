// Stand-in for the MPAndroidChart (v3.0.x) class com.github.mikephil.charting.components.Description (library not served). Only the members the app calls.
package com.github.mikephil.charting.components;

/** The description text drawn in a corner of the chart. */
public class Description extends ComponentBase {

    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
