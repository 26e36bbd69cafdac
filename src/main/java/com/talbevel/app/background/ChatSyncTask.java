/*
 * Runs as a timer task whose two construction-time flags pick one of three actions on each run.
 * When enabled but not online, it starts the chat-post-list sync service, unless that service's
 * name is already in its shared name list. When enabled and online, it starts the
 * online-participant sync service for the stored course and room. When disabled but online, it
 * first resets the room id to "-1" and then starts that same participant service. Each path
 * creates a service through SyncManager, sets its context and input, and hands it to
 * SyncEventManager to fire a network start.
 */
package com.talbevel.app.background;

import android.content.Context;
import android.os.Handler;

import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MessageItem;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.syncmanager.ChatPostListSyncService;
import com.talbevel.app.sync.syncmanager.OnlineParticipantListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

import app.logging.AppLogger;
import app.logging.LogConfig;

public class ChatSyncTask extends TimerTask
{
	private String chatRoomId = "-1";
	private boolean enabled = false;
	private boolean online = false;
	private String courseId = "-1";
	private Logger logger;
	private Context context;
	private AppLogger appLogger;

	public ChatSyncTask(String chatRmId, boolean en, boolean ol, Context rslvdContext, String courId)
	{
		new Handler();
		logger = null;
		
		chatRoomId = chatRmId;
		enabled = en;
		online = ol;
		context = rslvdContext;
		courseId = courId;
		// appLogger is what reportOnlineUsers writes its skip messages and caught exceptions to.
		appLogger = new AppLogger().getInstance();
		
		// logger was set to null just above, so this block runs on every construction and
		// re-applies the file log configuration each time.
		if(logger == null)
		{
			LogConfig mlc = new LogConfig();
			mlc.setFileNameChecked(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationConstant.LOG_FILE_NAME, context);
			mlc.prepareConfiguration();
			mlc.applyConfiguration();
			logger = Logger.getLogger(ChatSyncTask.class);
		}
	}
	
	private void reportOnlineUsers(final String cid, final String crid)
	{
		final CourseDetail cd = new CourseDetail();
		cd.setSchool(ApplicationUtil.userId);
		final long unixSeconds = ApplicationUtil.getCurrentUnixTime();
		cd.setCreatedAt(unixSeconds);
		cd.setExtra(ApplicationUtil.getDeviceLocalToken(unixSeconds, context));
		
		try
		{
			// A null course id or "0" skips the request and only logs a message.
			if(cid != null && !cid.equals("0"))
			{
			
				// Both a non-empty access token and a live connection are required; otherwise only
				// a message is logged.
				if((ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) && ApplicationUtil.checkInternetConn(context))
				{
					IPageNetworkService topicService = (IPageNetworkService)SyncManager.getInstance().createService(OnlineParticipantListSyncService.class);
					
					if(topicService != null)
					{
						MessageItem oea = new MessageItem();
						// The participant request carries the course id as the title and the room
						// id as the subject.
						oea.setTitle(cid);
						oea.setSubject(crid);
						
						topicService.setEntityDTO(oea);
						// Page index 0 with page size 1 asks for just the first single-item page.
						topicService.setPageIndex(0L);
						topicService.setPageSize(1L);
						
						topicService.setContext(context);
						topicService.setInput();
					}
					
					SyncEventManager.getInstance().fireEventStartNetwork(topicService);
				}
				else
				{
					appLogger.logValue("onlineusers List", "internet connection is not available upper block");
				}
			}
			else
			{
				appLogger.logValue("onlineusers List", "course id is 0");
			}
		}
		catch(Exception p_ex)
		{
			appLogger.logException(p_ex);
		}
	}
	
	@Override
	public void run()
	{
		ApplicationUtil.fetchDeviceIMEI(context);
		
		// When both flags are false, none of the branches match and the run does nothing.
		if(enabled && !online)
		{
			try
			{
				// Reads the checksum and course columns of the chat_room rows whose chatroom_id
				// equals this task's room id.
				ArrayList<ArrayList<String>> fetchedRooms = ApplicationUtil.getInstance().uploadListFromDB("chat_room", new String[]{"chat_room_message_checksum", "course"}, "chatroom_id='" + this.chatRoomId + "'", context);
				boolean canFireService = true;
				
				if(fetchedRooms != null && !fetchedRooms.isEmpty())
				{
					for(int jj = 0; jj < fetchedRooms.size(); jj++)
					{
						String checksum = fetchedRooms.get(jj).get(0);
						String cid = fetchedRooms.get(jj).get(1);
					}
				}
				
				INetworkService chatPostListService = SyncManager.getInstance().createService(ChatPostListSyncService.class);
				
				if(chatPostListService != null)
				{
					CopyOnWriteArrayList<String> totalServiceList = chatPostListService.getTotalServiceNameList();
					
					// only start the service if it is not already registered
					if(totalServiceList == null || (totalServiceList != null && !totalServiceList.contains(chatPostListService.getServiceName())))
					{
						if(totalServiceList != null)
						{
							totalServiceList.add(chatPostListService.getServiceName());
						}
						else 
						{
							// With no list yet, a fresh list holding only this service's name is
							// created and attached to the service at the next step.
							totalServiceList = new CopyOnWriteArrayList<String>();
							totalServiceList.add(chatPostListService.getServiceName());
						}
						
						chatPostListService.setTotalServiceNameList(totalServiceList);
						chatPostListService.setContext(context);
						chatPostListService.setInput();
					}
					else
					{
						// The name is already registered, so no second start is fired for this
						// service.
						canFireService = false;
					}
				}
				else
				{
					canFireService = false;
				}
				
				if(canFireService)
				{
					SyncEventManager.getInstance().fireEventStartNetwork(chatPostListService);
				}
			}
			catch(Exception p_ex)
			{
				// Catching here keeps an exception from leaving run(); with java.util.Timer, an
				// uncaught exception ends the timer thread and stops all later runs.
				ApplicationUtil.loggerInfo(p_ex);
			}
		}
		else if(enabled && online)
		{
			//update online users
			this.reportOnlineUsers(this.courseId, this.chatRoomId);
		}
		else if(!enabled && online)
		{
			//clear online users
			this.chatRoomId = "-1";
			// The "-1" stays in the field, so every later run of this task also reports room "-1".
			this.reportOnlineUsers(this.courseId, this.chatRoomId);
		}
	}	
}
