/*
 * Queries the current user's completion of each visible topic in one course and draws it as an
 * AChartEngine bar chart, one bar per topic. onCreateView loads the rows into topicRows.
 * createRenderer then sets the base styling, configureRenderer fills topicValues with
 * position-to-name pairs and the x labels, and buildDataset turns the completion column into bar
 * heights. Bar x values, label positions and topicValues keys all count from 1 in row order, which
 * lets the click listener turn a tapped bar back into its topic name. When the query returns no
 * rows, a message is shown and the chart container is hidden.
 */
package com.talbevel.app.graph;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TopicProgressChartFragment extends Fragment {


    private TextView titleTextView;
    private GraphicalView chartView;
    private TextView noTopicsTextView;
    private CustomAnimatedLinearLayout mainParentLayout;
    private LinearLayout alertMessageLayout;
    private CustomAnimatedTextView failedUpdateTextView, secondLineTextView,
            thirdLineTextView, clickHereTextView;
    private CustomAnimatedButton navigateButton;
    private CustomAnimatedLinearLayout textViewLayout;
    private Context hostContext;
    private LinearLayout chartContainer;
    /**
     * Rows from the query in onCreateView: column 0 is topic_name and column 1 is
     * topic_completion, both as strings.
     */
    private ArrayList<ArrayList<String>> topicRows;
    String courseId;
    /**
     * Maps a bar position as text ("1", "2", ...) to a topic name. Insertion order is kept, so
     * index i of its key list is key i + 1, which the click listener relies on. It is created in
     * onCreateView before configureRenderer fills it.
     */
    LinkedHashMap<String, String> topicValues;
    int labelLineWidth = 12;

    /**
     * Builds one series whose y values come from column 1 of each row, parsed as a double;
     * non-numeric text throws NumberFormatException, and progressList must not be null. toXYSeries
     * numbers the points 1, 2, 3 in row order, matching the keys configureRenderer puts in
     * topicValues. The series title never shows, because the legend is switched off.
     */
    private XYMultipleSeriesDataset buildDataset(ArrayList<ArrayList<String>> progressList) {

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        ArrayList<String> titles = new ArrayList<String>();
        titles.add("Sales");
        CategorySeries distributionSeries = new CategorySeries(titles.get(0));
        for (int i = 0; i < progressList.size(); i++) {
            // For example, "0" and "0.2" both become 0.25, while "40" stays 40.
            if (Double.parseDouble(progressList.get(i).get(1)) <= 0.25) {
                // small values are drawn with a minimum bar height of 0.25
                distributionSeries.add(0.25);
            } else {
                distributionSeries.add(Double.parseDouble(progressList.get(i).get(1)));
            }
        }
        dataset.addSeries(distributionSeries.toXYSeries());
        return dataset;
    }

    /**
     * Needs topicRows, hostContext and topicValues to be set first, as onCreateView does before
     * calling it. The axis title and label text sizes set here replace the ones from
     * createRenderer, because this method runs afterwards.
     */
    private void configureRenderer(org.achartengine.renderer.XYMultipleSeriesRenderer renderer) {

        renderer.clearXTextLabels();
        // The visible x range of 0.5 to 5 fits bars 1 to 4; later bars are reached by horizontal
        // panning, which is enabled at the end of this method.
        renderer.setXAxisMin(0.5);
        renderer.setXAxisMax(5);
        renderer.setYAxisMin(0.5);
        renderer.setYAxisMax(110);

            if (topicRows != null && !topicRows.isEmpty()) {
                for (int i = 0; i < topicRows.size(); i++) {
                    // Keys are 1-based to line up with the bars' x values; calling this again
                    // overwrites the same keys instead of adding duplicates.
                    topicValues.put("" + (i + 1), topicRows.get(i).get(0));
                }
            }

        Iterator<String> it = topicValues.keySet().iterator();

        while (it.hasNext()) {
            String key = it.next();

            // Each topic name is placed at an x equal to its key, so it sits under its own bar,
            // wrapped by addLinebreaks using labelLineWidth.
            renderer.addXTextLabel(Double.parseDouble(key), ApplicationUtil.addLinebreaks(topicValues.get(key), labelLineWidth));
        }
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setYTitle(hostContext.getResources().getString(R.string.Percentage));
        renderer.setPointSize(5);
        renderer.setShowGrid(false);
        renderer.setGridColor(R.color.primary_textcolor);
        // Zero numeric x labels, so only the topic text labels set above appear on the x axis.
        renderer.setXLabels(0);
        renderer.setYLabels(6);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setXLabelsPadding(5);
        renderer.setClickEnabled(true);
        // The array order is x min, x max, y min, y max; with 6 topics, panning stays between x
        // 0.5 and 8, while y has no practical upper bound.
        renderer.setPanLimits(new double[]{0.5, topicValues.size() + 2, 0.0, Double.MAX_VALUE});

        renderer.setShowLegend(false);
        renderer.setApplyBackgroundColor(true);

        renderer.setBackgroundColor(getResources().getColor(R.color.white));
        renderer.setMarginsColor(getResources().getColor(R.color.white));
        renderer.setXLabelsColor(getResources().getColor(R.color.primary_textcolor));
        renderer.setYLabelsColor(0, getResources().getColor(R.color.primary_textcolor));

        renderer.setLabelsColor(getResources().getColor(R.color.primary_textcolor));
        renderer.setAxesColor(getResources().getColor(R.color.primary_textcolor));
        renderer.setAxisTitleTextSize(18);
        // Style 1 is the value of Typeface.BOLD.
        renderer.setTextTypeface(null, 1);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(20);
        renderer.setDisplayValues(true);

        renderer.setXRoundedLabels(false);
        renderer.setZoomRate(0.2f);
        renderer.setZoomEnabled(false, false);
        renderer.setPanEnabled(true, false);
    }

    /**
     * The name argument is ignored. The bundle becomes the arguments that onCreateView reads, so
     * it must be non-null and should carry course_Id for the query to match a course.
     */
    public static TopicProgressChartFragment newInstance(String name,
                                                         Bundle bundle) {
        TopicProgressChartFragment serviceFragment = new TopicProgressChartFragment();
        serviceFragment.setArguments(bundle);
        return serviceFragment;
    }

    /**
     * Sets the base text sizes, the margins from dimension resources and the single series
     * renderer; configureRenderer is applied afterwards to add labels, axis ranges and colors.
     */
    public org.achartengine.renderer.XYMultipleSeriesRenderer createRenderer() {
        org.achartengine.renderer.XYMultipleSeriesRenderer renderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(16);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(20);
        renderer.setLegendTextSize(15);
        // top, left, bottom, right
        renderer.setMargins(new int[]{(int) getResources().getDimension(R.dimen.topmargin),
                (int) getResources().getDimension(R.dimen.leftmargin),
                (int) getResources().getDimension(R.dimen.bottommargin),
                (int) getResources().getDimension(R.dimen.rightmagin)});

        // formatting chart colors
        org.achartengine.renderer.XYSeriesRenderer r = new org.achartengine.renderer.XYSeriesRenderer();
        r.setColor(Color.BLUE);
        r.setGradientEnabled(true);
        // Replaces the blue set two lines above, so the series color ends as primary_textcolor.
        r.setColor(getResources().getColor(R.color.primary_textcolor));
        r.setChartValuesTextSize(15);
        r.setChartValuesTextAlign(Paint.Align.CENTER);
        r.setDisplayChartValues(true);
        r.setGradientStart(0, getResources().getColor(R.color.color_orange));
        r.setGradientStop(99.5, getResources().getColor(R.color.color_orange));
        renderer.addSeriesRenderer(r);
        renderer.setBarWidth(50);
        renderer.setBarSpacing(50);
        return renderer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragmentactivity, container,
                false);
        // getArguments() is null when no bundle was set, and the next line would then throw, so
        // the fragment must be created through newInstance or given arguments.
        Bundle b = getArguments();
        int pageid = b.getInt("current_page", 0);
        hostContext = getActivity();
        // Without course_Id, the query runs with an empty course id.
        if (b.containsKey("course_Id")) {
            courseId = b.getString("course_Id");
        } else {
            courseId = "";
        }
        if (b.containsKey("course")) {
            String selectedCourse = b.getString("course");
        }
        // DatabaseUtils.sqlEscapeString wraps each value in quotes and doubles any single quote
        // inside it. The inner join leaves out topics with no topic_user row for this user, and
        // only visible = '1' topics are kept. buildDataset and configureRenderer read the two
        // selected columns by index.
        String query3 = "SELECT t.topic_name, tu.topic_completion FROM topic t JOIN topic_user tu ON  " +
                "(t.topic_server_id = tu.topic_server_id AND tu.user_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId)) + " )" +
                "WHERE course_server_id = " + DatabaseUtils.sqlEscapeString(courseId) + " AND visible = '1'";
        topicRows = ApplicationUtil.getInstance().selectListFromQuery(query3, hostContext);
        textViewLayout = (CustomAnimatedLinearLayout) rootView.findViewById(R.id.textviewlay);
        navigateButton = (CustomAnimatedButton) rootView.findViewById(R.id.navigateToScreen);

        failedUpdateTextView = (CustomAnimatedTextView) rootView.findViewById(R.id.txfailedupdatemsg);
        secondLineTextView = (CustomAnimatedTextView) rootView.findViewById(R.id.secondLineWithImage);

        thirdLineTextView = (CustomAnimatedTextView) rootView.findViewById(R.id.thirdLine);
        clickHereTextView = (CustomAnimatedTextView) rootView.findViewById(R.id.click_here);
        clickHereTextView.setVisibility(View.GONE);
        thirdLineTextView.setVisibility(View.GONE);
        secondLineTextView.setVisibility(View.GONE);

        alertMessageLayout = (LinearLayout) rootView.findViewById(R.id.alert_message_linner_layout);

        mainParentLayout = (CustomAnimatedLinearLayout) rootView.findViewById(R.id.mainParent);
        topicValues = new LinkedHashMap<>();
        chartContainer = (LinearLayout) rootView.findViewById(R.id.linearView);
        noTopicsTextView = (CustomAnimatedTextView) rootView.findViewById(R.id.textView);
        titleTextView = (CustomAnimatedTextView) rootView.findViewById(R.id.textXTitle);
        // Only an empty, non-null result shows a message; a null result skips this block. The
        // chart is still built below but stays inside the hidden container.
        if (topicRows != null && topicRows.size() == 0) {

            textViewLayout.setVisibility(View.VISIBLE);
            chartContainer.setVisibility(View.GONE);
            // When BUILD_CONFIG is 1, the message goes into the alert layout, with its text chosen
            // by whether the course has a subscription; otherwise the plain text view shows it in
            // bold italic.
            if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                noTopicsTextView.setVisibility(View.GONE);
                DBAdapter dbAdapter = DBAdapter.getInstance(hostContext);
                String courseServerId = String.valueOf(courseId);
                boolean isSubscriptionAvaible = dbAdapter.isSubscriptionAvailable(courseServerId);
                if (isSubscriptionAvaible) {
                    alertMessageLayout.setVisibility(View.VISIBLE);
                    mainParentLayout.setVisibility(View.VISIBLE);
                    navigateButton.setVisibility(View.GONE);
                    clickHereTextView.setVisibility(View.GONE);
                    failedUpdateTextView.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursefree_topic_progress_esp_student_all));
                } else {
                    alertMessageLayout.setVisibility(View.VISIBLE);
                    mainParentLayout.setVisibility(View.VISIBLE);
                    navigateButton.setVisibility(View.GONE);
                    clickHereTextView.setVisibility(View.GONE);
                    failedUpdateTextView.setText(ApplicationUtil.getApplicatioContext().getString(R.string.no_coursepaid_topic_progress_esp_student_all));

                }

            } else {
                noTopicsTextView.setVisibility(View.VISIBLE);
                noTopicsTextView.setTypeface(null, Typeface.BOLD_ITALIC);
                noTopicsTextView.setText(getString(R.string.no_coursepaid_topic_progress_esp_student_all));
            }

        }

        titleTextView.setText(getString(R.string.topicxt));
        titleTextView.setTextColor(getResources().getColor(R.color.primary_textcolor));

        // createRenderer must run before configureRenderer, which depends on topicValues and
        // hostContext having been set above.
        XYMultipleSeriesRenderer renderer = createRenderer();
        configureRenderer(renderer);

        chartView = ChartFactory.getBarChartView(
                getActivity(), buildDataset(topicRows), renderer,
                BarChart.Type.STACKED);
        chartContainer.addView(chartView);

        chartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key list is rebuilt on each tap from the insertion order of topicValues.
                List<String> topicKeys = new ArrayList<String>(topicValues.keySet());
                SeriesSelection seriesSelection = chartView.getCurrentSeriesAndPoint();
                // getCurrentSeriesAndPoint is null when the tap hits no bar. A tap on bar 3 gives
                // the x value 3.0, which becomes index 2 in topicKeys, then key "3", and so the
                // third topic's name.
                if (seriesSelection != null) {
                    Toast.makeText(
                            getActivity(),
                            "Topic Value is: " + topicValues.get(topicKeys.get((int) seriesSelection.getXValue() - 1)),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }
}
