/*
 * SeekBar that keeps a list of marker positions and places marker buttons in a FrameLayout the
 * caller supplies. Positions can be preloaded from an integer-array resource named in the layout
 * attributes, and a dot bitmap can be decoded from a drawable attribute. addDot appends a position
 * and adds the given ImageButton to the parent view, with a left margin computed from either a
 * millisecond value or the current progress. setParentView must be called before addDot, since
 * addDot adds its button to that view.
 */
package com.google.android.exoplayer.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.google.android.exoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class TalbevelCustomSeekBar extends SeekBar {

	private Bitmap dotsBitmap;
	
	/**
	 * Stays null until filled from attributes, by addDot or by setmDotsPositions.
	 */
	private List<Integer> mDotsPositions = null;
	FrameLayout parentView;
	View.OnClickListener viewListener;
	
	//horizontal offset added to the computed position of each dot
	private static final int edgeOffset = 40;
	int marginOffset;
	public TalbevelCustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttributes(attrs);
	}


	/**
	 * A resource id of 0 means the attribute is absent, so the positions list stays null and no
	 * bitmap is decoded.
	 */
	private void parseAttributes(AttributeSet attrs) {
		TypedArray mPercentageDots = getContext().obtainStyledAttributes(attrs, R.styleable.TalbevelCustomSeekBar,
		    0, 0);

		int dots_pos_ID = mPercentageDots.getResourceId(R.styleable.TalbevelCustomSeekBar_dots_positions, 0);
		                              
		int custom_max = mPercentageDots.getResourceId(R.styleable.TalbevelCustomSeekBar_custom_max, 0);
		if (dots_pos_ID != 0) {
			mDotsPositions = new ArrayList<Integer>();
			// Positions are copied in resource-array order.
			for (int pos : getResources().getIntArray(dots_pos_ID)) {
				mDotsPositions.add(pos);
			}
			
		}
		
		
		int dotResId = mPercentageDots.getResourceId(R.styleable.TalbevelCustomSeekBar_dots_drawable, 0);
		if (dotResId != 0) {
			dotsBitmap = BitmapFactory.decodeResource(getResources(), dotResId);
		}
		// Android requires the TypedArray to be recycled once its values are read.
		mPercentageDots.recycle();
		
		
	}

	//adds a dot view to the parent; with director set the position comes from the given milliseconds, otherwise from the current progress
	public void addDot(int action,ImageButton v, boolean director)
	{
		int seekbarWidth = getMeasuredWidth();
		
		if(mDotsPositions ==null)
		{
			mDotsPositions = new ArrayList<Integer>();
			
		}
		
		// The action value is stored in both modes, even when the margin comes from progress.
		mDotsPositions.add(new Integer(action));
		

		FrameLayout.LayoutParams parentParams;
		
		if(director)
		{
			//calculate according to current seconds
			int width = (int)Math.ceil((double)action/1000 *480);
			 parentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			parentParams.setMargins(width +edgeOffset, 35, 0, 0);
			
			// parentView must be non-null, and Android's addView throws IllegalStateException if v
			// already has a parent.
			parentView.addView(v,parentParams);
		}
		else if(!director) //according to progress
		{
			// getMax() must not be zero, since this integer division throws ArithmeticException
			// when it is.
			int left = seekbarWidth*10/getMax();
			// Full progress maps to 480 pixels: progress 25 of max 100 gives ceil(0.25 × 480) =
			// 120, so the left margin is 160.
			int width = (int)Math.ceil((double)getProgress() /getMax() * 480);
			
			parentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			parentParams.setMargins(width + edgeOffset, 35, 0, 0);
			
			parentView.addView(v,parentParams);
		}
	}
	
	
	public int getMarginOffset() {
		return marginOffset;
	}


	@Override
	public synchronized int getMax() {
		
		return super.getMax();
	}


	public FrameLayout getParentView() {
		return parentView;
	}


	public View.OnClickListener getViewListener() {
		return viewListener;
	}


	/**
	 * Returns the live list, or null if nothing set it.
	 */
	public List<Integer> getmDotsPositions() {
		return mDotsPositions;
	}


	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int left = getMeasuredWidth()*10/getMax();
	}


	public void setMarginOffset(int marginOffset) {
		this.marginOffset = marginOffset;
	}


	public void setParentView(FrameLayout parentView) {
		this.parentView = parentView;
	}


	public void setViewListener(View.OnClickListener viewListener) {
		this.viewListener = viewListener;
	}


	/**
	 * addDot appends to whatever list is set here, including one still held by the caller.
	 */
	public void setmDotsPositions(List<Integer> mDotsPositions) {
		this.mDotsPositions = mDotsPositions;
	}
	
}
