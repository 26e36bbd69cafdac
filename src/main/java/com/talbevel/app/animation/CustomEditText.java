/*
 * Edit text set up in its constructor with LinearLayout parameters, a length filter, an 11-line
 * height cap and a typeface, plus the shape and help description read from the font_small
 * styleable. Each text change clears the error, forwards the change with the view id to an
 * optional CustomEditTextChange listener and, at 10 or more lines, shows a toast. Clicks are
 * throttled by the same elapsed-time check as the sibling views.
 */
package com.talbevel.app.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.talbevel.app.interfaces.CustomEditTextChange;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.views.FontStyleManager;

/**
 * Edit text with fixed margins and a 150-character cap. Once the text reaches 10 lines it shows a
 * toast and stays editable.
 */
public class CustomEditText extends AppCompatEditText {

    private String shape;
    private String helpDescription;
    private long lastClickTime = 0;
    /**
     * Stays null until setChangeListener is called; onTextChanged checks for this before
     * forwarding.
     */
    private CustomEditTextChange changeListener;
    private Context context;

    public CustomEditText(Context context, AttributeSet attrs) {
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
        // Margins are plain pixel values, so their on-screen size differs with screen density.
        params.topMargin=120;
        params.bottomMargin=60;
        setLayoutParams(params);
        // Beyond 11 lines the view stops growing and scrolls, one line above the toast threshold
        // in onTextChanged.
        setMaxLines(11);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(150);
        // setFilters replaces the whole filter array, so any input filters set from XML, such as a
        // maxLength, are dropped in favour of the 150-character filter.
        setFilters(FilterArray);
        setTypeface(fontStyleManager.getTypeface());
        TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.font_small);
        final int N = a.getIndexCount();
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
    public String getHelpDescription(){
        return helpDescription;
    }
    public String getShape(){
        return shape;
    }

    @Override
    protected void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);

        // Clearing the error on every edit removes any message set by validation as soon as the
        // user types.
        setError(null);
        if(changeListener != null)
        {
            // Passing getId lets one listener serve several fields and tell them apart.
            changeListener.OnEditTextChangeListen(getId(),charSequence,start,before,count);
        }
        // getLineCount counts wrapped lines, so the limit can be hit well before 150 characters. The
        // view stays enabled at the limit so the user can still delete text.
        if(getLineCount() >= 10){
            // The toast fires on each change while the count stays at 10 or more, so typing on the
            // tenth line shows it again per keystroke.
            Toast.makeText(context,"Maximum Line Limit Reached.",Toast.LENGTH_SHORT).show();
            setEnabled(true);

        } else {
            setEnabled(true);
        }
    }

    @Override
    public boolean performClick() {
        // Ignore clicks that arrive too soon after the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME){
            return false;

        }
        lastClickTime = SystemClock.elapsedRealtime();
        return super.performClick();
    }



    public void setHelpDescription(String helpDescription){
        this.helpDescription = helpDescription;

    }

    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
        super.setOnKeyListener(listener);

    }

    public void setShape(String shape) {
        this.shape = shape;
    }
}
