/*
 * Abstract base whose initializeLogger sets up a log4j Logger for ApplicationUtil and an AppLogger
 * instance; the constructor calls it after super().
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;

import org.apache.log4j.Logger;

public abstract class FileImageDownloadModuleBaseActivity extends SyncFileNetworkBaseActivity
{
	protected AppLogger	imageDownloader;
	protected Logger	fileLogger;

	public FileImageDownloadModuleBaseActivity() {
		super();

		initializeLogger();
	}

	@Override
	public void initializeLogger()
	{
		fileLogger = Logger.getLogger(ApplicationUtil.class);
		imageDownloader = new AppLogger().getInstance();
	}

}
