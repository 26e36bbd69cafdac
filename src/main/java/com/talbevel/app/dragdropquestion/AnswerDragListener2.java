/*
 * Puts an answer chip back into the answer list when it is dropped there after having been placed
 * in a gap. On a drop, the dragged view comes from the event's local state, and its "|"-separated
 * tag gives the marker, group number and item id. A fresh chip is built from that tag and put into
 * the answer-list slot whose tag is equal to it. The dragged view stays where it is, but its text
 * and tag are cleared.
 */
package com.talbevel.app.dragdropquestion;

import android.content.Context;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevel.app.uilib.R;

public class AnswerDragListener2 implements View.OnDragListener {

	Context context;
	String answerTag = "answertag";

	public AnswerDragListener2(Context context) {
		this.context = context;

	}

	@Override
	public boolean onDrag(View v, DragEvent event) 
	{
		int action = event.getAction();

		// Only ACTION_DROP reads this view; the other actions just log positions.
		View view = (View) event.getLocalState();

		switch (event.getAction()) 
		{
		case DragEvent.ACTION_DRAG_STARTED:
			Log.d("VIEW X ANY VIEW started", "x=" + v.getBottom() + "y=" + v.getTop());
			Log.d("VIEW X anyEVENT started", "x=" + event.getX() + "y=" + event.getY());
			break;

		case DragEvent.ACTION_DRAG_ENTERED:
			Log.d("VIEW X ANY VIEW Entered", "x=" + v.getBottom() + "y=" + v.getTop());
			Log.d("VIEW X anyEVENT Entered", "x=" + event.getX() + "y=" + event.getY());

			break;

		case DragEvent.ACTION_DRAG_EXITED:

			Log.d("VIEW X AND Y VIEW", "x=" + v.getBottom() + "y=" + v.getTop());
			Log.d("VIEW X and Y EVENT", "x=" + event.getX() + "y=" + event.getY());
			break;
		case DragEvent.ACTION_DROP:

			// Only answer chips are handled; any other dragged view is ignored, and the target is
			// just made visible.
			if (view.getTag().toString().startsWith(answerTag)) 
			{
				LinearLayout containView = (LinearLayout) view.getParent();
				// only answers dragged out of a gap are put back into the answer list
				if(!containView.getTag().toString().startsWith(answerTag))
				{
					TextView topic = new TextView(context);
					// A tag such as "answertag|3|42" splits into ["answertag", "3", "42"], so the
					// group here is 3.
					String[] arrSplit = view.getTag().toString().split("\\|");
					int group = Integer.parseInt(arrSplit[1]);

					// A group outside 1 to 8 leaves the new chip with no background.
					if (group == 1) {
						topic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.group_1_drawable));
					} else if (group == 2) {
						topic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.group_2_drawable));
					} else if (group == 3) {
						topic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.group_3_drawable));
					} else if (group == 4) {
						topic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.group_4_drawable));
					} else if (group == 5) {
						topic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.group_5_drawable));
					} else if (group == 6) {
						topic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.group_6_drawable));
					} else if (group == 7) {
						topic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.group_7_drawable));
					} else if (group == 8) {
						topic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.group_8_drawable));
					}
					// The dragged view stays in its gap, but it is blanked and sized as an empty
					// gap of 12 ems.
					TextView textView = (TextView) view;
					topic.setText(textView.getText());
					topic.setTag(view.getTag());
					
					topic.setTextSize(20);
					topic.setPadding(50, 0, 0, 0);
					topic.setPadding(50, 0, 50, 0);
					topic.setOnTouchListener(new DragStartListener());
					textView.setMinEms(12);
					textView.setPadding(5, 5, 5, 5);
					textView.setText("");
					view.setVisibility(View.VISIBLE);
					
					// The lookup key is the chip's tag, so this must run before the tag is cleared
					// below; it finds the slot whose tag equals the chip's tag.
					LinearLayout layout = (LinearLayout) v.findViewWithTag(view.getTag());
					layout.removeAllViews();
					layout.addView(topic);
					view.setTag(null);
				}

			}
			v.setVisibility(View.VISIBLE);
			break;

		}

		// Returning true for every action, ACTION_DRAG_STARTED included, keeps this listener
		// receiving the later events of the drag, so drops reach it.
		return true;
	}

}
