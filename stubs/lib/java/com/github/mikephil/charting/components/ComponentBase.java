// Stand-in for the MPAndroidChart (v3.0.x) class com.github.mikephil.charting.components.ComponentBase (library not served). Only the members the app calls.
package com.github.mikephil.charting.components;

/** Base of the chart's parts (description, legend). */
public abstract class ComponentBase {

    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
