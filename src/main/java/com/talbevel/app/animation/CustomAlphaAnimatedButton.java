package com.talbevel.app.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.views.FontStyleManager;

/**
 * This class is used for application button.
 */

public class CustomAlphaAnimatedButton extends Button {
	/**
	 * Mirrors whether state_pressed was in the last drawable state seen; it picks the alpha below.
	 */
	private boolean pressed;
	private long lastClickTime = 0;
	private String helpDescription, shape;
	private Context context;

	public CustomAlphaAnimatedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stored before applyAttributes, which passes it to FontStyleManager.
		this.context = context;
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attributeSet) {
		if (attributeSet != null) {
			try {
				FontStyleManager fontManager = new FontStyleManager(context, attributeSet);
				TypedArray values = getContext().obtainStyledAttributes(attributeSet, R.styleable.font_small);

				// Only attributes present in the XML are visited, so an absent one leaves its
				// field null.
				int indexCount = values.getIndexCount();
				for (int i = 0; i < indexCount; i++) {
					int attr = values.getIndex(i);
					if (attr == R.styleable.font_small_help_description) {
						helpDescription = values.getString(attr);
						setHelpDescription(helpDescription);
					} else if (attr == R.styleable.font_small_view_shape) {
						shape = values.getString(attr);
						setShape(shape);
					}
				}

				// Recycled before the typeface is set; the array must not be read after this.
				values.recycle();
				setTypeface(fontManager.getTypeface());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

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
			Log.e("d NullPointerException", nullPointerException.toString());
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
		// Drops a click within CLICK_TIME ms of the last accepted one; e.g. with 500 ms, taps at
		// 10000, 10300 and 10600 pass only the first and last.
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
		// An empty listener still makes the view clickable, and it replaces any listener set
		// before.
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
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
