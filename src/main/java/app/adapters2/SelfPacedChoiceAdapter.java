/*
 * A ListView adapter that shows a list of strings as single-choice rows; the row count and text
 * come from its own items list rather than from ArrayAdapter's storage, and row views are reused
 * through a holder kept in each view's tag.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

public class SelfPacedChoiceAdapter extends ArrayAdapter<ArrayList<String>> {

    private LayoutInflater inflater;
    ArrayList<String> items;

    public SelfPacedChoiceAdapter(Context context, ArrayList<String> items) {
        // No objects are passed to the superclass, and getView inflates its own layout instead of
        // the resource given here.
        super(context, android.R.layout.simple_list_item_single_choice);
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes from items, which getView also reads, so both stay in step.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceHolder holder;

        // A new row is inflated only when there is no view to reuse; otherwise the holder saved in
        // the tag is used.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.self_paced_grid_layout_item, parent, false);

            holder = new ChoiceHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceHolder) convertView.getTag();
        }

        // The text is set on every call, because a reused row still shows its previous item's
        // text.
        holder.label.setText(items.get(position));

        return convertView;
    }

    private static class ChoiceHolder {
        CheckedTextView label;

        public ChoiceHolder(View itemView) {
            label = itemView.findViewById(R.id.self_paced_course_selected_radio_button);
        }
    }
}
