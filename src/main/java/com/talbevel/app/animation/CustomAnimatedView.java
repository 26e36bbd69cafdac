/*
 * Linear layout that keeps a shape string and a help description for callers to set and read, and
 * drops clicks that follow the previous accepted click too closely. The drawable-state override
 * calls the superclass and logs a NullPointerException raised while reading the state.
 */
package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.talbevel.app.util.ApplicationConstant;

public class CustomAnimatedView extends LinearLayout {

    private String shape;
    private String helpDescription;
    private long lastClickTime = 0;

    public CustomAnimatedView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    @SuppressLint("NewApi")
    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        try {
            for (int state : getDrawableState()) {
                if (android.R.attr.state_pressed == state) {
                }
            }
        } catch (NullPointerException e) {

            Log.e("drawableStateChanged NullPointerException", e.toString());
        }

    }

    public String getHelpDescription() {
        return helpDescription;
    }

    public String getShape() {
        return shape;
    }

    @Override
    public boolean performClick() {
        // Ignore clicks that arrive too soon after the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME){
            return false;

        }
        // The time is stored only when a click is accepted, so the gap is measured from the last
        // accepted click; with a 500 ms limit, taps at 0, 300 and 600 ms give accept, reject,
        // accept.
        lastClickTime = SystemClock.elapsedRealtime();
        return super.performClick();
    }

    public void setHelpDescription(String helpDescription){
        this.helpDescription = helpDescription;

    }
    public void setShape(String shape) {
        this.shape = shape;
    }

}
