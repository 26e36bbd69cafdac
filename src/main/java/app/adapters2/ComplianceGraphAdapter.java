/*
 * Shows one card per GraphSummary in a RecyclerView, each with a two-slice pie chart of complete
 * versus incomplete counts and two radio buttons showing their percentages. The adapter keeps the
 * selected card index in selectedIndex and copies it to the fragment's graphSelectedIndex whenever
 * a card or radio button is picked. It then asks the fragment to reload its table with an empty,
 * "red" or "green" filter. GraphViewHolder.bind sets the selected state, builds the chart through
 * setupChart and setChartData, and then attaches listeners. A selection change rebinds the
 * previously selected card, so only one card shows as selected.
 */
package app.adapters2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.bean.GraphSummary;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;
import com.talbevel.teacher.ui.TalbevelComplianceTabFragment;
import com.talbevel.teacher.ui.R;
import com.talbevel.teacher.ui.databinding.CompGraphListItemBinding;

import app.viewmodel.ItemViewModel;

import java.util.ArrayList;

public class ComplianceGraphAdapter extends RecyclerView.Adapter<ComplianceGraphAdapter.GraphViewHolder> {

    /**
     * Slice colors are applied in order by setChartData: the complete slice takes the first and
     * the incomplete slice the second. With only two entries, the last two colors are not reached.
     */
    public static final int[] PIE_COLORS = {parseColor("#22B14C"), parseColor("#ff5722"), parseColor("#e74c3c"), parseColor("#3498db")};
    private ArrayList<GraphSummary> items;
    /**
     * Index of the selected card; it stays 0 until the user picks one, so the first card is bound
     * as selected.
     */
    private int selectedIndex = 0;
    private TalbevelComplianceTabFragment fragment;

    public ComplianceGraphAdapter(Context context, ArrayList<GraphSummary> items, TalbevelComplianceTabFragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }

    /**
     * The card's tag holds its index, so the click handler and the radio handler read the position
     * from the view. The radio handler finds the card two parents up from the group.
     */
    private void bindItemListeners(final CompGraphListItemBinding holder, final int index) {
        holder.complianceGraphLayout.setTag(index);
        final GraphSummary item = items.get(index);
        holder.complianceGraphLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the radio group fires its change listener with -1, which the guard in
                // onCheckedChanged ignores, so a card click selects the whole card with an empty
                // filter.
                holder.radioGroup.clearCheck();
                int previousIndex = selectedIndex;
                selectedIndex = (int) v.getTag();
                fragment.graphSelectedIndex = selectedIndex;
                fragment.loadTableData("");
                v.setSelected(true);
                item.reserveSlot(1);
                // The fragment deselects only the cards on screen; the previous card, scrolled off
                // it, is bound again so it does not come back selected.
                if (previousIndex != selectedIndex)
                    notifyItemChanged(previousIndex);
            }
        });

        holder.pieCommom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("PieChart", "nothing selected");
            }
        });

        // Touches are only logged; returning false leaves the chart's own touch handling to run
        // afterwards.
        holder.pieCommom.setOnTouchListener(new ChartTouchListener(holder.pieCommom) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("PieChart", "nothing selected");
                return false;
            }
        });

        // The group is cleared before the listener is replaced; any listener still attached sees
        // only the -1 id, which its guard skips.
        holder.radioGroup.clearCheck();
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // The -1 id from clearCheck fails this test, and so does a button being unchecked,
                // so only a newly checked button changes the selection.
                if (checkedId > -1 && null != radioButton && radioButton.isChecked()) {
                    int previousIndex = selectedIndex;
                    // The view two levels above the radio group is expected to be the card tagged
                    // in bindItemListeners; its tag gives the card's position.
                    selectedIndex = (int) ((CustomAnimatedLinearLayout) group.getParent().getParent()).getTag();
                    item.reserveSlot(1);
                    fragment.graphSelectedIndex = selectedIndex;
                    // The button tagged "1" filters the table with "red", and any other checked
                    // button with "green".
                    if (radioButton.getTag().equals("1")) {
                        fragment.loadTableData("red");
                    } else {
                        fragment.loadTableData("green");
                    }
                    ((CustomAnimatedLinearLayout) group.getParent().getParent()).setSelected(true);
                    if (previousIndex != selectedIndex)
                        notifyItemChanged(previousIndex);
                }
            }
        });
    }

    /**
     * Wraps text in a span that draws it at 70% of the surrounding text size.
     */
    private SpannableString makeSmallSpan(String text) {
        SpannableString s = new SpannableString(text);
        float smallSize = .7f;
        s.setSpan(new RelativeSizeSpan(smallSize), 0, s.length(), 0);
        return s;
    }

    /**
     * Parses a "#RRGGBB" string as base 16 and keeps only the red, green and blue bytes, so any
     * alpha digits are dropped and the color is opaque. For example, "#102030" gives r 16, g 32
     * and b 48. A string that is not hex makes Long.parseLong throw NumberFormatException.
     */
    public static int parseColor(String hexStr) {
        int color = (int) Long.parseLong(hexStr.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    /**
     * Styles the chart as a thin ring, with the hole and transparent circle both at 85% of the
     * radius. It puts the total count and the "courses" label in the center, fills the radio
     * button texts and loads the data. Exceptions propagate to bind, which logs them.
     */
    private void setupChart(PieChart chart, GraphSummary item, CompGraphListItemBinding holder) throws Exception {
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(-5, -10, -5, -5);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setCenterText(makeSmallSpan(String.valueOf((item.getComplete() + item.getIncomplete()))) + " " + ModuleLabelSingleton.getModuleLabelHashMap().get("courses"));
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleRadius(85f);
        chart.setTransparentCircleRadius(85f);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setCenterTextSize(10f);
        chart.setDrawCenterText(true);
        // Percentages are truncated, so 2 complete and 1 incomplete show 66% and 33%. When both
        // counts are 0 the division gives NaN, which the int cast turns into 0%.
        final String complete = String.valueOf((int) ((item.getComplete() / (float) (item.getComplete() + item.getIncomplete())) * 100));
        final String incomplete = String.valueOf((int) ((item.getIncomplete() / (float) (item.getComplete() + item.getIncomplete())) * 100));
        holder.radioButton2.setText(complete + "%");
        holder.radioButton1.setText(incomplete + "%");
        chart.setDrawSliceText(false);
        // Value text size is set to 0 in setChartData, so the slices carry no numbers; the radio
        // buttons show the percentages instead.
        setChartData(item.getComplete(), item.getIncomplete(), chart);
        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        chart.getLegend().setEnabled(false);
        // entry label styling
        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTextSize(10f);
    }

    /**
     * Builds a single data set with the complete entry first and the incomplete entry second, the
     * order PIE_COLORS relies on, and clears any highlight before the data is set.
     */
    private void setChartData(int complete, int incomplete, PieChart chart) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        entries.add(new PieEntry(complete));
        entries.add(new PieEntry(incomplete));
        PieDataSet dataSet = new PieDataSet(entries, "");
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : PIE_COLORS) colors.add(c);
        dataSet.setColors(colors);
        com.github.mikephil.charting.data.ChartData<com.github.mikephil.charting.interfaces.datasets.IPieDataSet> data = new com.github.mikephil.charting.data.PieData(dataSet);
        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.WHITE);
        chart.highlightValues(null);
        chart.invalidate();
        chart.setData(data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GraphViewHolder holder, int position) {
        // Passing the position lets bind compare it with selectedIndex.
        holder.bind(items.get(position), position);
    }

    @Override
    public GraphViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CompGraphListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.comp_graph_list_item, parent, false);
        return new GraphViewHolder(binding);
    }

    public class GraphViewHolder extends RecyclerView.ViewHolder {
        CompGraphListItemBinding binding;

        public GraphViewHolder(CompGraphListItemBinding binding) {
            super(binding.complianceGraphLayout);
            this.binding = binding;
        }


        /**
         * The first bind of a holder creates its view model and later binds refresh it; every bind
         * sets selection, chart and listeners for the item at its position.
         */
        void bind(GraphSummary item, int i) {
            if (this.binding.getGraphItem() == null) {
                this.binding.setGraphItem(new ItemViewModel(item, itemView.getContext()));
            } else {
                this.binding.getGraphItem().refresh(item);
            }
            try {
                // Each bind sets the selected state both ways, since a recycled holder may still
                // carry the state of another card.
                if (selectedIndex == i) {
                    binding.complianceGraphLayout.setSelected(true);
                } else {
                    binding.complianceGraphLayout.setSelected(false);
                }
                setupChart(binding.pieCommom, item, binding);
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
            // Listeners use the holder's current adapter position to index items and to tag the
            // card.
            bindItemListeners(binding, getAdapterPosition());
        }
    }
}
