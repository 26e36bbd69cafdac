package com.talbevel.app.bean;

import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import app.logging.LogConfig;

import org.apache.log4j.Logger;

/**
 * Lazily created single instance that holds "entityId,moduleType" keys.
 */
public class SendingListManager {
	private static SendingListManager instance;
	private CopyOnWriteArrayList<String> sendingList = null;

	
	private Logger logger;
	
	private SendingListManager() {
		// Must come first, because the next line already writes through logger.
		initLogger();
		logger.info("sending list constructor called");
		this.sendingList = new CopyOnWriteArrayList<>();
	}
	
	public static synchronized SendingListManager getInstance() {
		if (instance == null) {
			instance = new SendingListManager();
		}
		return instance;
	}
	
	/**
	 * The key is entityId then moduleType, e.g. 42 and "quiz" give "42,quiz". A duplicate or a
	 * null moduleType adds nothing. Returns whether the key was added: the check and the add are
	 * one step, so of two callers adding the same key at once only one is told it added it.
	 */
	public boolean addSyncEntry(String moduleType, String entityId){
		logger.info("sending list existing===  "+sendingList);
		
		boolean added = sendingList != null && moduleType != null && sendingList.addIfAbsent(entityId +"," +moduleType);
		logger.info("after add the logs of sending data === " + entityId +"," +moduleType + " mapServiceSyncStatus == " +sendingList);
		return added;
	}
	
	/**
	 * Joins the key in the same order as addSyncEntry; swapping the order makes lookups miss.
	 */
	public boolean containsEntry(String moduleType, String entityId){
		logger.info("sending list check===  "+sendingList+"moduleType ==  "+moduleType+ " entityID == "+entityId);
		if (sendingList != null) {
			logger.info("contains check == "+ sendingList.contains(entityId+","+moduleType));
			return sendingList.contains(entityId+","+moduleType);	
		}
		
		return false;
	}
	public CopyOnWriteArrayList<String > getSendingList(){
		logger.info("sending list ===  "+sendingList);
		return sendingList;
	}
	
	public void initLogger() {
		LogConfig config = new LogConfig();
		config.setFileName(ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME
				+ File.separator + ApplicationConstant.LOG_FILE_NAME);
		config.getMaxFileSize();
		config.applyConfiguration();

		logger = Logger.getLogger(ApplicationUtil.class);
	}
	/**
	 * Swaps in a new empty list, so references taken earlier from getSendingList keep their old
	 * entries.
	 */
	public void resetSendingList(){
		logger.info("sending list reset called ===  "+sendingList);
		if (sendingList != null) {
			sendingList = new CopyOnWriteArrayList<>();
		}
		
	}

	public boolean isInSendingList(String moduleType, String entityId) {
		return containsEntry(moduleType, entityId);
	}
}
