package com.talbevel.app.customui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small tooltip shown beneath a view. The caller sets the text on {@link #mTvContent} (also reachable
 * as {@link #tipText} and {@link #messageView}), then shows it; it closes itself after the duration,
 * on an outside touch, or on {@link #dismissTooltip()}.
 */
public class TipWindow {

    /** Default time a tip stays visible, in milliseconds. */
    private static final int DEFAULT_DURATION = 3000;

    private final Activity activity;
    private final PopupWindow tipPopup;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int duration = DEFAULT_DURATION;

    /** The tip's text view. The three names are the same view. */
    public final TextView mTvContent;
    public final TextView tipText;
    public final TextView messageView;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissTooltip();
        }
    };

    public TipWindow(Activity activity) {
        this.activity = activity;
        int padding = dp(8);
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(padding, padding, padding, padding);
        textView.setMaxWidth(activity.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE0333333);
        background.setCornerRadius(dp(4));
        textView.setBackground(background);
        mTvContent = textView;
        tipText = textView;
        messageView = textView;

        tipPopup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipPopup.setOutsideTouchable(true);
        tipPopup.setTouchable(true);
        tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.removeCallbacks(dismissRunnable);
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    /** Time in milliseconds before the tip closes by itself; 0 or less keeps it open. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDisplayDuration(int duration) {
        setDuration(duration);
    }

    /** Shows the tip beneath the anchor view. Nothing is shown while the activity is finishing. */
    public void showToolTip(View anchor) {
        if (activity.isFinishing() || anchor == null) {
            return;
        }
        tipPopup.showAsDropDown(anchor);
        handler.removeCallbacks(dismissRunnable);
        if (duration > 0) {
            handler.postDelayed(dismissRunnable, duration);
        }
    }

    public void showAt(View anchor) {
        showToolTip(anchor);
    }

    public boolean isTooltipShown() {
        return tipPopup.isShowing();
    }

    public boolean isShowing() {
        return isTooltipShown();
    }

    public void dismissTooltip() {
        handler.removeCallbacks(dismissRunnable);
        if (tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    public void hide() {
        dismissTooltip();
    }
}
