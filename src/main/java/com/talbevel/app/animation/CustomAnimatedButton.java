package com.talbevel.app.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.views.FontStyleManager;

/**
 * This class created for application custom button.
 */

public class CustomAnimatedButton extends Button {
	/**
	 * Elapsed-realtime of the last accepted click; at 0 the first click passes once time since
	 * boot reaches CLICK_TIME.
	 */
	private long lastClickTime = 0;
	private String helpDescription, shape;
	private Context context;

	public CustomAnimatedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stored before applyAttributes, which passes it to FontStyleManager.
		this.context = context;
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attributeSet) {
		if (attributeSet != null) {
			FontStyleManager fontManager = new FontStyleManager(context, attributeSet);
			TypedArray values = getContext().obtainStyledAttributes(attributeSet, R.styleable.font_small);

			// Only attributes present in the XML are visited, so an absent one leaves its field
			// null.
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
		}
	}

	@Override
	protected void drawableStateChanged() {
		// Nothing in this method changes the view's alpha.
		super.drawableStateChanged();
		try {
			final int[] drawableState = getDrawableState();
			int length = drawableState.length;
			for (int i = 0; i < length; i++) {
				if (android.R.attr.state_pressed == drawableState[i])
					break;
			}
		} catch (NullPointerException nullPointerException) {
			ApplicationUtil.loggerInfo(nullPointerException);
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
		// Returns false without reaching the listener when under CLICK_TIME ms have passed since
		// the last accepted click.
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
