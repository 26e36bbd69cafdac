/*
 * Contract for a notification entry that is also a Runnable task. Implementations hold descriptive
 * strings, a seen flag and int display settings, and take untyped input along with a Context. They
 * handle a tap through actionListener, which receives the entity details, a WebView and the
 * Activity.
 */
package app.notification;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public interface NotificationItem extends Runnable{

    public void setType(String type);

    public String getType();

    public void setEventType(String eventType);

    public String getEventType();


    public String getInDate();

    public void setOutPutData(String data);

    public String outputData();

    public void inputData(Object data,Context context);

    public String getEntityId();

    public String getEntityClassName();

    public void isSeen(boolean isSeen);

    public boolean getSeen();

    public void actionListener(String entityClass,String entityId,String classType,String eventType,WebView notification,Activity activity);

    public void setShowAsNotification(int data);

    public int getShowAsNotification();

    public void setShowAsSummary(int data);

    public int getShowAsSummary();

    public Context getActivityContext();


}
