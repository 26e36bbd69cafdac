package com.talbevel.app.dragdropquestion;

import android.content.Context;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talbevel.app.uilib.R;

/**
 * Reorders the rows of one container. Each row is a LinearLayout holding the dragged TextView, and
 * every row listens for drops.
 */
public class DragLogListener implements View.OnDragListener {

	Context context;

	DragLogListener(Context context) {
		this.context=context;
		context.getResources().getDrawable(
				R.drawable.shape_droptarget);
	}

	/** Provide custom implementation of onDrag() Generally, this method will be
	 * called when item is dragged
	 */
	@Override
    public boolean onDrag(View v, DragEvent event) {
        final int action = event.getAction();
        View view = (View) event.getLocalState();

        switch (action) {
            /**Drag operation started*/
            case DragEvent.ACTION_DRAG_STARTED:
        	Log.d("VIEW X ANY VIEW started", "x="+v.getBottom()+"y="+v.getTop());
            Log.d("VIEW X anyEVENT started", "x="+event.getX()+"y="+event.getY());	
            break;
            /** If the drag object enters the boundary of the drop target*/
            case DragEvent.ACTION_DRAG_ENTERED:
        	Log.d("VIEW X ANY VIEW Entered", "x="+v.getBottom()+"y="+v.getTop());
            Log.d("VIEW X anyEVENT Entered", "x="+event.getX()+"y="+event.getY());
            break;
            /** If the drag object exits the boundary of the drop target*/
            case DragEvent.ACTION_DRAG_EXITED:
            Log.d("VIEW X AND Y VIEW", "x="+v.getBottom()+"y="+v.getTop());
            Log.d("VIEW X and Y EVENT", "x="+event.getX()+"y="+event.getY());
            break;
            /** Drag operation ended: show the dragged view again*/
            case DragEvent.ACTION_DRAG_ENDED:
            // Shows again the TextView that was hidden when the drag began.
            view.setVisibility(View.VISIBLE);
            break;
            /**If the dragged item drop is initiated and currently at the drop target*/
            case DragEvent.ACTION_DROP:
            Log.d("VIEW X AND Y VIEW", "x="+v.getBottom()+"y="+v.getTop());
            // The source row and the target row v must share one parent, since both indexes are
            // positions in that parent.
            int dragIndex=((ViewGroup) view.getParent().getParent()).indexOfChild((View) view.getParent());// we are dragging from sub view in LinearLayout.. lets go level higher
            int dropIndex= ((ViewGroup) v.getParent()).indexOfChild(v);
            Log.d("VIEW X and Y EVENT", "x="+event.getX()+"y="+event.getY());
            // Each step swaps the neighbours at index-1 and index, so the dragged row rises to
            // dropIndex. For rows A,B,C,D, dragging D (3) onto B (1) gives A,B,D,C and then
            // A,D,B,C.
            if(dragIndex>dropIndex){ //dragged item sits after the target: shift the rows in between one place down
                int index=dragIndex;
                for(;index>dropIndex;index--){
                    View nextView= ((ViewGroup) v.getParent()).getChildAt(index - 1);
                    ViewGroup dropOwner=(ViewGroup) nextView.getParent();
                    dropOwner.removeView(nextView);
                    dropOwner.addView(nextView,index);
                }
            }else{ //dragged item sits before the target: shift the rows in between one place up
                int index=dragIndex;
                for(;index<dropIndex;index++){
                    View nextView= ((ViewGroup) v.getParent()).getChildAt(index + 1);
                    ViewGroup dropOwner=(ViewGroup) nextView.getParent();
                    dropOwner.removeView(nextView);
                    dropOwner.addView(nextView,index);
                }
            }

            // The row already sits at dropIndex, so removing and re-adding it there keeps the
            // order. This also covers dragIndex == dropIndex, where neither loop runs.
            view=(View)view.getParent();
            ViewGroup owner=(ViewGroup) view.getParent();
            owner.removeView(view);
            ((ViewGroup) v.getParent()).addView(view,dropIndex);
            break;
        }
        return true;
    }
}
