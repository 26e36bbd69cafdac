package com.talbevel.app.dragdropquestion;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

/**
 * This class provide custom implementation of OnTouchListener
 */
public class DragStartListener implements View.OnTouchListener {

	/**
	 * Provide custom implementation of onTouch()
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		/** Check if this is the right time to initiate the drag */
		if((event.getAction() == MotionEvent.ACTION_DOWN)&&(v.getTag()!=null)) 
		{
			/** Create a DragShadowBuilder for the view that is being dragged */
			View.DragShadowBuilder _ShadowBuilder = new View.DragShadowBuilder(v);
			/** Initiate the drag operation */
			v.startDrag(ClipData.newPlainText("", v.getTag().toString()), _ShadowBuilder, v, 0);
			/**Hide the original view so it appears it is being dragged*/
			v.setVisibility(View.INVISIBLE);
			// A tagged view starts its drag on ACTION_DOWN, with the view itself as local state.
			// Views without a tag never start a drag.
			return true;
		} else{
			return false;
		}
	}
}
