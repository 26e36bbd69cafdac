/*
 * Feeds a grid with one cell per label, showing the label and the icon found at the same index of
 * the typed array. getView reuses the cell the grid hands back when there is one and inflates the
 * item layout otherwise, then fills its text and image views.
 */
package app.adapters2;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevel.teacher.ui.R;

public class AttachmentGridAdapter extends BaseAdapter {

    private String[] labels;
    /**
     * Read by position through getResourceId, which falls back to -1 when that index holds no
     * resource.
     */
    private TypedArray icons;
    private Context context;

    public AttachmentGridAdapter(Context context, String[] labels, TypedArray icons) {
        this.context = context;
        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The count comes from labels alone, so icons must hold at least as many entries, since
        // getView reads both arrays with the same position.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only stay tied to a label while the label array
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a cell the grid has not recycled gets inflated; a reused cell keeps its layout and
        // just has its text and icon overwritten.
        if (convertView == null) {

            View gridView = new View(context);

            // inflate the grid item layout
            gridView = layoutInflater.inflate(R.layout.attachment_grid_view_item, null);

            convertView = gridView;
        }

        // get TextView
        TextView textView = (TextView) convertView
                .findViewById(R.id.grid_text);

        // get icon
        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.grid_image);

        // set label to the TextView
        textView.setText(labels[position]);

        // set icon to imageView
        imageView.setImageResource(icons.getResourceId(position, -1));

        return convertView;
    }
}
