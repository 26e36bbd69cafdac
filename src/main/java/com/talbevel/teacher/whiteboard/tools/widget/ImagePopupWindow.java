package com.talbevel.teacher.whiteboard.tools.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talbevel.teacher.ui.R;

/**
 * Popup of the whiteboard that shows a layout given by the screen (the image menu, whose camera and
 * gallery entries open those sources). Touches outside it reach the screen's touch interceptor as
 * ACTION_OUTSIDE.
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
        // The image menu's camera and gallery entries hand over to the drawing screen.
        for (int id : new int[]{R.id.imgPopupCamera, R.id.imgPopupGallery}) {
            View entry = content.findViewById(id);
            if (entry != null) {
                entry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (v.getId() == R.id.imgPopupCamera) {
                            WhiteboardRegistry.get().openCamera2();
                        } else {
                            WhiteboardRegistry.get().openGallery();
                        }
                    }
                });
            }
        }
        setContentView(content);
        return content;
    }
}
