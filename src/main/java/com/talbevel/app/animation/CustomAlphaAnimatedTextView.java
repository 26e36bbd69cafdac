package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.views.FontStyleManager;

/**
 * This class used for application custom text view
 */

public class CustomAlphaAnimatedTextView extends TextView {

	private boolean pressed;
	private long lastClickTime = 0;
	private String helpDescription, shape;
	private Context context;

	public CustomAlphaAnimatedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stored before applyAttributes, which passes it to FontStyleManager.
		this.context = context;
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attributeSet) {
		if (attributeSet != null) {
			FontStyleManager fontManager = new FontStyleManager(context,
					attributeSet);
			TypedArray values = getContext().obtainStyledAttributes(
					attributeSet, R.styleable.font_small);

			try {
				// getString returns null for an attribute missing from the XML, so both fields may
				// be null.
				helpDescription = values
						.getString(R.styleable.font_small_help_description);
				setHelpDescription(helpDescription);

				shape = values.getString(R.styleable.font_small_view_shape);
				setShape(shape);

				// Inside the try, so the array is recycled even if applying the typeface throws.
				setTypeface(fontManager.getTypeface());
			} finally {
				values.recycle();
			}
		}
	}

	@SuppressLint({ "NewApi", "LongLogTag" })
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
			Log.e("drawableStateChanged NullPointerException", nullPointerException.toString());
		}
		// Half opacity while pressed, full opacity otherwise.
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

	@Override
	public boolean performClick() {
		// Drops a click within CLICK_TIME ms of the last accepted one; e.g. with 500 ms, taps at
		// 10000, 10300 and 10600 pass only the first and last.
		if (SystemClock.elapsedRealtime() - lastClickTime < ApplicationConstant.CLICK_TIME) {
			return false;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		return super.performClick();
	}

	/**
	 * The function get used to get the shape value from xml.
	 * 
	 * @return shape
	 */

	public String getShape() {
		return shape;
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
