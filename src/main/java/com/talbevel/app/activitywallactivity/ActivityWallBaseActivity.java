/*
 * Holds the shared state and behaviour for activity-wall items that can also be shown as system
 * notifications. A subclass's parseJson fills the protected fields (message format and parameters,
 * date, action buttons, bottom rows) and then calls createJsonString. createJsonString folds those
 * fields into one JSON string, keeps it in outPutString, and outputData returns it. On the
 * notification path, setMesssageData supplies the payload and context first. generateNotification
 * then marks the stored notification record, builds a launch intent and an icon chosen from
 * application and bundle keys, and posts the notification. Most remaining members expose these
 * fields through the NotificationItem and NotificationMessage interfaces.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.webkit.WebView;

import androidx.core.app.NotificationCompat;

import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.NotificationEntity;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.notification.NotificationItem;
import app.notification.NotificationMessage;
import app.logging.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public abstract class ActivityWallBaseActivity implements NotificationItem,
		NotificationMessage {
	/**
	 * Arguments for msgformat. createJsonString formats only when both this array and msgformat
	 * are non-null, so a subclass must set both, or topMessage keeps whatever value it held
	 * before.
	 */
	protected String[] arrMsgParams;
	protected String msgformat;
	/**
	 * Written into the JSON under activityId exactly as held; nothing in this class replaces this
	 * initial literal.
	 */
	protected String activityId = "@activityId";
	protected String topMessage;
	protected String symbol;
	protected String mDate;
	/**
	 * Maps an action code to its button label. createJsonString iterates it directly, so parseJson
	 * implementations create it before composing. AddChatPostActivity uses the keys "0" and "1",
	 * and they come back as the action argument of its actionListener.
	 */
	protected LinkedHashMap<String, String> mapActionButtonString;
	protected String actionButtons;
	protected String outPutString;
	/**
	 * Each map becomes one bottom-message row; because it is a TreeMap, its keys are written in
	 * sorted order.
	 */
	protected ArrayList<TreeMap<String, String>> arrayListMap;
	protected String bottomMessage;
	/**
	 * Subclasses use this to choose between saving to the wall and the notification path; it stays
	 * false until setForNotification is called.
	 */
	protected boolean isForNotification = false;
	protected Logger MLog;
	protected int showAsNotification;
	protected int showAsSummary;
	protected String eventName;
	protected String entity_type;
	protected String entityClassName;
	protected String entityId;
	protected String modifiedDate;
	protected boolean isSeen;
	/**
	 * Used for resources, database access and the notification record update. It is set by
	 * setMesssageData or by a subclass's inputData, and it must be present before either path
	 * runs.
	 */
	protected Context activityContext;
	protected String hideActivity;
	protected String activityIDValue;
	protected String syncId;
	protected SNSDataDTO messsageData;
	protected AppLogger printLog;
	
	/**
	 * intializes the logger functions
	 */
	public void initializeLogger() {
		// The log4j logger is keyed to ApplicationUtil, so these messages appear under that class
		// name. The constructor calls this method, so both loggers exist before any subclass code
		// runs.
		MLog = Logger.getLogger(ApplicationUtil.class);
		printLog = new AppLogger().getInstance();
	}

	/**
	 * parses the given input into the activity wall fields.
	 * 
	 * @param inputToJSON
	 */
	protected abstract void parseJson(Object inputToJSON);

	/**
	 * Create the code in the final output in the form of String
	 */
	public void createJsonString() {
		// Created outside the try block so the catch can log whatever had been added before a
		// failure.
		JSONObject jsonNotificationObject = new JSONObject();
		try {

			if (msgformat != null && arrMsgParams != null) {
				// The array is spread as the varargs. Example: msgformat "%s posted %s" with
				// {"Ann","Hi"} gives "Ann posted Hi".
				topMessage = String.format(msgformat, arrMsgParams);
			}
			// With org.json on Android, putting a null value removes the key, so unset fields such
			// as entityId, topmessage or date are simply absent from the output.
			jsonNotificationObject.put("activityId",
					activityId);
			jsonNotificationObject.put("entityId",
					entityId);
			jsonNotificationObject.put("topmessage",
					topMessage);
			jsonNotificationObject.put("date", mDate);
			JSONObject actionbuttons = new JSONObject();
			for (Map.Entry<String, String> entry : mapActionButtonString.entrySet()) {
				// Pairs with a null key or value are skipped rather than written.
				if (entry.getKey() != null && entry.getValue() != null) {
					printLog.logValue("entity Id is ", entry.getKey() + " - "
							+ entry.getValue());
					actionbuttons.put(entry.getKey().toString(), entry
							.getValue().toString());
				}
			}
			jsonNotificationObject.put("actionbuttons",
					actionbuttons);
			jsonNotificationObject.put("symbol", symbol);
			// entityAction carries entity_type, which subclasses set through setType.
			jsonNotificationObject.put("entityAction", getType());

			jsonNotificationObject.put("entityClass", entityClassName);
			int count = 0;
			JSONObject massageObject = new JSONObject();
			// Rows are keyed by position as strings, and each value is the row serialised to a
			// string rather than a nested object. Example: one row {label=Course, message=Math}
			// yields {"0":"{\"label\":\"Course\",\"message\":\"Math\"}"}.
			if (arrayListMap != null && arrayListMap.size() > 0) {
				for (int i = 0; i < arrayListMap.size(); i++) {
					TreeMap<String, String> map = arrayListMap.get(i);
					JSONObject dataJson = new JSONObject();
					for (Map.Entry<String, String> entry : map.entrySet()) {
						if (entry.getKey() != null && entry.getValue() != null) {
							dataJson.put(entry.getKey().toString(), entry
									.getValue().toString());
						}
					}
					massageObject.put("" + count, dataJson.toString());
					printLog.logValue("Json bottom String ",
							massageObject.toString());
					count++;
				}
			}
			// An absent or empty row list still writes an empty object under bottommessage.
			jsonNotificationObject.put("bottommessage",
					massageObject);
		} catch (JSONException jSonObjExc) {
			// The error is printed and saved together with the partially built object. Execution
			// then continues, so outPutString still receives that partial JSON.
			jSonObjExc.printStackTrace();
			/*
			 * Save the error during execution
			 */
			String massage = jsonNotificationObject.toString() + "Exception"
					+ jSonObjExc.getMessage();
			ApplicationUtil.saveErrorMessage(massage, MLog);
		}

		outPutString = jsonNotificationObject.toString();
		printLog.logValue("Final Json Object is -->", outPutString);
	}

	/**
	 * this is constructor to initialize the logger
	 */
	public ActivityWallBaseActivity() {
		initializeLogger();
	}

	@Override
	public void setForNotification(boolean forNotification) {
		this.isForNotification = forNotification;
	}
	/**
	 * Posts one system notification for messsageData, which must already be set through
	 * setMesssageData. When the intent argument is null, a Home intent is built from the payload
	 * fields; a caller-supplied intent is used as given, with only the flags added.
	 */
	protected void generateNotification(Context mContext, String message, String title,Intent in) {
		// Runs first and on the calling thread, so the stored notification record is updated even
		// when isShowNotification later turns out to be false.
		updateNotificationInThread(messsageData);
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel channel = null;
		// An app-wide static flag, set to true on every call before anything is posted.
		ApplicationConstantBase.FROM_NOTIFICATION = true;
		NotificationCompat.Builder mBuilder;
		// Android O and later require a channel id on the builder. The channel itself is
		// registered only at the end, after its sound has been set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			channel = new NotificationChannel(ApplicationConstantBase.CHANNEL_ID,ApplicationConstantBase.CHANNEL_NAME,
					NotificationManager.IMPORTANCE_HIGH);
			mBuilder = new NotificationCompat.Builder(mContext,ApplicationConstantBase.CHANNEL_ID);
		} else {
			mBuilder = new NotificationCompat.Builder(mContext);
		}
		mBuilder.setContentTitle(title);
		mBuilder.setAutoCancel(true);
		if(in==null){
			in = new Intent(mContext, Home.class);
			in.putExtra("fragmentname", messsageData.getFragmentName());
			in.putExtra("cmid", messsageData.getCmid());
			in.putExtra("activity_id", messsageData.getActivityId());
			in.putExtra("course_id", messsageData.getCourseId());
			in.putExtra("course_name", messsageData.getCourseName());
			in.putExtra("navigation_from", "noti");
			in.putExtra("navigation_type", messsageData.getNavigationType());
			// Forum extras are added only when present, so the receiving screen sees them as
			// absent rather than null.
			if(messsageData.getForumDiscussId()!=null) {
				in.putExtra("forumDiscussId", messsageData.getForumDiscussId());
			}
			if(messsageData.getForumDiscussName()!=null) {
				in.putExtra("forumDiscussName", messsageData.getForumDiscussName());
			}
			in.putExtra("intent_data", messsageData);
		}	
		// NEW_TASK lets the activity start from a non-activity context. Combined with CLEAR_TASK,
		// it replaces any existing task, so tapping the notification opens Home fresh.
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// The same constant serves as both the PendingIntent request code and the notification id.
		// Each new notification therefore replaces the previous one, and FLAG_UPDATE_CURRENT
		// overwrites the extras of the earlier pending intent.
		final int notificationIntentCode = 1121223;
		PendingIntent intent = PendingIntent.getActivity(mContext, notificationIntentCode, in,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		// Html.fromHtml decodes markup and entities, and toString drops the styling, so both the
		// expanded and collapsed text are plain.
		bigTextStyle.bigText(Html.fromHtml(message).toString());
		mBuilder.setStyle(bigTextStyle);
		Uri sound = Uri.parse("android.resource://"
				+ mContext.getPackageName() + File.separator + R.raw.msg);
		mBuilder.setSound(sound);
		mBuilder.setContentText(Html.fromHtml(message).toString());
		
		// The icon is chosen by the application difference key, then by whether SERVICE_URL
		// contains MAVERICKS, and for keys 4 and 5 by the bundle key. Lollipop and later use the
		// same drawable as both small and large icon, while earlier versions get only a white
		// small icon. Any other difference key falls through to the generic icon.
		if (ApplicationUtil.checkApplicationDifferenceKey(mContext)== 3) {
			if(ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)){
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.mav_parent);
					mBuilder.setSmallIcon(R.drawable.mav_parent);
					mBuilder.setLargeIcon(largeIcon);
				}else{
					mBuilder.setSmallIcon(R.drawable.mav_parent_white);
				}
			} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.parents_transparent);
				mBuilder.setSmallIcon(R.drawable.parents_transparent);
				mBuilder.setLargeIcon(largeIcon);
			}else{
				mBuilder.setSmallIcon(R.drawable.parent_white);
			}
		} else if (ApplicationUtil.checkApplicationDifferenceKey(mContext) == 4) {
			if(ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)){
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.mav_kids);
					mBuilder.setSmallIcon(R.drawable.mav_kids);
					mBuilder.setLargeIcon(largeIcon);
				}else{
					mBuilder.setSmallIcon(R.drawable.mav_kids_white);
				}
			} else if (ApplicationUtil.checkApplicationBundle(mContext) == 2) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.live_kid);
					mBuilder.setSmallIcon(R.drawable.live_kid);
					mBuilder.setLargeIcon(largeIcon);
				}else{
					mBuilder.setSmallIcon(R.drawable.live_kid_white);
				}
			} else if (ApplicationUtil.checkApplicationBundle(mContext) == 4) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.shrijee_stud);
					mBuilder.setSmallIcon(R.drawable.shrijee_stud);
					mBuilder.setLargeIcon(largeIcon);
				}else{
					mBuilder.setSmallIcon(R.drawable.shrijee_stud_white);
				}
			}else{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.kid_transparent);
					mBuilder.setSmallIcon(R.drawable.kid_transparent);
					mBuilder.setLargeIcon(largeIcon);
				}else{
					mBuilder.setSmallIcon(R.drawable.kids_white);
				}
			}
		} else if (ApplicationUtil.checkApplicationDifferenceKey(mContext) == 5) {
			if(ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)){
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.mav_teach);
					mBuilder.setSmallIcon(R.drawable.mav_teach);
					mBuilder.setLargeIcon(largeIcon);
				}else{
					mBuilder.setSmallIcon(R.drawable.mav_teach_white);
				}
			} else if (ApplicationUtil.checkApplicationBundle(mContext) == 3) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.live_teach);
					mBuilder.setSmallIcon(R.drawable.live_teach);
					mBuilder.setLargeIcon(largeIcon);
				}else{
					mBuilder.setSmallIcon(R.drawable.live_teach_white);
				}
			}else if(ApplicationUtil.checkApplicationBundle(mContext) == 5) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.shrijee_teach);
					mBuilder.setSmallIcon(R.drawable.shrijee_teach);
					mBuilder.setLargeIcon(largeIcon);
				}else{
					mBuilder.setSmallIcon(R.drawable.shrijee_teach_white);
				}
			}else{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.teacher_kid_trans);
					mBuilder.setSmallIcon(R.drawable.teacher_kid_trans);
					mBuilder.setLargeIcon(largeIcon);
				}else{
					mBuilder.setSmallIcon(R.drawable.teacher_white);
				}
			}
		} else {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationUtil.getApplicatioContext().getResources(), R.drawable.notification_transparant);
				mBuilder.setSmallIcon(R.drawable.notification_transparant);
				mBuilder.setLargeIcon(largeIcon);
			}else{
				mBuilder.setSmallIcon(R.drawable.notification);
			}
		}
		mBuilder.setContentIntent(intent);
		// The channel is configured and registered only here. Its sound must be set before
		// createNotificationChannel, because the app cannot change the sound of an already
		// registered channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			channel.setSound(sound, new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
			mNotificationManager.createNotificationChannel(channel);
		}
		// Everything above runs regardless of this flag; only the final post depends on it.
		if(messsageData.isShowNotification()){
			mNotificationManager.notify(notificationIntentCode, mBuilder.build());
		}
	}
	public boolean isForNotification() {
		return isForNotification;
	}

	@Override
	public abstract void actionListener(final String activityId, final String entityId, String action, final String activityType, final WebView webview, Activity activity) ;

	@Override
	public String outputData() {
		// Returns whatever createJsonString or setOutPutData last stored, or null before either
		// has run.
		printLog.logValue("Json Object as Output -->", outPutString);
		return outPutString;
	}
	
	@Override
	public int getShowAsNotification() {
		return showAsNotification;
	}

	@Override
	public void setShowAsNotification(int showAsNotification) {
		this.showAsNotification = showAsNotification;
	}

	@Override
	public int getShowAsSummary() {
		return showAsSummary;
	}

	@Override
	public void setShowAsSummary(int showAsSummary) {
		this.showAsSummary = showAsSummary;
	}

	@Override
	public String getEventType() {
		return eventName;
	}

	@Override
	public void setEventType(String eventType) {
		this.eventName = eventType;
	}

	@Override
	public String getType() {
		return entity_type;
	}
	@Override
	public abstract void setType(String entityAction);

	@Override
	public String getEntityClassName() {
		return entityClassName;
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public String getInDate() {
		return modifiedDate;
	}

	@Override
	public boolean getSeen() {
		return isSeen;
	}

	@Override
	public void isSeen(boolean isSeen) {
		this.isSeen = isSeen;
	}

	@Override
	public void setOutPutData(String outPutString) {
		// Replaces any JSON produced by createJsonString.
		this.outPutString = outPutString;
	}
	public String hideActivity() {
		return hideActivity;
	}
	
	/**
	 * Marks the stored notification with the payload's notification id through a
	 * NotificationEntity bound to activityContext. Any exception is printed and swallowed, so
	 * posting continues.
	 */
	private void updateNotificationInThread(final SNSDataDTO message){
		NotificationEntity mNotificationEntity = new NotificationEntity(activityContext);
		try {
			mNotificationEntity.updateNotfication(message.getNotificationId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public Context getActivityContext() {
		return activityContext;
	}
	
	/**
	 * Does nothing by default; AddChatPostActivity overrides it to fetch chat posts before
	 * notifying.
	 */
	public void startSync() {
		//no synching required in default case.
		
	}
	
	public SNSDataDTO getMesssageData() {
		return messsageData;
	}

	@Override
	public void setMesssageData(SNSDataDTO messsageData,Context activityContext) {
		this.messsageData = messsageData;
		this.activityContext = activityContext;
	}

	@Override
	public abstract void inputData(Object inputData, Context context);
}
