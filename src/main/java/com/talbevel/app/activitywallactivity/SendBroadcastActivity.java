/*
 * Turns a broadcast message object into an activity-wall entry and handles taps on that entry's
 * buttons. inputData stores the context and calls parseJson. parseJson fills the inherited fields
 * (entity id, message parameters, format, date, button labels, course sub-entry) and then builds
 * the JSON string that outputData returns. run passes this object to ActivitySaver, so inputData
 * has to come first. fetchDiscussionsWindowDetails loads one message row on a worker thread,
 * trying the admin inbox before the participant inbox, and hands it to a Handler that opens the
 * discussions window.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.talbevel.app.bean.BroadcastListSerializedDTO;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.activity.AvailabilityChecks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * Activity Wall class for Broadcast messages. It builds the JSON data shown
 * on the activity wall and handles its action buttons.
 */
public class SendBroadcastActivity extends ActivityWallBaseActivity implements
		Runnable {

	/**
	 * Stores the simple class name in the inherited entityClassName field, then initializes the
	 * inherited logger used by outputData and the worker thread's exception handler.
	 */
	public SendBroadcastActivity() {
		entityClassName = SendBroadcastActivity.class.getSimpleName();
		initializeLogger();
	}

	/**
	 * Hands this whole object to the ActivitySaver singleton. The getters below return fields that
	 * only parseJson fills, so inputData must have run before run triggers this.
	 */
	private void processCommand() {

		ActivitySaver
				.getInstance()
				.saveActivityWall(this);

	}

	/**
	 * Receives the callback of an activity wall action button. Button "0"
	 * opens the discussions window with the sender, button "1" hides the row.
	 */
	@Override
	public void actionListener(final String activityId, final String action,
			final String actionButtonId, String activityType, WebView webview_id, Activity context) {

		// A null action or an action of "0" is ignored. Otherwise action carries the sender's user
		// id. For example, action "42" with button "0" opens a discussion with userIdFrom "42" and
		// userIdTo the current user.
		if (action != null && !action.equalsIgnoreCase("0")) {
			if (actionButtonId != null && actionButtonId.equalsIgnoreCase("0")) {
				Bundle bundle = new Bundle();
				bundle.putString("userIdTo", ApplicationUtil.userId);
				bundle.putString("userIdFrom", action);
				bundle.putString("activityType", activityType);
				bundle.putString(
						"screenUIFor",
						"messages");
				bundle.putBoolean("adminActiveFlag", false);
				bundle.putBoolean("fromBroadcast", true);
				
				// Uses the activityContext stored by inputData, not the context parameter of this
				// callback.
				ApplicationUtil.openTeacherStudentNavigationFragment(
						activityContext,
						"TalbevelDiscussionsWindowActivity",
						bundle);
			} else if (actionButtonId != null && actionButtonId.equalsIgnoreCase("1")){
				// The hide step runs on the UI thread because it ends with a WebView loadUrl call.
				context.runOnUiThread(new Runnable() {
			         @Override
			         public void run() {
		            ContentValues values = new ContentValues();
							values.put("hide_activity", "1");
							// Sets hide_activity to "1" on the activity_wall row whose id equals
							// activityId. The returned row count gates the page update, so an
							// unknown id (0 rows) leaves the displayed row in place.
							int affectedRows = ApplicationUtil.getInstance()
									.updateDataInDB(
											"activity_wall",
											values,
											context,
											"id='"
													+ activityId + "'",
											null);
							if (affectedRows > 0) {
								// Calls the page's hideRow function with the activity id quoted as
								// a JavaScript string.
								webview_id.loadUrl("javascript:hideRow(\"" + activityId + "\")");	
							}
			         } 
				});
			}
		}
	}

	@Override
	public Context getActivityContext() {
		return activityContext;
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public String getEventType() {
		return super.getEventType();
	}

	/**
	 * Returns the time at which parseJson ran, not a time taken from the broadcast itself.
	 */
	@Override
	public String getInDate() {
		return modifiedDate;
	}

	@Override
	public boolean getSeen() {
		return super.getSeen();
	}

	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}

	@Override
	public String hideActivity() {
		return hideActivity;
	}

	@Override
	public void inputData(Object obj, Context activityContext) {
		// The context must be stored before parsing, because parseJson uses it for string
		// resources and the course lookup.
		this.activityContext = activityContext;
		parseJson(obj);
	}

	@Override
	public void isSeen(boolean seen) {
		super.isSeen(seen);
	}

	@Override
	public String outputData() {
		printLog.logMessage("Json Object as Output -->", outPutString);
		return outPutString;
	}

	@Override
	protected void parseJson(Object object) {
		// With null input nothing is reset, so every field, including the JSON that outputData
		// returns, keeps its value from any earlier call.
		if (object != null) {

			// Fresh collections on each call keep repeated parsing from piling up buttons or
			// sub-entries.
			mapActionButtonString = new LinkedHashMap<String, String>();
			arrayListMap = new ArrayList<>();

			BroadcastListSerializedDTO broadcastListSerializedDTO = (BroadcastListSerializedDTO) object;
			
			// Broadcast entries are keyed by the sender's user id
			entityId = broadcastListSerializedDTO.getFromUserID();
			
			// Every broadcast entry gets the same fixed values: an empty bottom message,
			// hideActivity "0" and symbol "B".
			bottomMessage = "";
			hideActivity = "0";
			symbol = "B";
			
			arrMsgParams = new String[1];

			// The message is first shortened by cutStringToValue with a limit of 20, and only then
			// HTML-encoded, so the encoding is applied to the already shortened text.
			arrMsgParams[0] = AvailabilityChecks.htmlEncodeText(ApplicationUtil.cutStringToValue(
					broadcastListSerializedDTO.getMessage(), 20));
			
			String courseNameColumns[] = new String[] {
					"full_name"
			};
			
			// Reads the course full_name for the broadcast's course id. The result becomes the
			// message of the sub-entry built below.
			String courseName = ApplicationUtil
					.getInstance().getColumnFormTable(
							activityContext,
							"course",
							courseNameColumns,
							"course_server_id='" + broadcastListSerializedDTO.getCourseID()
									+ "' ");
			
			msgformat = activityContext.getString(R.string.txtActivitySendBrd);
			
			long currenttime = ApplicationUtil.getCurrentUnixTime();
			
			// If getCurrentUnixTime returns 0, modifiedDate keeps its earlier value, and mDate
			// copies that same value.
			if (currenttime != 0) {
				modifiedDate = String.valueOf(currenttime);
			}
			
			mDate = modifiedDate;

			// A LinkedHashMap keeps insertion order, so View (key "0") comes before Hide (key
			// "1"). These keys are the actionButtonId values that actionListener checks.
			mapActionButtonString.put("0", activityContext.getResources()
					.getString(R.string.view));
			mapActionButtonString.put("1", activityContext.getResources()
					.getString(R.string.hide));

			// A TreeMap sorts its keys, so "label" comes before "message" in the sub-entry.
			TreeMap<String, String> submaps = new TreeMap<String, String>();

			submaps.put("message", AvailabilityChecks.htmlEncodeText(courseName));
			submaps.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
			
			arrayListMap.add(submaps);

			// Runs last so the JSON is built from the values set during this call.
			createJsonString();

		}

	}

	/**
	 * Lets the save run on whichever thread executes this Runnable.
	 */
	@Override
	public void run() {
		processCommand();

	}

	@Override
	public void setEventType(String eventType) {
		super.setEventType(eventType);
	}

	@Override
	public void setShowAsNotification(int showAsNotification) {
		super.setShowAsNotification(showAsNotification);
	}

	@Override
	public void setType(String type) {
		this.entity_type = type;
	}
	
	private Handler showErrorDialogHandler;
    /**
     * Carries the fetched message row from the worker thread in fetchDiscussionsWindowDetails back
     * to the thread that created the Handler.
     */
    private Handler openDiscussionsWindowHandler;
	
	/**
     * Fetches the details of a broadcast message and opens the discussions
     * window. It checks whether the sender details come from participant admin
     * or from participant.
     *
     * @param serverId server id of the message
     * @param activityType activity type passed on to the discussions window
     */
    private void fetchDiscussionsWindowDetails(final String serverId, final String activityType) {
        // The database queries run on a new thread, and their result comes back only through a
        // Message.
        new Thread(new Runnable() {
        	        	        	
            public void run() {
            	try {
	            	String selectFromAdmin = "";
	            	String selectFromParticipant = "";
	            	String selectMessageFromAdmin = "";
	            	String selectMessageFromParticipant = "";
	            	
	            	selectFromAdmin = "Select participant_server_id from " +
	            			"participant_admin where participant_server_id=" +
	            			"(SELECT useridfrom from admin_message_inbox where server_id='" + serverId + "')";
	
	            	selectFromParticipant = "Select participant_server_id from " +
	            			"participant where participant_server_id=" +
	            			"(SELECT useridfrom from message_inbox where server_id='" + serverId + "')";
	
	            	// Both message queries return useridfrom, useridto, mod_name, fullmessage,
	            	// first_name and last_name in that order. The handler reads them by position 0
	            	// to 5.
	            	selectMessageFromAdmin = "SELECT am.useridfrom," +
	    					"am.useridto,am.mod_name,am.fullmessage,(SELECT pa.first_name " +
	    					"from participant_admin pa INNER JOIN " +
	    					"admin_message_inbox ON pa.participant_server_id=am.useridfrom)" +
	    					"first_name,(SELECT pa.last_name from participant_admin pa " +
	    					"INNER JOIN admin_message_inbox ON " +
	    					"pa.participant_server_id=am.useridfrom)last_name from " +
	    					"admin_message_inbox am where server_id='" + serverId + "'";
	
	            	selectMessageFromParticipant = "SELECT m.useridfrom,m.useridto," +
	    					"m.mod_name,m.fullmessage,(SELECT p.first_name " +
	    					"from participant p INNER JOIN " +
	    					"message_inbox ON p.participant_server_id=" +
	    					"m.useridfrom)first_name,(SELECT p.last_name from " +
	    					"participant p INNER JOIN message_inbox ON " +
	    					"p.participant_server_id" +
	    					"=m.useridfrom)last_name from message_inbox m " +
	    					"where server_id='" +
	    					serverId + "'";
	
	            	ApplicationUtil.getInstance()
	                        .selectListFromQuery(selectFromAdmin, activityContext);
	
	                ArrayList<ArrayList<String>> getMessageDetailsFromWall = ApplicationUtil.getInstance()
	                        .selectListFromQuery(selectMessageFromAdmin, activityContext);
	                
	                ArrayList<String> serverIdArrayList = null;
	                ArrayList<ArrayList<String>> getMessageDetailsFromWallIsParticipant = null;
	                
	                //This is to check whether sender is admin, 
	                //and simultaneously loads details from admin_message table
	                if (getMessageDetailsFromWall != null && getMessageDetailsFromWall.size() > 0) {
	                	
	                	// Copies the first result row, then appends activityType at index 6 and
	                	// "true" at index 7 to mark an admin sender, giving eight entries. For
	                	// example, [u1,u2,mod,text,Ann,Lee] becomes
	                	// [u1,u2,mod,text,Ann,Lee,type,"true"].
	                	serverIdArrayList = new ArrayList<>();
	                	
	                	for (int i = 0; i < getMessageDetailsFromWall.get(0).size(); i++) {                	  
	                    	serverIdArrayList.add(getMessageDetailsFromWall.get(0).get(i));
	                    }
	
	                  	serverIdArrayList.add(activityType);
	                  	serverIdArrayList.add(String.valueOf(true));
	                } else {
	                	//This is to load details from participant_message table if admin is false
	                	getMessageDetailsFromWallIsParticipant = ApplicationUtil.getInstance()
	                            .selectListFromQuery(selectMessageFromParticipant, activityContext);
	                }
	                
	                //Save message details fetched from participant in Array List
	                if (getMessageDetailsFromWallIsParticipant != null && getMessageDetailsFromWallIsParticipant.size() > 0
	                		&& serverIdArrayList == null) {
	                	
	                	// This branch is reached only when the admin query found no row. It builds
	                	// the same layout, with "false" at index 7.
	                	serverIdArrayList = new ArrayList<>();
	                	
	                	for (int i = 0; i < getMessageDetailsFromWallIsParticipant.get(0).size(); i++) {                	  
	                    	serverIdArrayList.add(getMessageDetailsFromWallIsParticipant.get(0).get(i));
	                    }
	
	                  	serverIdArrayList.add(activityType);
	                  	serverIdArrayList.add(String.valueOf(false));
	                }
	                
	                // If neither query returned a row, a null list is still sent, and the handler
	                // then opens nothing.
	                Bundle bundleData = new Bundle();
	                bundleData.putStringArrayList("serverIdArrayList", serverIdArrayList);
	                Message message = new Message();
	                message.setData(bundleData);
	                openDiscussionsWindowHandler.sendMessage(message);
            	} catch (Exception e) {
            		// Any exception while querying is logged, and no message is sent, so no window
            		// opens.
            		printLog.logException(e);
            	}
            }
        }).start();

        // A Handler built this way attaches to the Looper of the thread that calls this method.
        // handleMessage therefore runs on that thread.
        openDiscussionsWindowHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ArrayList<String> serverIdArrayList = null;
                if (msg != null)
                	serverIdArrayList = msg.getData().getStringArrayList("serverIdArrayList");
                if (serverIdArrayList != null) {
                	Bundle peopleDetailsBundle = new Bundle();
                	// Joins first_name and last_name with no separator, so "Ann" and "Lee" become
                	// "AnnLee".
                	peopleDetailsBundle.putString("sendername", serverIdArrayList.get(4) + serverIdArrayList.get(5));
                	peopleDetailsBundle.putString("screenUIFor",
                			"messages");
                	peopleDetailsBundle.putString("activityType", serverIdArrayList.get(6));
                	peopleDetailsBundle.putString("userIdFrom", serverIdArrayList.get(0));
                	peopleDetailsBundle.putString("userIdTo", serverIdArrayList.get(1));
                	peopleDetailsBundle.putString("courseSelected", null);
                	peopleDetailsBundle.putString("message", serverIdArrayList.get(3));
                	peopleDetailsBundle.putString("mod_name", serverIdArrayList.get(2));
                	peopleDetailsBundle.putString("msgtime", null);
                	// Index 7 holds the string "true" or "false", which is parsed back into the
                	// admin flag.
                	peopleDetailsBundle.putBoolean("adminActiveFlag", Boolean.valueOf(serverIdArrayList.get(7)));
                	peopleDetailsBundle.putString("unreadCount", null);
                	
                	ApplicationUtil.openTeacherStudentNavigationFragment(
                			activityContext,
							"TalbevelDiscussionsWindowActivity",
							peopleDetailsBundle);
                }
                // Returning false lets Handler.dispatchMessage go on to the Handler's own
                // handleMessage, which does nothing for a plain Handler.
                return false;
            }
		});
	}
}
