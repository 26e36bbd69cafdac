package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;

/**
 * This class used for application ImageView layout
 */

public class CustomAlphaAnimatedImageViewLayout extends ImageView {
	/**
	 * True while state_pressed is in the drawable state; it picks the alpha below.
	 */
	private boolean pressed;
	private long lastClickTime = 0;
	private String helpDescription, shape;

	public CustomAlphaAnimatedImageViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs, context);
	}

	private void applyAttributes(AttributeSet attrs, Context context) {
		if (attrs != null) {
			// Both values are read by index without a presence check; getString returns null for
			// an attribute not set in the XML.
			TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.font_small);

			try {
				helpDescription = values.getString(R.styleable.font_small_help_description);
				setHelpDescription(helpDescription);

				shape = values.getString(R.styleable.font_small_view_shape);
				setShape(shape);
			} finally {
				// Recycled in finally so the pooled array is released even if a setter throws.
				values.recycle();
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		try {
			final int[] drawableState = getDrawableState();
			// An empty state array leaves pressed at its previous value.
			for (int d : drawableState) {
				if (android.R.attr.state_pressed == d) {
					pressed = true;
					break;
				} else
					pressed = false;
			}
		} catch (NullPointerException nullPointerException) {
			Log.e("NullPointerException", nullPointerException.toString());
		}

		if (pressed) {
			setAlpha(0.5f);
		} else {
			setAlpha(1.0f);
		}
	}

	/**
	 * The function get used to get the helpDescription from xml.
	 * 
	 * @return helpDescription
	 */

	public String getHelpDescription() {
		return helpDescription;
	}

	/**
	 * The function get used to get the shape value from xml.
	 * 
	 * @return shape
	 */

	public String getShape() {
		return shape;
	}

	@Override
	public boolean performClick() {
		// elapsedRealtime ignores wall-clock changes; a click under CLICK_TIME ms after the last
		// accepted one returns false without reaching the listener.
		if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {
			return false;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		return super.performClick();
	}
	
	/**
	 * The function use to set the help description on view.
	 * 
	 * @param helpDescription
	 *            (Global description of current View)
	 */

	public void setHelpDescription(String helpDescription) {
		this.helpDescription = helpDescription;
	}

	/**
	 * The function use to set the Shape value to current view.
	 * 
	 * @param shape
	 *            (Shape of current view)
	 */

	public void setShape(String shape) {
		this.shape = shape;
	}
}
