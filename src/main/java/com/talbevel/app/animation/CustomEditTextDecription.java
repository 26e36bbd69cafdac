/*
 * Multi-line edit text for longer descriptions, configured in its constructor much like
 * CustomEditText: LinearLayout parameters with fixed margins, a typeface from FontStyleManager,
 * and the shape and help description from the font_small styleable. It allows up to 100 lines and
 * sets no length filter or line-limit toast, so text length is bounded only by what XML or callers
 * set. Text changes clear the error and reach an optional listener, and clicks are throttled by
 * elapsed time.
 */
package com.talbevel.app.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talbevel.app.interfaces.CustomEditTextChange;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.views.FontStyleManager;

public class CustomEditTextDecription extends EditText {
    private String shape;
    private String helpDescription;
    private long lastClickTime = 0;
    private CustomEditTextChange changeListener;
    private Context context;

    public CustomEditTextDecription(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
        initAttributes(attrs);
    }
    public void setChangeListener(CustomEditTextChange listener) {
        this.changeListener = listener;

    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    public void initAttributes(AttributeSet attrs) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        FontStyleManager fontStyleManager = new FontStyleManager(context,attrs);
        params.topMargin=120;
        params.bottomMargin=60;
        setLayoutParams(params);
        // The view grows up to 100 lines tall before it scrolls.
        setMaxLines(100);
        setTypeface(fontStyleManager.getTypeface());
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.font_small);
        final int N = a.getIndexCount();
        // Only attributes given in XML are visited, so a missing shape or help description leaves
        // its field null.
        for (int i = 0; i < N; ++i)
        {
            int attr = a.getIndex(i);
            if(attr == R.styleable.font_small_help_description)
            {
                helpDescription = a.getString(attr);
                setHelpDescription(helpDescription);
            }
            else if (attr == R.styleable.font_small_view_shape)
            {
                shape = a.getString(attr);
                setShape(shape);
            }

        }
        a.recycle();

    }



    public String getShape(){
        return shape;
    }
    @Override
    protected void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);

        // Any error shown on the field is removed on the first edit after it was set.
        setError(null);
        if(changeListener != null)
        {
            changeListener.OnEditTextChangeListen(getId(),charSequence,start,before,count);
        }
    }

    @Override
    public boolean performClick() {
        // Ignore clicks that arrive too soon after the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME){
            return false;

        }
        // The stamp moves only on accepted clicks, so a burst of taps cannot keep extending the
        // blocked window.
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
