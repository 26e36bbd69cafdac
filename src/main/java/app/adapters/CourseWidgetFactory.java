/*
 * Supplies the rows of an app-widget list of courses. The course list is loaded from CoursesEntity
 * on a new thread at onCreate and read again synchronously in onDataSetChanged. getCount reports
 * zero until that list is set. Each row shows a course title and carries a fill-in intent with the
 * course id and the widget id, so a click reports which course was chosen. The field is volatile
 * so the list written by the loader thread is seen by the thread that builds the rows.
 */
package app.adapters;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class CourseWidgetFactory implements RemoteViewsService.RemoteViewsFactory {

	/**
	 * Each inner list is one course: index 0 is the text shown in the row, and index 1 is the id
	 * put in the click extras.
	 */
	private volatile ArrayList<ArrayList<String>> courses;
	private Context context = null;
	private int widgetId;

	@Override
	public RemoteViews getLoadingView() {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RemoteViews getViewAt(int position) {
		try {
			RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);
			row.setTextViewText(R.id.itemcourse, courses.get(position).get(0));
			Intent intent = new Intent();
			Bundle extras = new Bundle();
			extras.putString("com.talbevel.ui.COURSE_ID", courses.get(position).get(1));
			extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			intent.putExtras(extras);

			row.setOnClickFillInIntent(R.id.courseRow, intent);
			return row;
		} catch (Exception e) {
			// Any failure, such as a position past the end of the list, is logged and no row is
			// returned.
			ApplicationUtil.loggerInfo(e);
		}
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public CourseWidgetFactory(Context context, Intent intent) {
		this.context = context;
		widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	}

	private void loadCourses() {

		new Thread(new Runnable() {
			public void run() {
				readCourses();
			}
		}).start();
	}

	private void readCourses() {
		try {
			CoursesEntity courseEntity = new CoursesEntity(context);
			courses = courseEntity.getAllCourses();
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}

	@Override
	public void onCreate() {
		loadCourses();
	}

	@Override
	public void onDataSetChanged() {
		// Runs on the calling thread, unlike the thread started in onCreate, so the new list is in
		// place before the host asks for rows again.
		readCourses();
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public int getCount() {
		if (courses != null) {
			return courses.size();
		} else {
			return 0;
		}
	}
}
