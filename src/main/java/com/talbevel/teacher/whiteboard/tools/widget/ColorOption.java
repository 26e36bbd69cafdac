package com.talbevel.teacher.whiteboard.tools.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * One pen colour of the whiteboard: its button shows a swatch of the colour (the button's background
 * is left for the selection mark), and a tap on the button or its frame selects the colour.
 */
public class ColorOption {

    public final int colorValue;
    public final ImageButton btnColor;
    public final FrameLayout selector;

    public ColorOption(int colorValue, ImageButton btnColor, FrameLayout selector) {
        this.colorValue = colorValue;
        this.btnColor = btnColor;
        this.selector = selector;
        View.OnClickListener select = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhiteboardCallback callback = WhiteboardRegistry.get();
                if (callback != null) {
                    callback.selectColor(ColorOption.this);
                }
            }
        };
        if (btnColor != null) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(colorValue);
            swatch.setStroke(1, 0xFF808080);
            int diameter = (int) (24 * btnColor.getResources().getDisplayMetrics().density);
            swatch.setSize(diameter, diameter);
            btnColor.setImageDrawable(swatch);
            btnColor.setOnClickListener(select);
        }
        if (selector != null) {
            selector.setOnClickListener(select);
        }
    }
}
