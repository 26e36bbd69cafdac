/*
 * Holds the extra pen colours in a static list shared by every popup. buildExtraColors fills that
 * list, and each new ColorPickerPopup moves those option views into its own grid, detaching them
 * from any earlier parent. showAtLocation records the popup in the static showing field. A pick
 * has no popup reference, so it closes the popup through dismissShowing. A popup built before
 * buildExtraColors runs has an empty grid.
 */
package com.talbevel.teacher.whiteboard.tools.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Popup with the pen colours that have no button of their own on the toolbar. The options are made
 * once by {@link #buildExtraColors}; picking one selects it and closes the popup.
 */
public class ColorPickerPopup extends PopupWindow {

    /**
     * For example, 10 extra colours fill 3 rows of 4, 4 and 2.
     */
    private static final int COLUMNS = 4;
    /**
     * Static and guarded by its own lock, because the builder and the popup constructor both touch
     * it.
     */
    private static final List<ColorOption> extraOptions = new ArrayList<ColorOption>();

    private final GridLayout grid;

    public ColorPickerPopup(Context context) {
        super(context);
        grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        int padding = dp(context, 8);
        grid.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 6));
        grid.setBackground(background);
        synchronized (extraOptions) {
            for (ColorOption option : extraOptions) {
                // The frame is used when present, otherwise the bare button.
                View cell = option.selector != null ? option.selector : option.btnColor;
                // A view may have only one parent, so it is taken out of a previous popup's grid
                // before being added here.
                if (cell.getParent() instanceof ViewGroup) {
                    ((ViewGroup) cell.getParent()).removeView(cell);
                }
                grid.addView(cell);
            }
        }
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent, so only the grid's rounded white background is visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /** Shows the popup above the anchor, inside the root view's window. */
    public void showAtAnchor(View root, View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Measures before showing, so the grid's height is known for placement.
        grid.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = location[0];
        // With the anchor at y 900 and a grid 300 tall, y is 600; an anchor at y 200 clamps to 0.
        int y = Math.max(0, location[1] - grid.getMeasuredHeight());
        showAtLocation(root, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Makes an option, with its own button, for every colour not already among the existing options.
     * A tap on one selects the colour and closes the popup that shows it.
     */
    public static Collection<ColorOption> buildExtraColors(Context context, int[] colors, ArrayList<ColorOption> existing) {
        // Colours are deduplicated against the existing options and those built so far. For
        // example, {red, blue, red} with an existing red gives only blue.
        List<ColorOption> built = new ArrayList<ColorOption>();
        int size = dp(context, 40);
        for (int color : colors) {
            boolean present = false;
            for (ColorOption option : existing) {
                if (option.colorValue == color) {
                    present = true;
                    break;
                }
            }
            for (ColorOption option : built) {
                if (option.colorValue == color) {
                    present = true;
                    break;
                }
            }
            if (present) {
                continue;
            }
            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            ImageButton button = new ImageButton(context);
            // Clears the button's background, leaving only the swatch ColorOption sets as its
            // image.
            button.setBackground(null);
            frame.addView(button, new FrameLayout.LayoutParams(size, size));
            // ColorOption sets its own click listeners; the listeners set below replace them, so a
            // tap also closes the popup.
            final ColorOption option = new ColorOption(color, button, frame);
            View.OnClickListener pick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WhiteboardCallback callback = WhiteboardRegistry.get();
                    if (callback != null) {
                        callback.selectColor(option);
                    }
                    dismissShowing();
                }
            };
            button.setOnClickListener(pick);
            frame.setOnClickListener(pick);
            built.add(option);
        }
        synchronized (extraOptions) {
            // Replaces the earlier extra options, so only the latest call's colours appear in new
            // popups.
            extraOptions.clear();
            extraOptions.addAll(built);
        }
        return built;
    }

    /**
     * Only the most recently shown popup is tracked.
     */
    private static ColorPickerPopup showing;

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        showing = this;
    }

    private static void dismissShowing() {
        if (showing != null && showing.isShowing()) {
            showing.dismiss();
        }
        // Cleared even when the popup was already closed, so a later pick does nothing to it.
        showing = null;
    }
}
