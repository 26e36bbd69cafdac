/*
 * Shows a compliance table grouped under collapsible headings. Entries of the flat courses list
 * with a non-empty label become headings, and the unlabelled entries following a heading, up to
 * the next labelled one, become its table rows. getItemCount rebuilds rowItems, mapping each
 * adapter position to a GraphRow that holds a view type and an index into timedCourses or
 * untimedCourses; getItemViewType, onBindViewHolder and the heading click all read that map.
 * expandedStates starts with one heading open, and a heading click flips its flag and notifies the
 * inserted or removed rows.
 */
package app.adapters2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.bean.SelectOption;
import com.talbevel.app.bean.ComplianceGraphItem;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.TalbevelComplianceTabFragment;
import com.talbevel.teacher.ui.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class GraphTableAdapter extends RecyclerView.Adapter<GraphTableAdapter.GraphRowViewHolder> {

    /**
     * Labelled entries in list order; a heading row's GraphRow position indexes this list.
     */
    ArrayList<SelectOption> timedCourses; // Headings to display
    /**
     * Unlabelled entries in list order; a table row's GraphRow position indexes this list, each
     * entry's items supply one cell per column, and its last item is read as the compliance flag.
     */
    ArrayList<SelectOption> untimedCourses;
    private ArrayList<SelectOption> courses = new ArrayList<>();
    /**
     * Adapter position to GraphRow; valid only after getItemCount has rebuilt it for the current
     * expandedStates.
     */
    private SparseArray<GraphRow> rowItems;
    /**
     * Heading index to 1 when expanded; a missing key or 0 means collapsed.
     */
    private SparseIntArray expandedStates;
    private Context context;
    /**
     * One per table column; its size sets both the number of cells and their width.
     */
    private ArrayList<ComplianceGraphItem> columns; // Table columns

    public GraphTableAdapter(Context context, ArrayList<SelectOption> courses, TalbevelComplianceTabFragment parent, ArrayList<ComplianceGraphItem> tableCols) {
        this.context = context;
        this.courses = courses;
        this.columns = tableCols;
        partitionCourses(this.courses);
    }

    private void bindTableRow(GraphRowViewHolder holder, GraphRow row) {
        try {
            // Cells are rebuilt from scratch, since a recycled holder may still hold views from
            // another row.
            holder.tableContainer.removeAllViews();
            holder.tableContainer.setWeightSum(100);
            // Integer division happens before widening: with 3 columns each cell gets weight 33,
            // leaving 1 of the 100 unused; zero columns throws ArithmeticException, which the
            // catch below logs.
            float colWeight = 100 / columns.size();
            int position = row.getPosition();
            String tipText = "";
            for (int i = 0; i < columns.size(); i++) {
                TextView child = new TextView(context);
                child.setLayoutParams(new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, colWeight));
                // A cell whose text is the literal string "null" is shown empty, but the tap
                // summary still carries the raw value.
                if (!untimedCourses.get(position).getItems().get(i).equals("null"))
                    child.setText(untimedCourses.get(position).getItems().get(i));
                else
                    child.setText("");
                child.setTextColor(context.getResources().getColor(R.color.dark_grey_txt));
                child.setGravity(Gravity.START);
                child.setTextSize(10);
                child.setEllipsize(TextUtils.TruncateAt.END);
                child.setMaxLines(1);
                holder.tableContainer.addView(child);
                // Builds one "title:value" line per column, so a column titled Fee with value 200
                // adds "Fee:200\n"; the summary is shown in a dialog when the row is tapped.
                tipText += (columns.get(i).getTitle() + ":" + untimedCourses.get(position).getItems().get(i) + "\n");
            }
            String summary = tipText;
            // The entry's last item decides the icon colour: "1" shows green, anything else red.
            if (untimedCourses.get(position).getItems().get(untimedCourses.get(position).getItems().size() - 1).equals("1"))
                holder.complianceIcon.setBackgroundColor(context.getResources().getColor(R.color.green_text));
            else
                holder.complianceIcon.setBackgroundColor(context.getResources().getColor(R.color.red));
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplicationUtil.showAlertDialog(context, summary).show();
                }
            });
        } catch (Exception e) {
            // Any failure, such as an items list shorter than columns, is logged, and the row
            // keeps whatever cells were added before it.
            ApplicationUtil.loggerInfo(e);
        }
    }

    private void bindSeparatorRow(GraphRowViewHolder viewHolder, int position, GraphRow row) {
        try {
            int timedCourseIndex = row.getPosition();
            SeparatorViewHolder holder = (SeparatorViewHolder) viewHolder;
            // The plus or minus icon reflects the heading's current flag, read through the
            // rowItems entry for this adapter position.
            if (isExpanded(position))
                holder.separatorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.live_minus, 0);
            else
                holder.separatorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.live_plus, 0);
            holder.separatorText.setText(timedCourses.get(timedCourseIndex).getLabel());
            final int sdk = android.os.Build.VERSION.SDK_INT;
            Drawable drawable = context.getResources().getDrawable(com.talbevel.app.uilib.R.drawable.com_backheader);
            // A non-empty APPLICATION_COLOR_THEME is parsed with Color.parseColor to tint the
            // header drawable; a string it cannot parse throws, is logged by the catch, and leaves
            // the background unchanged.
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME), PorterDuff.Mode.SRC_ATOP));
                // setBackground exists only from Jelly Bean on, so older versions use
                // setBackgroundDrawable.
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    holder.separatorLayout.setBackgroundDrawable(drawable);
                } else {
                    holder.separatorLayout.setBackground(drawable);
                }
            } else {
                drawable.setColorFilter(new PorterDuffColorFilter(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green), PorterDuff.Mode.SRC_ATOP));
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)
                    holder.separatorLayout.setBackgroundDrawable(drawable);
                else
                    holder.separatorLayout.setBackground(drawable);
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    private void markCurrentCourse(ArrayList<SelectOption> timedCourses, SparseIntArray expandedStates) {
        // Opens the last heading whose value, parsed as a long, gives a getMidMoringTimeStamp
        // before now and a getMidNightTimeStamp after now; if none matches, heading 0 is opened,
        // even when there are no headings. A value that does not parse as a long throws here,
        // inside the constructor.
        int currentCourse = 0;
        for (int i = 0; i < timedCourses.size(); i++) {
            if (timedCourses.get(i).getLabel() != null && !timedCourses.get(i).getLabel().isEmpty() && (Long.parseLong(ApplicationUtil.getMidMoringTimeStamp(Long.parseLong(timedCourses.get(i).getValue()))) < ApplicationUtil.getCurrentUnixTime()) && (Long.parseLong(ApplicationUtil.getMidNightTimeStamp(Long.parseLong(timedCourses.get(i).getValue()))) > ApplicationUtil.getCurrentUnixTime()))
                currentCourse = i;
        }
        expandedStates.put(currentCourse, 1);
    }

    // Number of unlabelled rows between the given course and the next labelled one.
    private int countGroupedRows(SelectOption course) {
        int nextParentIndex = 0;
        boolean courseFound = false;
        int coursePosition = 0;
        // Matching is case-insensitive, and the group ends at the first later entry with a
        // different non-empty label.
        for (int i = 0; i < courses.size(); i++) {
            if (courses.get(i).getLabel() != null && courses.get(i).getLabel().equalsIgnoreCase(course.getLabel())) {
                coursePosition = i;
                courseFound = true;
            } else if (courseFound && courses.get(i).getLabel() != null && !courses.get(i).getLabel().isEmpty()) {
                nextParentIndex = i;
                break;
            }
        }
        // With no later heading the group runs to the list end; for courses [A, r, r, B, r], A
        // gives 3 - 0 - 1 = 2 and B gives 5 - 3 - 1 = 1.
        return nextParentIndex == 0 ? (courses.size() - coursePosition) - 1 : (nextParentIndex - coursePosition) - 1;
    }

    private void partitionCourses(ArrayList<SelectOption> courses) {
        timedCourses = new ArrayList<>();
        untimedCourses = new ArrayList<>();
        for (int i = 0; i < courses.size(); i++) {
            if (courses.get(i).getLabel() != null && !courses.get(i).getLabel().isEmpty())
                timedCourses.add(courses.get(i));
            else untimedCourses.add(courses.get(i));
        }
        rowItems = new SparseArray<GraphRow>(untimedCourses.size() + timedCourses.size());
        expandedStates = new SparseIntArray(timedCourses.size());
        markCurrentCourse(timedCourses, expandedStates);
        notifyDataSetChanged();
    }

    public boolean isExpanded(int adapterPosition) {
        GraphRow item = rowItems.get(adapterPosition);
        // For a heading row getPosition is the heading index, so this reads that heading's flag; a
        // position with no rowItems entry throws a NullPointerException.
        return expandedStates.get(item.getPosition()) == 1;
    }

    @Override
    public int getItemCount() {
        // Rebuilds rowItems on every call, not just counting, so RecyclerView's count query keeps
        // the position map in step with expandedStates.
        int listSize = 0;
        if(timedCourses != null && untimedCourses != null) {
            rowItems.clear();
            int collapsedRows = 0; // rows hidden under collapsed headings so far
        for (int i = 0; i < timedCourses.size(); i++) {
            rowItems.put(listSize, new GraphRow(i, 1));
            listSize++;
            int childCount = countGroupedRows(timedCourses.get(i));
            if (expandedStates.get(i) != 0)
                for (int j = 0; j < childCount; j++) {
                    // The child's untimedCourses index is its adapter position, minus the i + 1
                    // headings placed so far, plus the rows hidden under earlier collapsed
                    // headings. With A owning 2 collapsed rows and B owning 1 open row, A sits at
                    // 0, collapsedRows becomes 2, B sits at 1, and B's row at position 2 maps to 2
                    // - 2 + 2 = 2, the third untimed entry.
                    rowItems.put(listSize, new GraphRow(listSize - (i + 1) + collapsedRows, 0));// 0 -> magic number indicating viewHolder to inflate
                    listSize++;
                }
            else collapsedRows += childCount;
        }
        }
        return listSize;
    }

    @Override
    public int getItemViewType(int position) {
        if (rowItems.get(position).getViewType() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(GraphRowViewHolder holder, int position) {
        int infoType = getItemViewType(position);
        GraphRow row = rowItems.get(position);
        if (infoType == 0) {
            bindTableRow(holder, row);
        } else {
            bindSeparatorRow(holder, position, row);
        }
    }

    @Override
    public GraphRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GraphRowViewHolder holder;
        // Headings get a SeparatorViewHolder, which bindSeparatorRow relies on when it casts the
        // holder.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.graph_table_recycler_item, parent, false);
            holder = new GraphRowViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.graph_table_seprator_item, parent, false);
            holder = new SeparatorViewHolder(view);
        }
        return holder;
    }

    private class SeparatorViewHolder extends GraphRowViewHolder {
        private final TextView separatorText;
        private CustomAnimatedRelativeLayout separatorLayout;

        private SeparatorViewHolder(final View convertView) {
            super(convertView);
            separatorText = (TextView) convertView.findViewById(R.id.graph_seprator_text_view);
            separatorLayout = (CustomAnimatedRelativeLayout) convertView.findViewById(R.id.seperateHeaderLayout);
            separatorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    GraphRow row = rowItems.get(getAdapterPosition());
                    int timedCourseIndex = row.getPosition();
                    SelectOption timedCourse = timedCourses.get(timedCourseIndex);
                    int childCount = countGroupedRows(timedCourse);
                    // The flag changes before notifying, so the getItemCount call that
                    // RecyclerView makes for the change rebuilds rowItems with the new state; the
                    // childCount rows right after the heading are inserted or removed.
                    if (expandedStates.get(timedCourseIndex) == 0) {
                        expandedStates.put(timedCourseIndex, 1);
                        outerAdapter().notifyItemRangeInserted(getAdapterPosition() + 1, childCount);
                    } else {
                        expandedStates.put(timedCourseIndex, 0);
                        outerAdapter().notifyItemRangeRemoved(getAdapterPosition() + 1, childCount);
                    }
                    // Redraws this heading's icon at once instead of waiting for a rebind.
                    if (outerAdapter().isExpanded(getAdapterPosition()))
                        separatorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.live_minus, 0);
                    else
                        separatorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.live_plus, 0);
                }
            });
        }

        final GraphTableAdapter outerAdapter() {
            return GraphTableAdapter.this;
        }
    }

    /**
     * Holds the table row views; SeparatorViewHolder extends it so one adapter type covers both
     * kinds of row.
     */
    public class GraphRowViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout tableContainer;
        private CircleImageView complianceIcon;
        private CustomAnimatedRelativeLayout itemContainer;

        private GraphRowViewHolder(View itemView) {
            super(itemView);
            tableContainer = (LinearLayout) itemView.findViewById(R.id.tableContainer);
            complianceIcon = (CircleImageView) itemView.findViewById(R.id.compliantValue);
            itemContainer = (CustomAnimatedRelativeLayout) itemView.findViewById(R.id.itemParent);
        }
    }

}
