package app.activity;

import com.talbevel.app.util.ApplicationUtil;

import java.util.LinkedList;
import java.util.Queue;

import app.executor.ActivityExecutor;
import app.logging.AppLogger;
import app.notification.NotificationHandler;
import app.notification.NotificationItem;
import app.notification.NotificationMessage;

/**
 * <b> ActivityQueue class implements the NotificationHandler interface </b> .
 * Singleton queue that holds activity items and messages and hands them to the
 * ActivityExecutor when it is not busy.
 * 
 * @see NotificationHandler
 */
public class ActivityQueue implements NotificationHandler {
    private static ActivityQueue instance = null;
    private Queue<NotificationItem> activityQueue = null;
    private Queue<NotificationMessage> courseQueue = null;
    /**
     * Set by each incoming call to its own kind. The enqueue methods pass drainQueue their own kind
     * instead, since a call of the other kind on another thread may change this flag meanwhile.
     */
    private boolean processingCourse = false;
    private AppLogger logger;

    private ActivityQueue(boolean isCourse) {
        initLogger();
        setProcessingCourse(isCourse);
        activityQueue = new LinkedList<NotificationItem>();
        courseQueue = new LinkedList<NotificationMessage>();
    }

    private void enqueueActivity(NotificationItem item) {
        activityQueue.add(item);
        // Drains the queue of this item's own kind; the executor never reports busy, so each
        // enqueue hands one element over.
        drainQueue(false);
    }

    private void enqueueCourse(NotificationMessage item) {
        courseQueue.add(item);
        drainQueue(true);
    }

    private void drainQueue(boolean isCourse) {
        try {
            ActivityExecutor executor = ActivityExecutor.getInstance();
            NotificationItem element = null;
            NotificationMessage elementCourse = null;
            // The isCourse check keeps the two branches exclusive, so only the queue matching
            // isCourse is served.
            if (executor != null && activityQueue != null && !activityQueue.isEmpty()
                    && !executor.isBusy() && !isCourse) {
                // The element is removed before execute. If execute throws, it is not re-queued;
                // the exception is only logged below.
                element = activityQueue.poll();
                executor.execute(element);
                logger.logValue("exectue Thread Element == Entity Id-> ", element.getEntityId()
                        + "Action ->" + element.getType());
            }
            if (executor != null && courseQueue != null && !courseQueue.isEmpty()
                    && !executor.isBusy() && isCourse) {
                elementCourse = courseQueue.poll();
                executor.execute(elementCourse);
                logger.logValue("exectue Thread Element == Entity Id-> ",
                        elementCourse.getClass().getName() + "Action ->"
                                + elementCourse.getClass().getName());
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * isCourse matters only on the call that creates the instance; later calls ignore it.
     */
    public synchronized static ActivityQueue getInstance(boolean isCourse) {
        if (instance == null) {
            instance = new ActivityQueue(isCourse);
        }
        return instance;
    }

    @Override
    public void setMessageHandler(NotificationMessage message) {
        processingCourse = true;
        setProcessingCourse(true);
        enqueueCourse(message);
    }

    @Override
    public void addNotification(NotificationItem item) {
        processingCourse = false;
        setProcessingCourse(false);
        enqueueActivity(item);
    }

    @Override
    public void removeNotification(NotificationItem item) {

    }

    public void initLogger() {
        logger = new AppLogger().getInstance();
    }

    public void setProcessingCourse(boolean processingCourse) {
        this.processingCourse = processingCourse;
    }

}
