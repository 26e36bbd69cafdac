package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.bean.DataRecord;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * <h1>SyncBaseActivity</h1>
 * <p>
 * This class is base activity class for all worker classes. All the common tasks
 * related to worker classes are managed here.
 * </p>
 */
public abstract class SyncBaseActivity extends SyncNetworkBaseActivity implements ISyncWorkerService {

    protected AppLogger      printLog;
    protected Logger         MLog;

    /**
     * Initializes the loggers.
     */
    public SyncBaseActivity() {
        super();
        initializeLogger();
    }

    // Name of service for which network hit is done
    @Override
    public String getServiceName() {
        return serviceName;
    }

    /**
     * This method will return Array List of Total Service Name
     */
    @Override
    public CopyOnWriteArrayList<String> getTotalServiceArrayList() {
        return totalServiceNameList;
    }

    @Override
    public Context getWorkerContext() {
        return context;
    }

    @Override
    public String getWorkerModuleType() {
        return moduleType;
    }

    @Override
    public Object getWorkerReponse() {
        return serviceResponse;
    }

    @Override
    public String getWorkerServiceName() {
        return serviceName;
    }

    @Override
    public String getWorkerServiceURL() {
        return serviceURL;
    }

    @Override
    public String getworkerEntityID() {
        return entityId;
    }

    /**
     * Marks the entry (a discussion or a chat room, its id in text2) whose posts the detail
     * service brought (text9, as the discussion checksum list does) and tells whether every
     * entry's posts have come.
     */
    protected static boolean allPostsReported(List<DataRecord> entries, INetworkService detail) {
        boolean all = true;
        for (int i = 0; entries != null && i < entries.size(); i++) {
            if (detail.getEntityId().equals(entries.get(i).getText2())) {
                entries.get(i).setText9("true");
            }
            all &= "true".equals(entries.get(i).getText9());
        }
        return all;
    }

    /**
     * Initializes the log4j logger and the print logger.
     */
    public void initializeLogger() {
        MLog = Logger.getLogger(ApplicationUtil.class);
        printLog = new AppLogger().getInstance();
    }

}
