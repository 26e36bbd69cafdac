package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.talbevel.app.uilib.R;

import java.util.ArrayList;

/**
 * Each row is a list of strings: a course row (label at index 0) or a forum row (label at index 1, course at index 7).
 */
public class CourseListAdapter extends ArrayAdapter<ArrayList<String>> {

    ArrayList<ArrayList<String>> rows;
    private LayoutInflater inflater;

    public CourseListAdapter(Context context, ArrayList<ArrayList<String>> rows) {
        super(context, android.R.layout.simple_list_item_single_choice, rows);
        this.rows = rows;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the adapter's own list, so changes to it show in the adapter.
     */
    public ArrayList<ArrayList<String>> getRows() {
        return rows;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.right_navigation_course_list_item, parent, false);
        holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.course_selected_radio_button);

        // Forum rows (forum name at index 1, course name at index 7) show as "Forum(Course)"; the
        // course drawer's rows (name, id[, short name]) show the name at index 0.
        holder.checkedText.setText(rows.get(position).size() > 7 ? rows.get(position).get(1) + "(" + rows.get(position).get(7) + ")" : rows.get(position).get(0));
        convertView.setTag(holder);

        return convertView;

    }

    private static class ViewHolder {
        CheckedTextView checkedText;
    }
}
