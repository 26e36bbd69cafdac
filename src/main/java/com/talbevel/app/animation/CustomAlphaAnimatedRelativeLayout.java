package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.talbevel.app.util.ApplicationConstant;

/**
 * This class used for application Relative layout
 */

public class CustomAlphaAnimatedRelativeLayout extends RelativeLayout {
	private boolean pressed;
	private long lastClickTime = 0;
	/**
	 * Nothing here reads these from XML; both stay null until a setter is called.
	 */
	private String helpDescription, shape;

	public CustomAlphaAnimatedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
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
			Log.e("drawableState NullPointerException", nullPointerException.toString());
		}
		// Half opacity while pressed, full opacity in every other state.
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
		// Returns false, skipping the listener, when less than CLICK_TIME ms have passed since the
		// last accepted click; elapsedRealtime ignores wall-clock changes.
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
