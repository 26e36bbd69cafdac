/*
 * Runs the drop slots of a grouped drag-and-drop question. Each slot is a LinearLayout whose tag
 * carries a group value in its second "|"-separated field, and the dragged view (the drag's local
 * state) carries its group in the same field. When a tagged answer TextView starts a drag, each
 * slot using this listener is painted with its group's drawable. While the drag is over a slot of
 * the matching group, that slot shows the shared highlight shape, and it goes back when the drag
 * leaves. A drop on a slot of the same group moves the dragged view into that slot, replacing what
 * it held, and drops on other groups change nothing.
 */
package com.talbevel.app.dragdropquestion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevel.app.interfaces.GetAnswerInteractiveQuiz;
import com.talbevel.app.uilib.R;

/**
 * This class provide custom implementation of DragListener
 */
public class AnswerDragListener implements View.OnDragListener{

	/**
	 * Highlight drawable loaded once in the constructor and set on whichever matching slot the
	 * drag enters; the same instance is shared by every slot using this listener.
	 */
	Drawable enterShape;
	Context context;
	/**
	 * The dragged view's tag must start with this text for ACTION_DRAG_STARTED to repaint the
	 * slots; other dragged views leave every slot as it is.
	 */
	String tagPrefix = "questiontag";
	int idMarker = 222222;
	/**
	 * Parent of the dragged view at the last accepted drop; written only in ACTION_DROP, just
	 * before the view is taken out of it.
	 */
	LinearLayout dragSourceParent;


	/**
	 * Keeps the context so group drawables can be loaded on each event, while the highlight shape
	 * is loaded only once here.
	 */
	public AnswerDragListener(Context context,GetAnswerInteractiveQuiz getDragDropQuestion) {
		this.context=context;
		enterShape = context.getResources().getDrawable(
				R.drawable.shape_droptarget);
		context.getResources().getDrawable(R.drawable.shape);
	}

	/**
	 * Provide custom implementation of onDrag()
	 * Generally, this method will be called when item is dragged
	 */
	@Override
	public boolean onDrag(View v, DragEvent event) {
		final int action = event.getAction();
		// The local state is the view passed as the third argument of startDrag, as
		// DragStartListener does, so drags started without it cannot be handled here.
		View view = (View) event.getLocalState();
		switch (action) {
		/** Drag operation started */
		case DragEvent.ACTION_DRAG_STARTED:
			// Tags are split on a literal "|", which the regex needs escaped because a bare |
			// means alternation; field 1 is the group, so a tag without a "|" makes the indexing
			// throw.
			if (!(view instanceof LinearLayout) && view instanceof TextView
					&& ((TextView) view).getTag().toString().startsWith(tagPrefix)) {
				// The slot this listener is attached to must be a LinearLayout; every case below
				// casts it.
				LinearLayout targetLayout =(LinearLayout) v;
				// Worked example: a slot tagged "a|3" gets group_3_drawable; group values outside
				// 1 to 8 match no branch and keep their current background.
				if(targetLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("1")){        
					v.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.group_1_drawable));     
				    }
				    else if(targetLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("2")){
						v.setBackgroundDrawable(context.getResources().getDrawable(
								R.drawable.group_2_drawable));
				    }
				    else if(targetLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("3")){
						v.setBackgroundDrawable(context.getResources().getDrawable(
								R.drawable.group_3_drawable));
				    }
				    else if(targetLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("4")){
						v.setBackgroundDrawable(context.getResources().getDrawable(
								R.drawable.group_4_drawable)); 
				    }
				    else if(targetLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("5")){
						v.setBackgroundDrawable(context.getResources().getDrawable(
								R.drawable.group_5_drawable)); 
				    }
				    else if(targetLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("6")){
						v.setBackgroundDrawable(context.getResources().getDrawable(
								R.drawable.group_6_drawable)); 
				    }
				    else if(targetLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("7")){
						v.setBackgroundDrawable(context.getResources().getDrawable(
								R.drawable.group_7_drawable)); 
				    }
				    else if(targetLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("8")){
						v.setBackgroundDrawable(context.getResources().getDrawable(
								R.drawable.group_8_drawable)); 
				    }
				// The slot must have three levels of ancestors and the outermost must be a
				// ViewGroup, or this line throws.
				ViewGroup parent2=(ViewGroup) v.getParent().getParent().getParent();
				// The dragged tag needs at least three fields here, e.g. "x" is read from
				// "questiontag|2|x"; a shorter tag throws.
				String idPart = view.getTag().toString().split("\\|")[2];
			}
			break;
			/** Drag operation ended: show the dragged view again */
		case DragEvent.ACTION_DRAG_ENDED:
			// ACTION_DRAG_ENDED reaches every listener that returned true for the start, so the
			// view hidden when the drag began reappears whether or not a drop was accepted, in its
			// old place or in its new slot.
			view.setVisibility(View.VISIBLE);
			break;
			/** If the drag object enters the boundary of the drop target */
		case DragEvent.ACTION_DRAG_ENTERED:
			/** Highlight the drop target when it belongs to the same group as the dragged view */
			if (((LinearLayout) v).getTag().toString().split("\\|")[1]
					.equalsIgnoreCase(view.getTag().toString().split("\\|")[1])) {
				// Slots of another group keep their group drawable, so only slots that accept the
				// drop are highlighted.
				v.setBackgroundDrawable(enterShape);
			}
			break;
			/** If the drag object exits the boundary of the drop target */
		case DragEvent.ACTION_DRAG_EXITED:
			/** Change the background (shape) of the drop target back to normal as the drag object exits the boundary */
			LinearLayout exitedLayout =(LinearLayout) v;
			// Same group-to-drawable mapping as on drag start, so leaving a slot undoes the
			// highlight; a slot whose group matches no branch keeps whatever background it had.
			if(exitedLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("1")){        
				v.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.group_1_drawable));     
			    }
			    else if(exitedLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("2")){
					v.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.group_2_drawable));
			    }
			    else if(exitedLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("3")){
					v.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.group_3_drawable));
			    }
			    else if(exitedLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("4")){
					v.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.group_4_drawable)); 
			    }
			    else if(exitedLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("4")){
					v.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.group_3_drawable)); 
			    }
			    else if(exitedLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("5")){
					v.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.group_5_drawable)); 
			    }
			    else if(exitedLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("6")){
					v.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.group_6_drawable)); 
			    }
			    else if(exitedLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("7")){
					v.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.group_7_drawable)); 
			    }
			    else if(exitedLayout.getTag().toString().split("\\|")[1].equalsIgnoreCase("8")){
					v.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.group_8_drawable)); 
			    }
			break;
			/** If the dragged item drop is initiated and currently at the drop target */
		case DragEvent.ACTION_DROP:
			/** Handle the dragged item when it is dropped on a target of its own group */
			LinearLayout sampleLayout = (LinearLayout) v;
			// A drop on a slot of another group falls through with no change, and
			// ACTION_DRAG_ENDED then shows the view again in its original parent.
			if (sampleLayout.getTag().toString().split("\\|")[1]
					.equalsIgnoreCase(view.getTag().toString().split("\\|")[1])) {
				// The target holds a TextView at index 0, or no child once its answer was moved away.
				// Its text, or its emptiness, decides between the two branches, which run the same steps.
				if(sampleLayout.getChildAt(0) == null || ((TextView)sampleLayout.getChildAt(0)).getText().toString().trim().equalsIgnoreCase("")){                   
					// Clears the highlight set on entry by restoring the slot's group drawable
					// before its content changes.
					if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("1")){	        
						v.setBackgroundDrawable(context.getResources().getDrawable(
								R.drawable.group_1_drawable));     
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("2")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_2_drawable));
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("3")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_3_drawable));
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("4")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_4_drawable)); 
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("5")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_5_drawable)); 
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("6")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_6_drawable)); 
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("7")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_7_drawable)); 
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("8")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_8_drawable)); 
					    }		
					// The dragged view's parent must be a LinearLayout for this cast; the view is
					// detached first because a view that still has a parent cannot be added to
					// another ViewGroup.
					dragSourceParent=((LinearLayout) view.getParent());
					dragSourceParent.removeView(view);
					/** if an item has already been dropped here, there will be a child in the layout we need to remove it*/
					if(sampleLayout.getChildCount()>0){
						// The answer that was in the slot is removed from the hierarchy here and
						// is not put back anywhere, so the slot ends with the dropped view as its
						// only child.
						sampleLayout.removeAllViews();
					}
					// Index -1 appends; a drop back onto the view's own slot also works, because
					// removeView already emptied the slot before the view is added again.
					sampleLayout.addView(view,-1);
					((ViewGroup) sampleLayout.getParent()).invalidate();

					/** Change the visibility of the dragged view to VISIBLE as we have the onDrop event */
					view.setVisibility(View.VISIBLE);
				}else{
					if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("1")){	        
						v.setBackgroundDrawable(context.getResources().getDrawable(
								R.drawable.group_1_drawable));     
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("2")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_2_drawable));
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("3")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_3_drawable));
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("4")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_4_drawable)); 
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("5")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_5_drawable)); 
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("6")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_6_drawable)); 
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("7")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_7_drawable)); 
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("8")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_8_drawable)); 
					    }		
					// The same three-ancestor rule as on drag start applies to the slot here.
					ViewGroup parent2=(ViewGroup) v.getParent().getParent().getParent();

					/** Change the background (shape) of the drop target back to its group drawable */
					if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("1")){	        
						v.setBackgroundDrawable(context.getResources().getDrawable(
								R.drawable.group_1_drawable));     
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("2")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_2_drawable));
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("3")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_3_drawable));
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("4")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_4_drawable)); 
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("5")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_5_drawable)); 
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("6")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_6_drawable)); 
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("7")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_7_drawable)); 
					    }
					    else if(((LinearLayout)v).getTag().toString().split("\\|")[1].equalsIgnoreCase("8")){
							v.setBackgroundDrawable(context.getResources().getDrawable(
									R.drawable.group_8_drawable)); 
					    }		
					// From here the steps match the empty-slot branch: detach from the source,
					// clear the slot, append, show.
					dragSourceParent=((LinearLayout) view.getParent());
					dragSourceParent.removeView(view);
					/** if an item has already been dropped here, there will be a child in the layout we need to remove it*/
					if(sampleLayout.getChildCount()>0){
						sampleLayout.removeAllViews();
					}
					sampleLayout.addView(view,-1);
					((ViewGroup) sampleLayout.getParent()).invalidate();

					/** Change the visibility of the dragged view to VISIBLE as we have the onDrop event */
					view.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		// Returning true for every event, including ACTION_DRAG_STARTED, keeps this slot receiving
		// the rest of the drag's events; false at the start would cut it off.
		return true;
	}
}
