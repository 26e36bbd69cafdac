/*
 * Runnable contract that takes an SNSDataDTO with a Context and a boolean notification flag.
 */
package app.notification;

import android.content.Context;

import com.talbevel.app.bean.SNSDataDTO;

public interface NotificationMessage extends Runnable{

    public void setMesssageData(SNSDataDTO messageData,Context context);

    public void setForNotification(boolean isTrue);

}
