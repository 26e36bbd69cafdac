/*
 * Saves activity items to the activity_wall and activity_notification tables and hands items and
 * messages on to the ActivityQueue singleton. The first getInstance call registers the new object
 * with ActivityNotifier. After that, notifyActivity and notifyCourse reach addNotification and
 * setMessageHandler here, and both pass straight on to the queue. saveActivityWall writes both
 * rows and puts the new row id into the stored value. It then calls notifySaved, which runs
 * removeNotification on every registered handler, and that method does nothing in this class.
 */
package app.activity;

import android.content.ContentValues;

import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import org.apache.log4j.Logger;

import app.logging.AppLogger;
import app.notification.NotificationHandler;
import app.notification.NotificationItem;
import app.notification.NotificationMessage;

/**
 * <b> ActivitySaver class implements the NotificationHandler interface </b> .
 * ActivitySaver saves activity items to the activity tables and passes
 * items and messages on to the ActivityQueue.
 * 
 * @see NotificationHandler
 * @see AppLogger
 * @see Logger
 */
public class ActivitySaver implements NotificationHandler {

    private static ActivitySaver instance = null;
    private Logger logger;
    /**
     * Static, so setSyncId on any object changes what getSyncId returns and what saveActivityWall
     * stores in sync_id. It stays null until setSyncId is called.
     */
    private static String syncId;
    private AppLogger appLogger;

    private ActivitySaver() {
        // Registration runs before the loggers are set. addListener skips it if an object of the
        // same class is already registered.
        ActivityNotifier.getInstance().addListener(this);
        initLogger();
    }

    public static ActivitySaver getInstance() {
        if (instance == null) {
            instance = new ActivitySaver();
        }
        return instance;
    }

    @Override
    public void setMessageHandler(NotificationMessage message) {
        try {
            // The queue is a singleton, so the flag passed here only counts when this call creates
            // it. The queue's setMessageHandler sets the flag to true again in any case.
            ActivityQueue queue = ActivityQueue.getInstance(true);
            queue.setProcessingCourse(true);
            queue.setMessageHandler(message);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public void addNotification(NotificationItem item) {
        // The queue stores the item and hands it to the ActivityExecutor at once. Exceptions from
        // that handover are logged inside the queue, not here.
        ActivityQueue.getInstance(false).addNotification(item);
    }

    @Override
    public void removeNotification(NotificationItem item) {
    }

    public void forwardToNotifier(NotificationItem item) {
        ActivityNotifier notifier = ActivityNotifier.getInstance();
        // notifySaved calls removeNotification on every registered handler and logs the item's
        // entity id and date after each one.
        notifier.notifySaved(item);
    }

    /**
     * Creates a new item from the given class, or returns null if it cannot be instantiated.
     * 
     * @return NotificationItem
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public <T> T createActivity(Class activity) {
        try {
            // Class.newInstance needs an accessible no-argument constructor. A class that is not a
            // NotificationItem raises ClassCastException, which these catch blocks do not handle.
            NotificationItem instance = (NotificationItem) activity.newInstance();
            return (T) instance;
        } catch (InstantiationException e) {
            ApplicationUtil.saveErrorMessage("Exception" + e.getMessage(), logger);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            ApplicationUtil.saveErrorMessage("Exception" + e.getMessage(), logger);
            e.printStackTrace();
        }
        // Reached only after one of the two failures has been logged, so callers get null.
        return null;
    }

    @SuppressWarnings("rawtypes")
    public NotificationMessage createCourse(Class course) {

        try {
            NotificationMessage message = (NotificationMessage) course.newInstance();
            return message;
        } catch (InstantiationException e) {
            ApplicationUtil.saveErrorMessage("Exception" + e.getMessage(), logger);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            ApplicationUtil.saveErrorMessage("Exception" + e.getMessage(), logger);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the sync id stored with saved activities.
     * 
     * @return String sync id
     */
    public String getSyncId() {
        return syncId;
    }

    public void initLogger() {
        appLogger = new AppLogger().getInstance();
        logger = Logger.getLogger(ApplicationUtil.class);
    }

    /**
     * Saves the item to the activity wall and activity notification tables, replaces the
     * "@activityId" placeholder in the stored value with the new row id and notifies the
     * listeners that the item was saved.
     * 
     * @see ContentValues
     * @see Logger
     */
    public void saveActivityWall(NotificationItem item) {

        try {


            ContentValues wallValues = new ContentValues();
            wallValues.put("entity_id", item.getEntityId());
            wallValues.put("activity_type", item.getType());
            wallValues.put("activity_value", item.outputData());
            wallValues.put("user_id", ApplicationUtil.userId);
            wallValues.put("modified_time", 
                    item.getInDate());
            wallValues.put("hide_activity", "0");
            wallValues.put("activity_class_name", "");
            wallValues.put("sync_id", getInstance().getSyncId());
            wallValues.put("show_as_notification", item.getShowAsNotification());
            wallValues.put("is_seen", item.getSeen());
            wallValues.put("event_name", item.getEventType());
            wallValues.put("show_as_summary" ,item.getShowAsSummary());

            // Only the activity_wall row id is kept. The activity_notification copy is written
            // after substitution, so it stores the same value as the wall row.
            long id =  ApplicationUtil.getInstance().saveCourseInDB(
                    "activity_wall", null, wallValues,item.getActivityContext());

            // Reads back the id and stored value of the row just inserted, limited to the current
            // user, to get the text in which the placeholder is replaced.
            ArrayList<ArrayList<String>> data =	ApplicationUtil.getInstance().uploadListFromDB("activity_wall", 
                    new String[] { "id" ,"activity_value"},
                    "id='" + id + "' and user_id='" + ApplicationUtil.userId +"'" ,item.getActivityContext());

            if (data != null && !data.isEmpty()) {
                ArrayList<String> detail = data.get(0);
                String returnId = detail.get(0);
                String activityData = detail.get(1);
                // Both fields must be non-null and non-empty. Otherwise no row is rewritten, and
                // the notification row keeps the original output data.
                if(returnId != null && activityData != null && !returnId.isEmpty() && !activityData.isEmpty()){
                    // Every occurrence is replaced: with returnId "57", the value "open
                    // @activityId" becomes "open 57". The item gets the same text through
                    // setOutPutData.
                    String outPutData = activityData.replace("@activityId", returnId);
                    item.setOutPutData(outPutData);
                    ContentValues wallValues_1 = new ContentValues();
                    wallValues_1.put("activity_value", outPutData);
                    ApplicationUtil.getInstance().updateDataInDB("activity_wall", wallValues_1, item.getActivityContext(), "id='" + id +"' and user_id='" + ApplicationUtil.userId +"'", null);
                    wallValues.put("activity_value", outPutData);
                }
            }

            ApplicationUtil.getInstance().saveCourseInDB(
                    "activity_notification", null, wallValues,item.getActivityContext());


            appLogger.logValue("saveActivityWall", wallValues.toString());

            // Runs only after both inserts returned without exception. The item passed on holds
            // the substituted output data when substitution took place.
            forwardToNotifier(item);

            ApplicationUtil.savedLogSucessMessage(wallValues.toString(), item.getInDate(), logger);
        } catch (Exception e) {
            ApplicationUtil.saveErrorMessage("Exception" + e.getMessage(), logger);
            e.printStackTrace();
            // Any exception from the inserts, lookup, update or notification ends here. Rows
            // written before the failure stay in place, and onSaveFailed gets the item.
            onSaveFailed(item);
        }
    }

    public void onSaveFailed(NotificationItem item) {
    }

    public void setSyncId(String id) {
        syncId = id;
    }
}
