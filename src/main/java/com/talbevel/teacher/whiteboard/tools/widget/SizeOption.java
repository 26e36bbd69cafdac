/*
 * Pairs a pen size with its button, frame and position, and wires both views to one click listener
 * that passes this object to the registered screen's selectPencilSize. The button shows a black
 * dot whose diameter is the size converted by the display density.
 */
package com.talbevel.teacher.whiteboard.tools.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One pen size of the whiteboard: its button shows a dot of that size, and a tap on the button or
 * its frame selects the size on the drawing screen.
 */
public class SizeOption {

    public final float size;
    public final ImageView btnSize;
    public final FrameLayout selector;
    public final int position;

    public SizeOption(Context context, float size, ImageView btnSize, FrameLayout selector, int position) {
        this.size = size;
        this.btnSize = btnSize;
        this.selector = selector;
        this.position = position;
        // One listener serves both views. It looks up the registry at click time, so whichever
        // screen is registered then receives the call, and nothing happens when none is.
        View.OnClickListener select = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhiteboardCallback callback = WhiteboardRegistry.get();
                if (callback != null) {
                    callback.selectPencilSize(SizeOption.this);
                }
            }
        };
        if (btnSize != null) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFF000000);
            // The size is treated as dp: size 4 at density 2.5 gives a 10 px dot. Anything under 1
            // px is raised to 1.
            int diameter = Math.max(1, (int) (size * context.getResources().getDisplayMetrics().density));
            dot.setSize(diameter, diameter);
            btnSize.setImageDrawable(dot);
            // CENTER shows the dot at its own size instead of stretching it to fill the button.
            btnSize.setScaleType(ImageView.ScaleType.CENTER);
            btnSize.setOnClickListener(select);
        }
        if (selector != null) {
            selector.setOnClickListener(select);
        }
    }
}
