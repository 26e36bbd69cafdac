/*
 * Shows a spinner next to a line of text in a dialog. The constructor builds a horizontal layout
 * and a separate inner AlertDialog around it. dismiss, isShowing, the two cancel setters and
 * show(Context, String, String) act on that inner dialog rather than on this instance. A progress
 * value set before show is held and applied when show runs.
 */
package com.talbevel.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbevel.app.uilib.R;

public class TalbevelProgressDialog extends AlertDialog {
    private final TextView tvText;
    private ProgressBar progressBar;
    /**
     * Holds a progress value until show; after that setProgress writes to the bar directly.
     */
    private int mProgressVal;
    private boolean mHasStarted;
    private int mMax;
    private Drawable mProgressDrawable;
    public static final int STYLE_SPINNER = 0;
    public static final int STYLE_HORIZONTAL = 1;
    private int mProgressStyle = STYLE_SPINNER;
    /**
     * The dialog that is actually displayed, created in the constructor.
     */
    private AlertDialog dialog;

    public TalbevelProgressDialog(Context context) {
        super(context);

        // LinearLayout to place the views in horizontal format
        LinearLayout mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Padding values are in pixels.
        mLinearLayout.setPadding(30, 30, 30, 30);
        mLinearLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        mLinearLayout.setLayoutParams(llParam);

        // Progress bar
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setPadding(0, 0, 30, 0);
        progressBar.setLayoutParams(llParam);

        // Separate layout params for the text view
        llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;

        // TextView for showing loading state
        tvText = new TextView(context);
        tvText.setTextColor(Color.parseColor("#000000"));
        // Unit 0 is pixels, and getDimension already returns the dimension converted to pixels.
        tvText.setTextSize(0,context.getResources().getDimension(R.dimen.margin15));
        tvText.setLayoutParams(llParam);

        // Adding views to linear layout

        mLinearLayout.addView(progressBar);
        mLinearLayout.addView(tvText);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancelable by default; setCancelable can change that on the inner dialog.
        builder.setCancelable(true);
        builder.setView(mLinearLayout);
        dialog = builder.create();

        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            // Sizes the window to its content instead of the default dialog width.
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
        }

        if (mProgressDrawable != null) {
            setProgressDrawable(mProgressDrawable);
        }
    }

    public void dismiss() {
        try {
            // Any exception raised while dismissing is logged instead of thrown.
            if (dialog.isShowing() && dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
    }

    public void setColor(int color){
        // Multiplies the spinner drawable's colors by color.
        progressBar.getIndeterminateDrawable().setColorFilter(color,PorterDuff.Mode.MULTIPLY);
    }

    public void setMax(int max) {
        // progressBar is set in the constructor, so the value goes straight to the bar.
        if (progressBar != null) {
            progressBar.setMax(max);
        } else {
            mMax = max;
        }
    }

    public void setProgress(int value) {
        if (mHasStarted) {
            progressBar.setProgress(value);
        } else {
            mProgressVal = value;
        }
    }

    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            mProgressDrawable = d;
        }
    }

    public void setProgressStyle(int style) {
        mProgressStyle = style;
    }

    public TalbevelProgressDialog show(Context context,String title, String text ){

        // Title and text change only when the dialog is not already showing; a call while it is
        // visible just returns this.
        if(!dialog.isShowing()){
            if(dialog!=null){
                dialog.setTitle(title);
                tvText.setText(text);
                dialog.show();
                // From here on setProgress updates the bar directly.
                mHasStarted = true;
                progressBar.setProgress(mProgressVal);
            }
        }
        return this;
    }
}
