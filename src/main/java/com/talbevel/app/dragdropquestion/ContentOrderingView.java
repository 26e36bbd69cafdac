/*
 * Builds a list of answer items for an ordering question inside the content_ordering layout, with
 * one LinearLayout row holding one TextView per item. With a non-empty image location the items
 * come from a comma-separated answer string and are only shown. With a record list, each item's
 * text comes from getFieldB, touching it starts a drag of its TextView, and each row takes a
 * DragLogListener, so a drop on another row moves the dragged row to that position.
 */
package com.talbevel.app.dragdropquestion;

import android.content.ClipData;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbevel.app.bean.GenericRecord;
import com.talbevel.app.uilib.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ContentOrderingView extends RelativeLayout {
    ArrayList<String> orderItems;
    String orderTag = "";
    ArrayList<GenericRecord> items;
    LinearLayout contentLayout, itemContainer;
    Context context;

    public ContentOrderingView(Context context, String questionID, String answer, String imageLocation) {
        super(context);

        // split drops trailing empty strings and trims nothing, so "A, B,," gives two items, "A"
        // and " B".
        orderItems = new ArrayList<>(Arrays.asList(answer.split(",")));

        this.context = context;
        // Must be non-empty for this constructor, because renderItems takes the string branch only
        // then, and the other branch reads items, which this constructor leaves null.
        this.orderTag = imageLocation;
        renderItems();

    }

    public ContentOrderingView(Context context, String questionID, String answer, ArrayList<GenericRecord> rs) {
        super(context);
        // orderTag keeps its empty initial value here, so renderItems takes the record branch.
        items = rs;

        this.context = context;
        renderItems();

    }

    private void renderItems() {

        if (orderTag != null && !orderTag.isEmpty()) {
            RelativeLayout.inflate(getContext(), R.layout.content_ordering, this);
            contentLayout = (LinearLayout) this.findViewById(R.id.content_ordering);


            for (int i = 0; i < orderItems.size(); i++) {
                LinearLayout rowLayout = new LinearLayout(context);
                // One params object is set on both the row and its TextView, so each gets the
                // 40-pixel side and 10-pixel vertical margins.
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lparams.setMargins(40, 10, 40, 10);
                rowLayout.setLayoutParams(lparams);

                TextView tv = new TextView(context);
                tv.setText(orderItems.get(i).toString());
                tv.setHeight(40);
                tv.setWidth(200);
                tv.setPadding(5, 5, 5, 5);
                tv.setTextSize(22);
                // The tag is the item text itself, e.g. "B"; no touch or drag listener is attached
                // in this branch.
                tv.setTag(orderItems.get(i));
                tv.setLayoutParams(lparams);

                Log.d("RENDERING_ORDER", orderItems.get(i) + "");

                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_background));
                rowLayout.addView(tv);

                contentLayout.addView(rowLayout);
            }

        } else {
            RelativeLayout.inflate(getContext(), R.layout.content_ordering, this);
            itemContainer = (LinearLayout) this.findViewById(R.id.content_ordering);

            for (int i = 0; i < items.size(); i++) {
                LinearLayout rowLayout = new LinearLayout(context);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lparams.setMargins(40, 10, 40, 10);
                rowLayout.setLayoutParams(lparams);

                TextView tv = new TextView(context);
                tv.setText(items.get(i).getFieldB());
                tv.setHeight(40);
                tv.setWidth(200);
                tv.setPadding(5, 5, 5, 5);
                tv.setTextSize(22);
                // The tag is the record itself; OrderingTouchListener turns it into the drag's
                // clip text with toString.
                tv.setTag(items.get(i));
                tv.setLayoutParams(lparams);

                Log.d("RENDERING_ORDER", items.get(i) + "");

                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_background));
                rowLayout.addView(tv);
                tv.setOnTouchListener(new OrderingTouchListener());
                itemContainer.addView(rowLayout);
                // The listener is on the row, not the TextView, so DragLogListener gets the row as
                // its drop target and finds the dragged row as the TextView's parent, reordering
                // rows inside itemContainer.
                rowLayout.setOnDragListener(new DragLogListener(context));
            }
        }
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
    }

    private final class OrderingTouchListener implements OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Start the drag and hide the original so only the shadow is seen moving
                ClipData data = ClipData.newPlainText("", view.getTag().toString());
                // Passing the view as local state lets the drop listener find the dragged TextView
                // and, through its parent, its row.
                view.startDrag(data, new DragShadowBuilder(view), view, 0);
                view.setVisibility(View.INVISIBLE);
                return true;
            }
            // Other touch actions are not consumed.
            return false;
        }
    }


}
