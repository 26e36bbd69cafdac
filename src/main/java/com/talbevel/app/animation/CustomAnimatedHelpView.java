package com.talbevel.app.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talbevel.app.uilib.R;

/**
 * Container that only carries a help description and a shape (from the layout's help attributes)
 * so the help overlay can point at a group of views.
 */
public class CustomAnimatedHelpView extends FrameLayout {

    private String helpDescription, shape;

    public CustomAnimatedHelpView(Context context) {
        super(context);
    }

    public CustomAnimatedHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.font_small);
            try {
                helpDescription = values.getString(R.styleable.font_small_help_description);
                shape = values.getString(R.styleable.font_small_view_shape);
            } finally {
                values.recycle();
            }
        }
    }

    public String getHelpDescription() {
        return helpDescription;
    }

    public void setHelpDescription(String helpDescription) {
        this.helpDescription = helpDescription;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }
}
