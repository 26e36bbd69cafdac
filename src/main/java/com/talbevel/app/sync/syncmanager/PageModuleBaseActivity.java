/*
 * Adds paging state and logging to the sync base for services that fetch lists in pages.
 * Subclasses read offset and totalRecords in their request and loop code. Offset counts the
 * records received so far, and the looping subclasses keep fetching while offset is below
 * totalRecords.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;

import org.apache.log4j.Logger;

public abstract class PageModuleBaseActivity extends SyncBaseActivity implements IPageNetworkService {

	
	/**
	 * Starts at 1 so that a loop on offset < totalRecords runs at least once before any total
	 * comes from the server.
	 */
	protected long totalRecords =1;
	protected long offset = 0;
	protected Logger logger;
	protected AppLogger apiClient;
	protected String tag;

	public PageModuleBaseActivity() {
		initializeLogger();
	}
	
	public long getOffset() {
		return offset;
	}

	/**
	 * The number of records the device has received so far; sent as the client-received count.
	 */
	public long getClientReceived() {
		return offset;
	}
	
	@Override
	public void setTotalRecords(long totalCount) {
		this.totalRecords = totalCount;
	}

	@Override
	public void setOffset(long offset) {
		this.offset = offset;
	}
	

	@Override
	public void initializeLogger()
	{
		logger = Logger.getLogger(ApplicationUtil.class);
		apiClient = new AppLogger().getInstance();
	}
	
	@Override
	public void setTag(String tag) {
		this.tag = tag;		
	}
	
	public String getTag(){
		
		return tag;
		
	}
	
	public void setServiceResponse(Object response)
	{
		this.serviceResponse = response;
	}
	
	@Override
	public Object getServiceResponse()
	{
		return this.serviceResponse;
	}
	
	

}
