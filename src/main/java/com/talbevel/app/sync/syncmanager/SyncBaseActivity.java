package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;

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
     * Initializes the log4j logger and the print logger.
     */
    public void initializeLogger() {
        MLog = Logger.getLogger(ApplicationUtil.class);
        printLog = new AppLogger().getInstance();
    }

}
