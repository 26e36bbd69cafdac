package com.talbevel.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of the graph list rows; takes the typeface of the text style set in the layout through
 * {@link FontStyleManager}, like the app's other text widgets.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            setTypeface(new FontStyleManager(context, attrs).getTypeface());
        }
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            setTypeface(new FontStyleManager(context, attrs).getTypeface());
        }
    }
}
