package app.activity;

import java.util.ArrayList;
import java.util.List;

import app.logging.AppLogger;
import app.notification.NotificationHandler;
import app.notification.NotificationItem;
import app.notification.NotificationMessage;

/**
 * Central notifier that passes activity items and messages on to every registered
 * NotificationHandler.
 *
 * @see NotificationHandler
 */
public class ActivityNotifier {
    private static ActivityNotifier instance = null;
    private AppLogger logger;
    protected List<NotificationHandler> listeners = null;

    private ActivityNotifier() {
        listeners = new ArrayList<NotificationHandler>();
        initLogger();
    }

    /**
     * Synchronized so that concurrent first calls create only one notifier.
     */
    public synchronized static ActivityNotifier getInstance() {
        if (instance == null) {
            instance = new ActivityNotifier();
        }
        return instance;
    }

    /**
     * Passes the item to every registered handler.
     * 
     * @see NotificationHandler#addNotification(NotificationItem)
     */
    public void notifyActivity(NotificationItem item) {
        // Handlers are called in registration order. Each item is logged once per handler, so two
        // handlers log it twice.
        for (NotificationHandler listener : listeners) {
            listener.addNotification(item);
            // A null item is passed to the first handler before getEntityId throws here.
            logger.logValue("IActivity", "EntityId" + item.getEntityId() + "Date is"
                    + item.getInDate());
        }
    }

    /**
     * Passes the message to every registered handler.
     */
    public void notifyCourse(NotificationMessage message) {
        for (NotificationHandler listener : listeners) {
            listener.setMessageHandler(message);
        }
    }

    public void notifySaved(NotificationItem item) {
        for (NotificationHandler listener : listeners) {
            listener.removeNotification(item);
            logger.logValue("IActivity for success saving", "EntityId" + item.getEntityId()
                    + "Date is" + item.getInDate());
        }
    }

    public void initLogger() {
        // Each call builds a new AppLogger, because AppLogger keeps its instance per object.
        logger = new AppLogger().getInstance();
    }

    /**
     * This method is using for finding the index of the particular notification listener
     * notification listener is the object of the callback class which implements the interface
     * NotificationHandler
     * 
     * @return -1 or index(int)
     * @see NotificationHandler
     */

    public int indexOfListener(NotificationHandler listener) {
        for (int i = 0; i < listeners.size(); i++) {
            // Listeners match by class name, ignoring case, not by identity. A second object of a
            // registered class returns the index of the first.
            if ((listeners.get(i)).getClass().getName()
                    .equalsIgnoreCase(listener.getClass().getName()))
                return i;
        }
        return -1;
    }

    /**
     * This method is using to add the listener to the list of the notification listener,
     * unless a listener of the same class is already registered.
     */
    public void addListener(NotificationHandler listener) {

        // A listener whose class is already registered is dropped without notice, so each class is
        // notified at most once.
        if ((indexOfListener(listener) == -1)) {
            listeners.add(listener);
        }
    }

}
