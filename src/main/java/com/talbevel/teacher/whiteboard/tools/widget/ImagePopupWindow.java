package com.talbevel.teacher.whiteboard.tools.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup of the whiteboard that shows a layout given by the screen (the image menu). Touches outside
 * it reach the screen's touch interceptor as ACTION_OUTSIDE.
 */
public class ImagePopupWindow extends PopupWindow {

    private final Context context;

    public ImagePopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
    }

    /** Inflates the layout and makes it the popup's content. */
    public View inflateLayout(int layoutResId) {
        View content = LayoutInflater.from(context).inflate(layoutResId, null, false);
        setContentView(content);
        return content;
    }
}
