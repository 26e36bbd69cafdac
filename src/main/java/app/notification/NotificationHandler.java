/*
 * Contract for registering a NotificationMessage handler and adding or removing NotificationItem
 * entries.
 */
package app.notification;

public interface NotificationHandler {

    public void setMessageHandler(NotificationMessage notificationMessage);
    public void addNotification(NotificationItem notificationItem);
    public void removeNotification(NotificationItem notificationItem);
}
