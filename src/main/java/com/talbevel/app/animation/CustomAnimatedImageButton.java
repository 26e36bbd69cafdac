package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

/**
 * This class used for application button.
 */

public class CustomAnimatedImageButton extends AppCompatImageButton {
	/**
	 * True while state_pressed is in the drawable state; it picks the alpha below.
	 */
	private boolean pressed;
	private long lastClickTime = 0;
	private String helpDescription, shape;

	public CustomAnimatedImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs, context);
	}

	private void applyAttributes(AttributeSet attrs, Context context) {
		if (attrs != null) {
			// getString returns null for an attribute missing from the XML, so both fields may be
			// null.
			TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.font_small);

			try {
				helpDescription = values.getString(R.styleable.font_small_help_description);
				setHelpDescription(helpDescription);

				shape = values.getString(R.styleable.font_small_view_shape);
				setShape(shape);
			} finally {
				// Runs even if a setter throws, releasing the pooled array.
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
			ApplicationUtil.loggerInfo(nullPointerException);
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
		// Only accepted clicks update lastClickTime; e.g. with 500 ms, taps at 10000, 10300 and
		// 10600 pass the first and last.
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
