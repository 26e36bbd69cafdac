/*
 * Loads the attachment rows for one course on a background thread and reports back through a
 * Handler created at construction. The Handler notifies Observers with a Bundle keyed
 * "attachmentLoaded" or "attachmentNotLoaded", depending on whether any rows are present. Callers
 * then read the rows through getAttachments.
 */
package app.data.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Observable;

public class CourseAttachmentLoader extends Observable{
	private ArrayList<ArrayList<String>> attachments;
	private Context context;
	private Handler attachmentHandler;
	/**
	 * Must be constructed on a thread with a Looper, because the Handler binds to the current
	 * thread's Looper.
	 */
	public CourseAttachmentLoader(Context context) {
		super();
		this.context=context;
		createHandler();
	}
	private void createHandler(){
		attachmentHandler=new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				if(attachments!=null && attachments.size()>0){
					Bundle bundle = new Bundle();
					bundle.putString("attachmentLoaded", "courseAttachment");
					setChanged();
					notifyObservers(bundle);
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("attachmentNotLoaded", "courseAttachment");
					setChanged();
					notifyObservers(bundle);
				}
				return false;
			}
		});
	}
	public ArrayList<ArrayList<String>> getAttachments() {
		return attachments;
	}
	public void loadAttachments(final String courseServerId){
		Thread loadAttachmentThread=new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					TopicEntity tEntity=new TopicEntity(context);
					// A null course id skips the query and keeps whatever attachments held before.
					if(courseServerId!=null){
						attachments=tEntity.loadTopicAttachmentsWithCourseList(courseServerId);
					}
					attachmentHandler.sendEmptyMessage(0);
				}catch(Exception e){
					ApplicationUtil.loggerInfo(e);
					// The message is also sent on failure so observers always hear back, judged on
					// attachments as it now stands.
					attachmentHandler.sendEmptyMessage(0);
				}
			}
		});
		loadAttachmentThread.start();
	}
}
