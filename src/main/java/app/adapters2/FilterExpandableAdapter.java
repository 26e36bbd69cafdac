/*
 * Drives an expandable filter panel made of named groups, each holding labeled, checkable child
 * rows plus one search field. Checked rows are tracked in a set of keys rather than in the views,
 * so check marks survive row recycling; a key is built from the group position, the item label and
 * the item extra. The Apply text on group 0 passes that live set to the filter listener, while
 * tapping that group's heading applies with null. Every keystroke in the search field is forwarded
 * to the text change listener. Both listeners are the activity handed to the constructor. Group 0
 * shows the Apply heading, group 1 a plain heading, and groups from index 2 on show an arrow and
 * act as expandable sections; the first child of group 2 carries the search field.
 */
package app.adapters2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.util.Triplet;
import com.talbevel.teacher.ui.TalbevelCourseListActivity;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class FilterExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Keys of the checked child rows. It is returned as this same set object, so both Apply and
     * getCheckedKeys see later changes.
     */
    private final Set<Triplet<Long, Long, Long>> checkedKeys = new HashSet<>();
    /**
     * A second list holding the same TopicGroup objects as groups. Children added or cleared
     * through groups therefore also show up here.
     */
    private final ArrayList<TopicGroup> originalGroups;
    /**
     * This field and the view fields below are overwritten on each getChildView or getGroupView
     * call, so they always point at the row bound most recently.
     */
    LinearLayout firstChildLayout;
    LinearLayout secondChildLayout;
    TextChangeListener textChangeListener;
    FilterListener filterListener;
    CustomEditText searchText;
    private Context context;
    private ArrayList<TopicGroup> groups;
    private CheckBox checkBox;
    /**
     * Key built for the child row bound last.
     */
    private Triplet<String, String, String> checkedKey;

    /**
     * The activity fills both listener fields, so it has to implement both interfaces.
     */
    public FilterExpandableAdapter(Context context, ArrayList<TopicGroup> groups,
                                   TalbevelCourseListActivity activity) {
        this.context = context;
        // The list is copied, but the TopicGroup entries are shared with the caller.
        this.groups = new ArrayList<TopicGroup>();
        this.groups.addAll(groups);
        originalGroups = new ArrayList<>();
        originalGroups.addAll(groups);
        this.textChangeListener = activity;
        this.filterListener = activity;
    }

    /**
     * Appends to the group's own child list and then refreshes every visible row.
     */
    public void addChildren(int groupPosition, ArrayList<LabeledItem> children) {
        groups.get(groupPosition).getChildren().addAll(children);
        notifyDataSetChanged();
    }

    public Set<Triplet<Long, Long, Long>> getCheckedKeys() {
        return checkedKeys;
    }

    /**
     * Empties the group's child list in place, so the group stays but collapses to no rows.
     */
    public void clearChildren(int groupIndex) {
        groups.get(groupIndex).getChildren().clear();
        notifyDataSetChanged();
    }

    public Object getChild(int groupPosition, int childPosititon) {
        return groups.get(groupPosition).getChildren().get(childPosititon);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final LabeledItem item = (LabeledItem) getChild(groupPosition, childPosition);

        final boolean inflated = convertView == null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.child_items, null);
            firstChildLayout = ((LinearLayout) convertView.findViewById(R.id.firstchild));
            secondChildLayout = ((LinearLayout) convertView.findViewById(R.id.secondchild));
            childItemText = ((TextView) convertView.findViewById(R.id.childItem));
            searchText = ((CustomEditText) convertView.findViewById(R.id.searchtext));
            checkBox = ((CheckBox) convertView.findViewById(R.id.checkbox));
            checkBox.setTag(checkedKey);
            // Caches the row's views by their ids, so recycled rows can be rebound without
            // searching the view tree.
            ViewTagHolder viewHolder = new ViewTagHolder();
            viewHolder.addView(firstChildLayout);
            viewHolder.addView(childItemText);
            viewHolder.addView(searchText);
            viewHolder.addView(secondChildLayout);
            viewHolder.addView(checkBox);

            convertView.setTag(viewHolder);
        }
        // On both the fresh and the recycled path, the views are fetched from the holder stored in
        // the row tag.
        ViewTagHolder holder = (ViewTagHolder) convertView.getTag();
        firstChildLayout = (LinearLayout) holder.findView(R.id.firstchild);
        secondChildLayout = (LinearLayout) holder.findView(R.id.secondchild);
        childItemText = (TextView) holder.findView(R.id.childItem);
        checkBox = (CheckBox) holder.findView(R.id.checkbox);
        searchText = (CustomEditText) holder.findView(R.id.searchtext);
        // For example, group 2 with label L and extra E gives the key ("2", L, E); it goes on the
        // checkbox tag, and the box's initial state comes from the set.
        checkedKey = new Triplet<>(String.valueOf(getGroupId(groupPosition)), item.getLabel(), item.getExtra());
        checkBox.setTag(checkedKey);
        checkBox.setChecked(checkedKeys.contains(checkedKey));
        // The key is read from the tag at click time, so a recycled row updates the item it
        // currently shows. When onClick runs, isChecked already reflects the new state.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                Triplet checkedKey = (Triplet) v.getTag();
                if (checkBox.isChecked()) {
                    checkedKeys.add(checkedKey);
                } else {
                    checkedKeys.remove(checkedKey);
                }
            }
        });
        checkBox.setChecked(checkedKeys.contains(checkedKey));
        // First pass: the first child of groups 2 and 3 gets the search layout, but only group 2
        // shows the text field. The block further down runs afterwards and has the final say on
        // which layout is visible.
        if ((childPosition == 0 && groupPosition == 2) || (childPosition == 0 && groupPosition == 3)) {

            secondChildLayout.setVisibility(View.GONE);
            firstChildLayout.setVisibility(View.VISIBLE);
            if (groupPosition == 2) {
                searchText.setVisibility(View.VISIBLE);
            } else {
                searchText.setVisibility(View.GONE);
            }
        } else {
            secondChildLayout.setVisibility(View.VISIBLE);
            firstChildLayout.setVisibility(View.GONE);
            childItemText.setText(item.getValue().trim());
        }

        // Touching the field takes focus; returning false lets normal touch handling continue.
        searchText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchText.requestFocus();
                return false;
            }
        });

        // The watcher is attached once per inflated row, so recycled rows do not stack watchers.
        if (inflated) searchText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                // Passes every change, with its offsets, straight to the activity.
                textChangeListener.onTextChange(s, start, before, count);
            }
        });
        // Final visibility choice: only the first child of group 2 keeps the search layout; every
        // other child, including the first one of group 3, shows its trimmed value.
        if (childPosition == 0 && groupPosition == 2) {
            firstChildLayout.setVisibility(View.VISIBLE);
            secondChildLayout.setVisibility(View.GONE);
        } else {
            secondChildLayout.setVisibility(View.VISIBLE);
            firstChildLayout.setVisibility(View.GONE);
            childItemText.setText(item.getValue().trim());
        }

        return convertView;
    }

    TextView childItemText;

    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildren().size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    CustomAlphaAnimatedTextView headingCatText;
    CustomAnimatedTextView headingText;
    ImageView arrowView;
    CustomAlphaAnimatedTextView applyText;

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TopicGroup group = (TopicGroup) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.group_items, null);
            headingText = (CustomAnimatedTextView) convertView.findViewById(com.talbevel.app.uilib.R.id.heading);
            headingCatText = (CustomAlphaAnimatedTextView) convertView.findViewById(R.id.heading_cat);
            applyText = (CustomAlphaAnimatedTextView) convertView.findViewById(R.id.apply);
            arrowView = (ImageView) convertView.findViewById(com.talbevel.app.uilib.R.id.arrow);
            ViewTagHolder holder = new ViewTagHolder();
            holder.addView(headingText);
            holder.addView(applyText);
            holder.addView(arrowView);
            holder.addView(headingCatText);
            convertView.setTag(holder);
        }
        ViewTagHolder holder = (ViewTagHolder) convertView.getTag();
        headingText = (CustomAnimatedTextView) holder.findView(com.talbevel.app.uilib.R.id.heading);
        applyText = (CustomAlphaAnimatedTextView) holder.findView(R.id.apply);
        arrowView = (ImageView) holder.findView(com.talbevel.app.uilib.R.id.arrow);
        headingCatText = (CustomAlphaAnimatedTextView) holder.findView(R.id.heading_cat);
        // Tapping the category heading applies the filter with null rather than with the checked
        // keys.
        headingCatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterListener.onApplyFilter(null);
            }
        });
        // The arrow drawable tracks the expanded state on every bind.
        if (isExpanded) {
            arrowView.setBackground(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.arrow_up));
        } else {
            arrowView.setBackground(context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.arrow_down));
        }

        // Groups from index 2 on get the list_click_color background, a visible arrow and the
        // plain heading text.
        if (groupPosition != 0 && groupPosition != 1) {
            convertView.setBackground(ContextCompat.getDrawable(context, com.talbevel.app.uilib.R.color.list_click_color));
            arrowView.setVisibility(View.VISIBLE);
            headingCatText.setVisibility(View.GONE);
            headingText.setVisibility(View.VISIBLE);
            applyText.setVisibility(View.GONE);
            headingText.setText(group.getName().trim());
        } else {
            // Everything is hidden first, and then group 1 or group 0 turns back on the views it
            // needs.
            arrowView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            applyText.setVisibility(View.GONE);
            headingText.setVisibility(View.GONE);
            headingCatText.setVisibility(View.GONE);
            convertView.setBackground(ContextCompat.getDrawable(context, R.color.white));
            if (groupPosition == 1) {
                headingText.setVisibility(View.VISIBLE);
                applyText.setVisibility(View.GONE);
                headingCatText.setVisibility(View.GONE);
                headingText.setText(group.getName().trim());
            } else {
                // Group 0 shows its name in the category heading next to the Apply text.
                headingCatText.setVisibility(View.VISIBLE);
                headingText.setVisibility(View.GONE);
                applyText.setVisibility(View.VISIBLE);
                applyText.setText("Apply");
                headingCatText.setText(group.getName().trim());
            }
        }
        // Apply hands over the live checked-key set, not a snapshot of it.
        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterListener.onApplyFilter(getCheckedKeys());
            }
        });
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Looks up views by id. A view added with an id already present replaces the earlier one, and
     * an unknown id gives null.
     */
    public class ViewTagHolder {
        private HashMap<Integer, View> viewsById = new HashMap<>();

        public ViewTagHolder addView(View view) {
            final int id = view.getId();
            viewsById.put(id, view);
            return this;
        }

        public View findView(int viewId) {
            return viewsById.get(viewId);
        }
    }

    /**
     * Receives the search field's onTextChanged arguments unchanged.
     */
    public interface TextChangeListener {
        void onTextChange(CharSequence s, int start,
                          int before, int count);
    }

    /**
     * Receives the checked keys when Apply is tapped, or null from the category heading.
     */
    public interface FilterListener {
        void onApplyFilter(Set<Triplet<Long, Long, Long>> keys);
    }
}
