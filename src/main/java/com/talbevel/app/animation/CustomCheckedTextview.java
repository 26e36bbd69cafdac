/*
 * Checked text view that reads a help description and a shape string from the font_small styleable
 * at construction, applies a typeface from FontStyleManager, and throttles clicks like the other
 * custom views. Values read from XML land in the fields and can later be replaced through the
 * setters; the getters return null for any attribute not given.
 */
package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.views.FontStyleManager;

public class CustomCheckedTextview extends CheckedTextView {

    private String shape;
    private long lastClickTime = 0;
    private String helpDescription;
    Context context;
    public CustomCheckedTextview(Context context, AttributeSet attrs) {

        super(context,attrs);
        this.context=context;
        applyAttributes(attrs);
    }
    private void applyAttributes(AttributeSet attrs) {
        // Without attributes, as when built from code, nothing is read and the default typeface
        // stays.
        if (attrs == null) {
            return;
        }
        FontStyleManager mFontStyleManager = new FontStyleManager(context,attrs);


        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.font_small);
        // getIndexCount covers only attributes present in the XML, so the loop skips any that were
        // left out rather than reading defaults.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);

            if(attr == R.styleable.font_small_help_description){
                String help_des = a.getString(attr);
                helpDescription = help_des;
                setHelpDescription(helpDescription);
            }
            else if (attr == R.styleable.font_small_view_shape) {

                shape = a.getString(attr);

                setShape(shape);

            }
        }
        // Recycling frees the TypedArray for reuse, so every read must happen before this line.
        a.recycle();
        setTypeface(mFontStyleManager.getTypeface());
    }
    @SuppressLint({"NewApi", "LongLogTag"})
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

            ApplicationUtil.loggerInfo(e);
        }

    }
    public String getHelpDescription() {
        return helpDescription;
    }

    public String getShape(){
        return shape;
    }

    @Override
    public boolean performClick() {
        // Ignore clicks that arrive too soon after the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME){
            return false;

        }
        // Recording the time only after the check means rejected taps do not push back the next
        // allowed click.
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
