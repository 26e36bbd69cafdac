/*
 * Drives a home-screen widget that shows the university name and a course list. For each widget
 * id, onUpdate builds RemoteViews from the layout with theme or green backgrounds, the university
 * name, an optional custom logo, and a list backed by WidgetRemoteService. Taps on list items go
 * to Home through a shared PendingIntent template. sendRefreshBroadcast sends an explicit update
 * broadcast to this provider. onReceive answers it by telling the manager that the list data of
 * every instance has changed. The other lifecycle callbacks only log and defer to the base class.
 */
package com.talbevel.app.uilib;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.WidgetRemoteService;

import java.util.ArrayList;

public class TalbevelWidgetProvider extends AppWidgetProvider {

    public static final String ACTION_COURSE_CLICK = "ACTION_BROADCASTWIDGETCOURSE";
    public static final String COURSE_ITEM = "com.talbevel.ui.COURSE_ID";
    /**
     * Holds the same action string as AppWidgetManager.ACTION_APPWIDGET_UPDATE.
     */
    public static final String UPDATE_MEETING_ACTION = "android.appwidget.action.APPWIDGET_UPDATE";
    private String universityName = "";
    private Handler handlerName;

    public static void sendRefreshBroadcast(Context context) {
        // The component makes the broadcast explicit, so it reaches only this provider. It carries
        // no widget id extras.
        Intent intent = new Intent(UPDATE_MEETING_ACTION);
        intent.setComponent(new ComponentName(context, TalbevelWidgetProvider.class));
        context.sendBroadcast(intent);
    }


    private void setWidgetLogo(RemoteViews views, Context context) {
        // Custom widget logo.
        if (ApplicationConstantBase.BUILD_CONFIG == 0) {
            if (ApplicationUtil.checkWidgetLogoPath().exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(ApplicationUtil.checkWidgetLogoPath().getAbsolutePath());
                views.setBitmap(R.id.logo, "setImageBitmap", bitmap);
            }
        }

    }

    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                 int appWidgetId) {
        //take action to showlist view pass it to RemoteViewServices
        // Construct the RemoteViews object
        Intent takeToIntent = new Intent(context, WidgetRemoteService.class);
        takeToIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Setting the data to the intent's own URI makes each widget's intent distinct. Intent
        // equality ignores extras, so without this, intents for different widget ids would be
        // treated as the same one.
        takeToIntent.setData(Uri.parse(takeToIntent.toUri(Intent.URI_INTENT_SCHEME)));
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.talbevel_widget_layout);
        try {
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                // Color.parseColor throws on a malformed theme string. The catch then skips the
                // remaining colours and the university name, but the logo, list adapter and click
                // template below are still set.
                views.setInt(R.id.course_layout, "setBackgroundColor", Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                views.setInt(R.id.universityId, "setBackgroundColor", Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
                views.setInt(R.id.bottom_layout, "setBackgroundColor", Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));

            } else {
                views.setInt(R.id.course_layout, "setBackgroundColor", ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                views.setInt(R.id.universityId, "setBackgroundColor", ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
                views.setInt(R.id.bottom_layout, "setBackgroundColor", ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }

            UserEntity userentity = new UserEntity();
            ArrayList<String> universitylist = userentity.universityUserCheck(context);

            if (universitylist != null) {
                if (universitylist != null) {
                    // The name is taken from index 3 of the list. A list shorter than four entries
                    // throws, the catch logs it, and the layout's default text stays. The field
                    // keeps the last name set across calls.
                    universityName = universitylist.get(3);
                    views.setTextViewText(R.id.textUniversity, universityName);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        setWidgetLogo(views, context);
        views.setRemoteAdapter(R.id.listcourse, takeToIntent);

        //here we will add listitem event handling
        Intent courseClickIntent = new Intent(context, Home.class);
        courseClickIntent.setAction(ACTION_COURSE_CLICK);

        // Request code 0 with FLAG_UPDATE_CURRENT gives every widget id the same PendingIntent. It
        // serves as a template that list items complete with their own fill-in intents.
        PendingIntent onCoursePendingIntent = PendingIntent.getActivity(context, 0, courseClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.listcourse, onCoursePendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Log.d("UpdatingWidget: ", "onAppWidgetOptionsChanged");

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.d("UpdatingWidget: ", "onDeleted");

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.d("UpdatingWidget: ", "onDisabled");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d("UpdatingWidget: ", "onEnabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.d("UpdatingWidget: ", "onReceive");

        // On this action, every instance's views are replaced with the bare layout. That layout
        // has none of the colours, text or list adapter that updateAppWidget sets.
        if (ACTION_COURSE_CLICK.equals(intent.getAction())) {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.talbevel_widget_layout);
            ComponentName cn = new ComponentName(context, TalbevelWidgetProvider.class);
            mgr.updateAppWidget(cn, widget);
        }


        if (action.equals(UPDATE_MEETING_ACTION)) {
            //refresh widget content
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, TalbevelWidgetProvider.class);
            // Works from the ids the manager reports for this provider, not from the intent. This
            // makes the list's remote adapter reload its items in every instance.
            mgr.notifyAppWidgetViewDataChanged(
                    mgr.getAppWidgetIds(cn), R.id.listcourse);
        }


        // Called after the custom handling, so the base class still dispatches the standard widget
        // broadcasts to the callbacks.
        super.onReceive(context, intent);
    }


    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        Log.d("UpdatingWidget: ", "onRestored");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each instance is rebuilt in full. There is no shared state between them except the
            // universityName field.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }


}
