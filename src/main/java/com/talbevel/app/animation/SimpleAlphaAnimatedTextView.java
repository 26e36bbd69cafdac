/*
 * A TextView that, when built from XML, takes a help description, a shape string and a typeface
 * from its attributes, turns half transparent while pressed, and ignores clicks that come too soon
 * after the last accepted one. The press effect follows the view's drawable state, and the click
 * limit keeps the time of the last accepted click in the view.
 */
package com.talbevel.app.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.views.FontStyleManager;

public class SimpleAlphaAnimatedTextView extends TextView {

    private Context hostContext;
    private boolean pressed;
    private String helpDescription;
    private String shape;
    /**
     * Starting at 0, the first click passes whenever the time since boot already exceeds
     * CLICK_TIME.
     */
    private long lastClickTime = 0;

    public SimpleAlphaAnimatedTextView(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.hostContext=c;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // With null attrs, description, shape and typeface all keep their defaults.
        if (attrs != null) {
            FontStyleManager mFontStyleManager = new FontStyleManager(hostContext, attrs);
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.font_small);
            // Ensure we recycle the obtained TypedArray.
            try {
                helpDescription = array
                        .getString(R.styleable.font_small_help_description);
                setHelpDescription(helpDescription);

                shape = array
                        .getString(R.styleable.font_small_view_shape);
                setShape(shape);

                Typeface myTypeface = mFontStyleManager.getTypeface();
                setTypeface(myTypeface);

            } finally {
                array.recycle();
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        try {
            // Each state that is not pressed resets the flag, and a match sets it and stops the
            // loop, so the result is whether state_pressed appears anywhere; an empty array leaves
            // the flag unchanged.
            for (int states : getDrawableState())
                if (android.R.attr.state_pressed == states) {

                    pressed = true;
                    break;
                } else {
                    pressed = false;
                }
        } catch (NullPointerException e) {
            Log.e("drawableStateChanged NullPointerException",
                    e.toString());
        }
        if (pressed)
            this.setAlpha(0.5f);
        else
            this.setAlpha(1.0f);

    }

    public String getHelpDescription() {
        return helpDescription;
    }

    public String getShape() {
        return shape;
    }

    @Override
    public boolean performClick() {
        // In milliseconds: if CLICK_TIME were 500 and the last accepted click came at 10000, a
        // click at 10300 gives 300 < 500 and returns false; rejected clicks do not move
        // lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME){
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return super.performClick();
    }

    public void setHelpDescription(String helpDescription) {
        this.helpDescription = helpDescription;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }
}
