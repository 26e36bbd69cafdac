/*
 * Shows a line chart that compares three mark series for each assignment or quiz in a course, or a
 * message when there are no rows. onCreate reads the arguments and loads the rows into marksData.
 * That must happen before onCreateView, which reads marksData and type. When rows exist,
 * onCreateView calls createRenderer, then applyRendererStyle, then buildChart. buildChart places
 * each row at an x position counting up from 1, fills the three series, records each row's label
 * in topicLabels and adds the chart to chartContainer. Empty data picks a message by type,
 * BUILD_CONFIG and whether the course is free, while null data shows no chart.
 */
package com.talbevel.app.graph;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MarksChartFragment extends Fragment 
{

	private TextView titleView;
	private Context context;
	private LinearLayout chartContainer;
	private org.achartengine.GraphicalView chartView;
 	/**
 	 * Rows of string columns loaded in onCreate, left null if loading threw; buildChart reads
 	 * columns 1 through 6 of each row.
 	 */
 	private ArrayList<ArrayList<String>> marksData;
	private DBAdapter dbAdapter;
	private RelativeLayout progressLegend;
	private TextView alertMessageView;
	private CustomAnimatedTextView failedUpdateView,secondLineView,thirdLineView;
	
	private CustomAnimatedButton navigateButton;

	/**
	 * Maps an x position in String.valueOf(double) form, such as "1.0", to that row's label, kept
	 * in row order.
	 */
	LinkedHashMap<String, String> topicLabels;
	private CustomAnimatedLinearLayout textViewLayout;
	private CustomAnimatedLinearLayout mainParentLayout;
	private CustomAnimatedTextView clickHereView;
	private LinearLayout alertMessageLayout;

	
	/**
	 * "Assignment" in any letter case selects assignment marks and messages; any other value,
	 * including the empty default, selects the quiz ones.
	 */
	private String type;
	/**
	 * Chooses the recent-marks loader instead of the full list in onCreate.
	 */
	private boolean recentActivity;
	/**
	 * Set to the empty string when the course_Id argument is absent.
	 */
	String courseId;
	/**
	 * Passed to ApplicationUtil.addLinebreaks for every x-axis label.
	 */
	int labelTextSize =12;

	/**
	 * Builds one XYSeries per title, pairing x.get(i) with values.get(i) point by point. titles, x
	 * and values therefore need the same count, and each y array must be at least as long as its x
	 * array. counter becomes the series scale number; createDataset passes 0, so all series share
	 * one y scale.
	 */
	private void fillDataset(XYMultipleSeriesDataset dataset,String[] titles, List<double[]> x,List<double[]> values,int counter) {
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			XYSeries series = new XYSeries(titles[i],counter);
			double[] xValues = x.get(i);
			double[] yValues = values.get(i);
			int seriesLength = xValues.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xValues[k], yValues[k]);
			}
			dataset.addSeries(series);
		}
		System.out.println("assignment check hash code is---> " + dataset.hashCode());

		if (dataset.hashCode() != 0) {
			System.out.println("assignment check hash code is---> " + dataset.hashCode());

			 
		}
		else
		{
			System.out.println("assignment check hash code is in else---> " + dataset.hashCode());

		}
	}

	private XYMultipleSeriesDataset createDataset(String[] titles, List<double[]> x,List<double[]> values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		fillDataset(dataset,titles, x, values,0);
		return dataset;
	}

	/**
	 * Sets axis ranges, grid, colours and interaction on the renderer. It also shows the alert
	 * text for the current type, so it needs type from onCreate and alertMessageView from
	 * onCreateView. Some sizes are set twice and the later call wins, leaving axis titles at 19
	 * and labels at 20.
	 */
	private void applyRendererStyle(XYMultipleSeriesRenderer renderer) {
		
		renderer.clearXTextLabels();
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(15);
		// The visible window spans x from 0.5 to 5, so with points at 1, 2, 3 and so on about four
		// rows show at once; horizontal panning, enabled below, reaches the rest.
		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(5);
		renderer.setYAxisMin(0);
		// Leaves headroom above a value of 100 on the percentage axis.
		renderer.setYAxisMax(110);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		if (type.equalsIgnoreCase("Assignment")) {
			alertMessageView.setVisibility(View.VISIBLE);
			alertMessageView.setText(R.string.graph_assign_msg);
		} else {
			alertMessageView.setVisibility(View.VISIBLE);
			alertMessageView.setText(R.string.graph_quiz_msg);
		}
		renderer.setYTitle(context.getResources().getString(R.string.Percentage));

		renderer.setShowGridX(true);
		renderer.setShowGridY(true);
		renderer.setShowAxes(true);
		renderer.setGridColor(getResources().getColor(R.color.gridlinecolor));
		// Zero numeric x labels leaves only the per-row text labels that buildChart adds.
		renderer.setXLabels(0);
		renderer.setYLabels(6);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setXLabelsPadding(1f);
		renderer.setClickEnabled(true);
		renderer.setShowLegend(false);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(getResources().getColor(R.color.white));
		renderer.setMarginsColor(getResources().getColor(R.color.white));
		renderer.setXLabelsColor(getResources().getColor(R.color.primary_textcolor));
		renderer.setYLabelsColor(0, getResources().getColor(R.color.primary_textcolor));
		renderer.setLabelsColor(getResources().getColor(R.color.primary_textcolor));
		renderer.setAxesColor(getResources().getColor(R.color.primary_textcolor));
		renderer.setAxisTitleTextSize(19);
		// Style 1 is bold, and a null typeface keeps the default family.
		renderer.setTextTypeface(null, 1);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(20);
		renderer.setDisplayValues(true);
		renderer.setXRoundedLabels(false);
		renderer.setZoomRate(0.2f);
		renderer.setZoomEnabled(false, false);
		// Only horizontal panning is allowed, matching the pan limits buildChart sets.
		renderer.setPanEnabled(true, false);
		renderer.setBarWidth(28f);

		renderer.setBarSpacing(28);
		renderer.setLegendTextSize(20);

	}

	/**
	 * Adds one series renderer per colour, in order, so renderer i styles dataset series i. styles
	 * needs at least as many entries as colors.
	 */
	private void addSeriesRenderers(XYMultipleSeriesRenderer renderer,int[] colors, PointStyle[] styles) {

		renderer.setLegendTextSize(20);
		renderer.setPointSize(6);
		int length = colors.length;

		for (int i = 0; i < length; i++) {

			XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
			seriesRenderer.setColor(colors[i]);
			seriesRenderer.setPointStyle(styles[i]);
			seriesRenderer.setLineWidth(3);
			seriesRenderer.setFillPoints(true);
			seriesRenderer.setPointStrokeWidth(2);
			seriesRenderer.setDisplayChartValues(false);
			renderer.addSeriesRenderer(seriesRenderer);
		}
	}

	 /**
	  * Turns marksData into three parallel y arrays and one shared x array, labels each x
	  * position, creates the line chart view and appends it to chartContainer. It requires
	  * non-null marksData and a topicLabels map already created by onCreateView.
	  */
	 public void buildChart(XYMultipleSeriesRenderer renderer) 
	 {
	 
		// Order matches the y arrays added to values below and the colours in createRenderer.
		String[] titles = new String[] { "User Marks    ","Highest Marks   ", "Average Marks " };
		List<double[]> x = new ArrayList<double[]>();
		double[] value_x = new double[marksData.size()];
		double[] value_y = new double[marksData.size()];
		double[] value_y_0 = new double[marksData.size()];
		double[] value_y_1 = new double[marksData.size()];
		 
		// Row i is plotted at x = i + 1, so three rows give positions 1, 2 and 3.
		for (int i = 0; i < marksData.size(); i++)
		{
			value_x[i] =Double.parseDouble(""+i);
			value_x[i] = value_x[i] + 1;
		}
		// The same array is shared by all three series, so each series has exactly one point at
		// every row position.
		x.add(value_x);
		x.add(value_x);
		x.add(value_x);
		renderer.getSeriesRendererCount();
		System.out.println("Chart list size---->" + marksData.size());
		System.out.println("Chart list size total assignment---->" + marksData);
		List<double[]> values = new ArrayList<double[]>();
		double valuey ;
		for (int i = 0; i < marksData.size(); i++) {
			
			// A row's marks are parsed only when columns 3, 4 and 5 are all non-empty; otherwise
			// all three stay 0.0 from array initialisation and still plot. Non-numeric text throws
			// NumberFormatException.
			if ((marksData.get(i).get(3)!=null) && !(marksData.get(i).get(3).equalsIgnoreCase(""))&&
			(marksData.get(i).get(4)!=null) &&!(marksData.get(i).get(4).equalsIgnoreCase(""))	&&
			(marksData.get(i).get(5)!=null) && !(marksData.get(i).get(5).equalsIgnoreCase("")))
			{
				value_y[i] = Double.parseDouble(marksData.get(i).get(3));
				value_y_0[i] =  Double.parseDouble(marksData.get(i).get(4));
				value_y_1[i] = Double.parseDouble(marksData.get(i).get(5));


			}
			 	 
			// A label is added only when columns 1 and 2 are present; column 6 supplies the second
			// label line.
			if (marksData.get(i).get(2) != null
					&& marksData.get(i).get(1) != null) {

				 valuey = i+1;
				 String giveValue = marksData.get(i).get(6).trim();
				 
				
				 String molevalue;
				if( marksData.get(i).get(6).trim().length() > 11 )
				{
					molevalue = marksData.get(i).get(2).trim() ;
				 
				}
				else
				{
					molevalue= marksData.get(i).get(2).trim() ;
				}
				String mole;
				
				
				if( marksData.get(i).get(6).trim().length() > 11 )
				{ 
					mole =  giveValue.trim() ;
				}
				else
				{
					mole =   giveValue.trim();
				}
				
			
			
				// For example, column 2 "Quiz A" and column 6 "Algebra" in the first row give
				// "Quiz A", a newline, then "(Algebra)", stored under key "1.0".
				String alllabel = (molevalue+"\n("+	mole +")");
			 
				topicLabels.put( String.valueOf(valuey), alllabel);
				renderer.addXTextLabel(valuey,
						ApplicationUtil.addLinebreaks(alllabel,labelTextSize));
			}

		}
		
		values.add(value_y);
		values.add(value_y_0);
		values.add(value_y_1);

		// The dataset is built fresh here from titles, x and values, using the activity's base
		// context.
		chartView = org.achartengine.ChartFactory.getLineChartView(
				getActivity().getBaseContext(),
				createDataset(titles, x, values), renderer);
		
		chartView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Returns null when the click does not land on a plotted point, so no toast is
				// shown.
				org.achartengine.model.SeriesSelection seriesSelection = chartView.getCurrentSeriesAndPoint();
		        if (seriesSelection != null)
		        {
		        	// The chart position in string form is the topicLabels key for that row.
		        	Toast.makeText(getActivity(), "Topic Value is: "+ topicLabels.get(String.valueOf(seriesSelection.getXValue())), Toast.LENGTH_LONG).show();
		        }
		        
			}
		});
		
		// marksData.size() counts every plotted row, so with 3 rows the value passed
		// here is 5.
		renderer.setPanLimits(new double[]{0.5, marksData.size()+2, 0, Double.MAX_VALUE});
		chartContainer.addView(chartView);
	}
	
	/**
	 * Creates the multi-series renderer with three series renderers, one per chart series in title
	 * order; applyRendererStyle must still run for axes and colours.
	 */
	public XYMultipleSeriesRenderer createRenderer()
	{
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int[] colors = new int[] {Color.parseColor("#0000F8"), Color.parseColor("#00F800"), Color.parseColor("#00F8F8") };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.SQUARE, PointStyle.DIAMOND };
		addSeriesRenderers(renderer, colors, styles);
		return renderer;
	}

	/**
	 * Loads marks once per fragment creation from its arguments bundle, which must be present. A
	 * missing course_Id becomes empty, a missing Type means quiz marks, and a missing
	 * isRecentActivity means the full list. A thrown exception is only printed, leaving marksData
	 * null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		Bundle bundle = getArguments();

		bundle.getInt("current_page", 0);
		
		if (bundle.containsKey("course_Id")) {
			courseId = bundle.getString("course_Id");
		} else {
			courseId = "";
		}
		
		if (bundle.containsKey("course")) {
			bundle.getString("course");
		}

		if (bundle.containsKey("Type")) {
			type = bundle.getString("Type");
		} else {
			type = "";
		}
		if (bundle.containsKey("isRecentActivity")) {
			recentActivity = bundle.getBoolean("isRecentActivity");
		}
		else
		{
			recentActivity =  false;
		}
		// Each type branch picks the recent or the full loader according to recentActivity.
		if (type.equalsIgnoreCase("Assignment")) {
 			UserEntity userEntity = new UserEntity();  
			 
			try {
 				if(!recentActivity)
 					marksData = userEntity.getUserAssignmentMarks(courseId);
 				else
 					marksData = userEntity.getRecentUserAssignmentMarks(courseId);

			} catch (Exception e) {
				e.printStackTrace();
			}

 		} else {
			UserEntity userEntity = new UserEntity();
			try
			{
				if(!recentActivity)
					marksData = userEntity.getUserQuizMarks(courseId);
				else
					marksData = userEntity.getRecentUserQuizMarks(courseId);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		 }

	}
	
 

 	/**
 	 * Inflates the layout, finds views and hides the optional lines, then shows either the
 	 * empty-data messages or the chart and its legend. topicLabels is recreated here before
 	 * buildChart fills it, so labels never carry over from an earlier view.
 	 */
 	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState)
 	{
		View view = inflater.inflate(R.layout.fragmentactivity_line, container, false);
		topicLabels = new  LinkedHashMap<String, String>();	
		chartContainer = (LinearLayout) view.findViewById(R.id.linearView);
		
		
		textViewLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.textViewlay);
		titleView = (TextView) view.findViewById(R.id.textView);
		progressLegend = (RelativeLayout) view.findViewById(R.id.progresslegend);
		alertMessageView = (TextView) view.findViewById(R.id.alertmessage);
		navigateButton = (CustomAnimatedButton) view.findViewById(R.id.navigateToScreen);
		failedUpdateView  = (CustomAnimatedTextView) view.findViewById(R.id.txfailedupdatemsg);
 		secondLineView  = (CustomAnimatedTextView) view.findViewById(R.id.secondLineWithImage);
		thirdLineView  = (CustomAnimatedTextView) view.findViewById(R.id.thirdLine);
		clickHereView  = (CustomAnimatedTextView) view.findViewById(R.id.click_here);
		clickHereView.setVisibility(View.GONE);
		thirdLineView.setVisibility(View.GONE);
		secondLineView.setVisibility(View.GONE);
		alertMessageLayout = (LinearLayout) view.findViewById(R.id.alert_message_linner_layout);
		mainParentLayout = (CustomAnimatedLinearLayout) view.findViewById(R.id.mainParent);
		titleView.setVisibility(View.GONE);
		
		// Empty but non-null data hides the chart and picks a message. When BUILD_CONFIG is 1, the
		// alert layout shows free-course or paid-course text based on isFreeCourse; otherwise
		// titleView shows a plain no-assignment or no-quiz message.
		if (marksData!=null && marksData.size() == 0)
		{
			textViewLayout.setVisibility(View.VISIBLE);

			alertMessageView.setVisibility(View.GONE);
			titleView.setTypeface(null,Typeface.BOLD_ITALIC);

			if (type.equalsIgnoreCase("Assignment")) 
			{
				titleView.setVisibility(View.GONE);
				if (ApplicationConstantBase.BUILD_CONFIG == 1)
				{
					dbAdapter = DBAdapter.getInstance(context);
 					boolean isFree = false;

					isFree = dbAdapter.isFreeCourse(String.valueOf(courseId));

 					if (isFree)
					{

						alertMessageLayout.setVisibility(View.VISIBLE);
						mainParentLayout.setVisibility(View.VISIBLE);
						navigateButton.setVisibility(View.GONE);
						clickHereView.setVisibility(View.GONE);

						failedUpdateView.setText(ApplicationUtil.getApplicatioContext().getString(
								R.string.no_coursefree_Assign_progress_esp_student_all));
				
					 
					} 
					else
					{
 
						alertMessageLayout.setVisibility(View.VISIBLE);
						mainParentLayout.setVisibility(View.VISIBLE);
						navigateButton.setVisibility(View.GONE);
						clickHereView.setVisibility(View.GONE);
						
						failedUpdateView.setText(ApplicationUtil.getApplicatioContext().getString(
								R.string.no_coursepaid_Assign_progress_esp_student_all));
				
					}
					
				}
				else
				{
					titleView.setVisibility(View.VISIBLE);
					titleView.setText(getResources().getString(R.string.no_assign_msg));

				}
				
			}

			else
			{
 				if (ApplicationConstantBase.BUILD_CONFIG == 1)
				{
					dbAdapter = DBAdapter.getInstance(context);
 					boolean isFree = false;

					isFree = dbAdapter.isFreeCourse(String.valueOf(courseId));

 					if (isFree)
					{

						alertMessageLayout.setVisibility(View.VISIBLE);
						mainParentLayout.setVisibility(View.VISIBLE);
						navigateButton.setVisibility(View.GONE);
						clickHereView.setVisibility(View.GONE);

						failedUpdateView.setText(ApplicationUtil.getApplicatioContext().getString(
								R.string.no_coursefree_quiz_progress_esp_student_all));
				
					 
					} else
					{
 
						alertMessageLayout.setVisibility(View.VISIBLE);
						mainParentLayout.setVisibility(View.VISIBLE);
						navigateButton.setVisibility(View.GONE);
						clickHereView.setVisibility(View.GONE);
						
						failedUpdateView.setText(ApplicationUtil.getApplicatioContext().getString(
								R.string.no_coursepaid_quiz_progress_esp_student_all));
				
					}
					
				}
				
				else
				{
					titleView.setVisibility(View.VISIBLE);
					titleView.setText(getResources().getString(R.string.no_quiz_msg));

				}
 			}
 			// Hidden so that only the message area takes the space.
 			chartContainer.setVisibility(View.GONE);

		}

		// The call order matters: createRenderer adds the series renderers, applyRendererStyle
		// configures axes and the alert text, and buildChart adds labels and pan limits before
		// attaching the view.
		if (marksData!=null &&  !marksData.isEmpty())
		{
			XYMultipleSeriesRenderer renderer = createRenderer();
			applyRendererStyle(renderer);
			buildChart(renderer);
			System.out.println("USER PROGRESS INSIDE IF");
			// Each legend pin and text pair matches one series: user, highest and average marks.
			ImageView imgViewUserMarks = (ImageView) view.findViewById(R.id.usermarkspin);
			Drawable drawableUserMarks = getResources().getDrawable(R.drawable.pin1);
			imgViewUserMarks.setImageDrawable(drawableUserMarks);
			TextView txtViewUserMarks = (TextView) view.findViewById(R.id.usermarkstext);
			txtViewUserMarks.setText(R.string.usermark);
			ImageView imgViewHighestMarks = (ImageView) view.findViewById(R.id.highestmarkspin);
			Drawable drawableHighestMarks = getResources().getDrawable(R.drawable.pin3);
			imgViewHighestMarks.setImageDrawable(drawableHighestMarks);
			TextView txtViewHighestMarks = (TextView) view.findViewById(R.id.highestmarkstext);
			txtViewHighestMarks.setText(R.string.highmark);
			ImageView imgViewAverageMarks = (ImageView) view.findViewById(R.id.averagemarkspin);
			Drawable drawableAverageMarks = getResources().getDrawable(R.drawable.pin2);
			imgViewAverageMarks.setImageDrawable(drawableAverageMarks);
			TextView txtViewAverageMarks = (TextView) view.findViewById(R.id.averagemarkstext);
			txtViewAverageMarks.setText(R.string.avgmark);
			progressLegend.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else 
		{
			// Reached for empty or null data; for null data no message is set earlier, so only the
			// alert line is hidden here.
			alertMessageView.setVisibility(View.GONE);
			progressLegend.setBackgroundColor(context.getResources().getColor(R.color.white));

		}
		return view;
	}

}
