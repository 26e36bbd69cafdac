/*
 * Slides a panel up and down by changing its top margin in response to touches on a separate view.
 * The touch listener feeds each event to a GestureDetector, which calls back into this class:
 * scrolls move the panel directly, while flings animate it fully shown (margin 0) or fully hidden
 * (negative container height). A release after a drag snaps the panel to the state opposite the
 * one recorded in shown. The shown and dragging flags and the shared layoutParams tie these paths
 * together.
 */
package com.talbevel.teacher.whiteboard.view;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class SlidePanelGestureListener extends GestureDetector.SimpleOnGestureListener {

	private boolean shown = true;
	private boolean dragging = false;
	private GestureDetector gestureDetector;
	View panel;
	View container;
	ViewGroup.MarginLayoutParams layoutParams;
	/**
	 * Set to minus the container height on each global layout pass, once hide2 has registered the
	 * listener; it holds 0 before that.
	 */
	int hiddenMargin;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	public SlidePanelGestureListener(Context mContext, View panel, final View container, View view) {
		Log.i("GestureListener", "Constructor() height=" + container.getHeight());
		this.panel = panel;
		this.container = container;
		layoutParams = (ViewGroup.MarginLayoutParams)panel.getLayoutParams();

		gestureDetector = new GestureDetector(mContext, this);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch-up goes to the gesture detector first, then snaps a dragged panel.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					gestureDetector.onTouchEvent(event);
					handleTouchUp(event);
					// The release goes to the detector first so a fling can still fire, then
					// handleTouchUp snaps a dragged panel.
					return false;
				}
				return gestureDetector.onTouchEvent(event);
			}
		});
	}
	
	@Override
	public boolean onDown(MotionEvent event) {
		// Returning true on the down event makes the touch listener claim the gesture, so the view
		// keeps delivering the scroll and fling events.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent finish, float velocityX, float velocityY) {
		// While dragging, flings are ignored and the release snaps the panel instead.
		if (dragging) return true;
		// Positive when the finger moved up; for example, start y=300 and finish y=100 give 200,
		// which shows the panel.
		final float velY = start.getY() - finish.getY();
		Log.i("GestureListener", "onFling() velY=" + velY);
		if (velY < -10) {
			hide2();
		} else if (velY > 10) {
			show2();
		} else {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent start, MotionEvent finish, float distanceX, float distanceY) {
		// Drag the panel by half the finger movement, clamped between fully shown and fully hidden
		float d = distanceY / 2;
		dragging = true;
		// distanceY is positive when the finger moves up, so distanceY=20 lowers the margin by 10
		// and pulls the panel up.
		layoutParams.topMargin -= (int)d;
		if (layoutParams.topMargin > 0) {
			layoutParams.topMargin = 0;
		} else if (layoutParams.topMargin < -container.getHeight()) {
			layoutParams.topMargin = -container.getHeight();
		}
		panel.requestLayout();
		return true;
	}
	
	public boolean handleTouchUp(MotionEvent e) {
		if (dragging) {
			// After a drag, the panel always toggles, whatever position it was released at.
			if (shown) {
				hide2();
			} else {
				show2();
			}
		}
		dragging = false;
		return true;
	}

	public void show2() {
		Log.i("GestureListener", "show() shown=" + shown);
		if (!shown) {
			Animation animation = new Animation() {
				// The starting margin is captured once, when the animation is created.
				int startMargin = layoutParams.topMargin;
				int targetMargin = 0;
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					layoutParams.topMargin = startMargin + (int)((targetMargin - startMargin) * interpolatedTime);
					panel.requestLayout();
				}
			};
			animation.setDuration(500);
			animation.setInterpolator(new DecelerateInterpolator());
			panel.startAnimation(animation);
			shown = false;
		}
		// shown ends true whether or not an animation was started.
		shown = true;
	}
	
	public void hide2() {
		Log.i("GestureListener", "hide() shown=" + shown);
		if (shown) {
			if (layoutListener == null) {
				layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						hiddenMargin = -container.getHeight();
					}
			    };
				ViewTreeObserver vto = container.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(layoutListener);
			}

			Animation animation = new Animation() {
				int startMargin = layoutParams.topMargin;
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					// hiddenMargin is read on each frame, so a layout change during the animation
					// moves the target; with a height of 400, half-way from 0 gives -200.
					layoutParams.topMargin = startMargin + (int)((hiddenMargin - startMargin) * interpolatedTime);
					panel.requestLayout();
				}
			};
			animation.setDuration(500);
			animation.setInterpolator(new DecelerateInterpolator());
			panel.startAnimation(animation);
			shown = false;
		}
	}
	
}
