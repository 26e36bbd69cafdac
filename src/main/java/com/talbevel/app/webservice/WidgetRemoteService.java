package com.talbevel.app.webservice;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.adapters.CourseWidgetFactory;

/**
 * Feeds the course list of the home screen widget (TalbevelWidgetProvider) through
 * CourseWidgetFactory.
 */
public class WidgetRemoteService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new CourseWidgetFactory(getApplicationContext(), intent);
	}
}
