/*
 * Reacts to storage-media broadcasts by logging when the card goes away or comes back. A private
 * helper rebuilds the DBAdapter, reopens it, refreshes its static data and cache, and then
 * announces the change in a local broadcast.
 */
package com.talbevel.teacher.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import org.apache.log4j.Logger;

public class TalbevelSDCARDEjectReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Logger logger1 = Logger.getLogger(TalbevelSDCARDEjectReceiver.class);
		String action = intent.getAction();
		// getAction must not be null. Removal, unmount, bad removal and eject are all treated the
		// same way, and like mount they are only logged.
		if (action.equalsIgnoreCase(Intent.ACTION_MEDIA_REMOVED)
				|| action.equalsIgnoreCase(Intent.ACTION_MEDIA_UNMOUNTED)
				|| action.equalsIgnoreCase(Intent.ACTION_MEDIA_BAD_REMOVAL)
				|| action.equalsIgnoreCase(Intent.ACTION_MEDIA_EJECT)) 
		{
			logger1.info("sdcard is removed unexpectedly so please reintialize the DB");
			

		}
		else if (action.equalsIgnoreCase(Intent.ACTION_MEDIA_MOUNTED))
		{
					logger1.info("sdcard is inserted so please reintialize the DB");

		}

	}
	
	private void reinitializeDB(Context ctx)
	{
		// Steps run in a fixed order: clear the static adapter field, set teacher/student data,
		// get and open the adapter, then refresh it; a failure is logged and the broadcast still
		// goes out.
		DBAdapter.instance =null;
		ApplicationUtil.setTeacherStudentData(ctx);
		DBAdapter db = DBAdapter.getInstance(ctx);
		try
		{
			db.open();
			db.openReadable();
			
			 DBAdapter.reinitializeStaticData();
			 DBAdapter.reinitializeCache();
		}
		catch(Exception e)
		{
			 ApplicationUtil.loggerInfo(e);
		}

		
		sendBroadcast("com.app.databaseVaraible",ctx);
	}
	
	private  void sendBroadcast(final String broadcast_name, final Context ctx) {
		
		Log.d(broadcast_name + " refresh received in instant timer database object changed due to SDCARD", broadcast_name + " received entered into Broadcast");
		
		Intent intent1 = new Intent(broadcast_name);
		intent1.setAction(broadcast_name);
		// LocalBroadcastManager delivers only to receivers registered within this app's process,
		// for an action equal to broadcast_name.
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent1);
		
		
	}

}
