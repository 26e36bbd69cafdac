/*
 * Button that reads help description and shape strings from the font_small styleable, sets a
 * typeface from FontStyleManager, and drops to half opacity while pressed. The constructor runs
 * applyAttributes, which stores the strings through the setters. drawableStateChanged recomputes
 * the pressed flag on each state change.
 */
package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.talbevel.app.uilib.R;
import com.talbevel.app.views.FontStyleManager;

public class CustomAlphaAnimatedButtonTap extends Button {
	private boolean pressed;
	private String helpDescription, shape;
	private Context context;

	public CustomAlphaAnimatedButtonTap(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		applyAttributes(attrs);
	}

	/**
	 * Reads only attributes set in XML, so an unset one leaves its field null.
	 */
	private void applyAttributes(AttributeSet attributeSet) {
		if (attributeSet != null) {
			FontStyleManager fontManager = new FontStyleManager(context,
					attributeSet);
			TypedArray values = getContext().obtainStyledAttributes(
					attributeSet, R.styleable.font_small);

			int indexCount = values.getIndexCount();
			for (int i = 0; i < indexCount; i++) {
				int attr = values.getIndex(i);
				if (attr == R.styleable.font_small_help_description) {
					helpDescription = values.getString(attr);
					// This also installs an empty click listener, making the button clickable.
					setHelpDescription(helpDescription);
				} else if (attr == R.styleable.font_small_view_shape) {
					shape = values.getString(attr);
					setShape(shape);
				}
			}

			values.recycle();
			setTypeface(fontManager.getTypeface());
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		try {
			final int[] drawableState = getDrawableState();
			// pressed becomes false on each non-matching entry and true on a match, which ends the
			// loop; an empty array keeps the previous value.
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
		// With state_pressed present, alpha is 0.5; otherwise it is 1.0.
		if (pressed) {
			setAlpha(0.5f);
		} else {
			setAlpha(1.0f);
		}
	}

	public String getHelpDescription() {
		return helpDescription;
	}

	public String getShape() {
		return shape;
	}

	@Override
	public boolean performClick() {
		// Clicks pass straight through with no time check.
		return super.performClick();
	}

	public void setHelpDescription(String helpDescription) {
		this.helpDescription = helpDescription;
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	public void setShape(String shape) {
		this.shape = shape;
	}
}
