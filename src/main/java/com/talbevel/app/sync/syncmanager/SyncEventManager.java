/*
 * Dispatches sync lifecycle events from network and worker services to registered subscribers
 * through one shared instance. Five copy-on-write lists hold the subscribers for sync, network,
 * worker, server-ID and internal-network events. Each fireEvent method walks one list in
 * registration order and calls every subscriber synchronously on the caller's thread, so a
 * subscriber's exception reaches the firing service unless the method catches it. Worker, network
 * and sync subscribers are kept unique by class name, the other two kinds by equals. reinitialize
 * swaps in a fresh instance with empty lists, so anything registered before it must register
 * again.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;
import android.util.Log;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.SyncManagerUtil;

import app.logging.AppLogger;
import app.activity.SyncNotificationManager;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * This Singleton class is used for Dispatching Network Async Task Events to subscribers.
 * These Subscribers can be SyncManager to get the start entry in queue events, Failed events to update queue,
 * Succeed Events to add another Network Service
 *
 */
public class SyncEventManager {

	/**
	 * Volatile so that a thread taking the unlocked path in getInstance sees a fully constructed
	 * manager, never a partly built one.
	 */
	private static volatile SyncEventManager instance = null;
	
    /**
     * Monitor used by getInstance only; reinitialize is static synchronized and so locks on the
     * class object instead.
     */
    private static Object lock = new Object();

	/**
	 * Copy-on-write lists: each fire loop iterates a snapshot, so a subscriber may add or remove
	 * itself during dispatch without a ConcurrentModificationException, and the change applies
	 * from the next event on. Each add or remove copies the backing array.
	 */
	protected CopyOnWriteArrayList<ISyncSubscriber> syncSubscribers = null;
	protected CopyOnWriteArrayList<ISyncNetworkSubscriber> networkSubscribers = null;
	protected CopyOnWriteArrayList<ISyncWorkerSubscriber> workerSubscribers = null;
	protected CopyOnWriteArrayList<ISyncNotifyResponseIDService> responseIdSubscribers = null;
	protected CopyOnWriteArrayList<ISyncInternalNetworkSubscriber> internalNetworkSubscribers = null;
	
	private Logger logger ;

	private AppLogger printLog;
	
	/**
	 * Constructor to initialize different subscribers required
	 */
	private SyncEventManager() {
		
		syncSubscribers = new CopyOnWriteArrayList<ISyncSubscriber>();
		networkSubscribers = new CopyOnWriteArrayList<ISyncNetworkSubscriber>();
		workerSubscribers = new CopyOnWriteArrayList<ISyncWorkerSubscriber>();
		responseIdSubscribers = new CopyOnWriteArrayList<ISyncNotifyResponseIDService>();
		internalNetworkSubscribers = new CopyOnWriteArrayList<ISyncInternalNetworkSubscriber>();
		// The loggers must exist before the warn call below and before the fire methods that log
		// through printLog or logger.
		initializeLoggers();
		logger.warn("sync event manager instance created ");
		Log.d("SingleTonEventManager", "instance created");
	}

	/**
	 * SyncEventManager.getInstance instance method is called for creating an instance for the first time
	 * else static instance is returned if it is not null.
	 *
	 * @return SyncEventManager  single instance
	 * 
	 */
	public static SyncEventManager getInstance() {
		
		// Double-checked locking: the unlocked test keeps the common path free of the lock, and
		// the second test inside the block stops two threads that both saw null from each building
		// an instance.
		if(instance == null){
			synchronized (lock) {
				Log.d("SingleTonEventManager", "inside synchonized returned");
				if(instance == null){
					instance = new SyncEventManager();	
				}
				else{
					return instance;
				}
				
			 }
		}
		else{
			Log.d("SingleTonEventManager", "Prevous instance returned");
        }	
		return instance;
	}

	
	/**
	 * Reinitializing the Sync Event Manager and the related managers
	 * 
	 * 
	 */
	public static synchronized void reinitialize(boolean isResumeStateException, boolean isUserRequest){

		// Only non-user requests rebuild. The current instance, if one exists, is replaced by a
		// new one with empty subscriber lists, and the log, notification and sync managers are
		// released or reset. If instance is still null, nothing is created here and getInstance
		// builds it later.
		if(!isUserRequest){
			 if( instance != null){
				 instance = null;
				 instance = new SyncEventManager();
			 }
			LogManager.releaseInstance();
		    
		    SyncNotificationManager.clearInstance();
			SyncManager.resetInstance();

		}
		
		// Unless the call comes from a resume-state exception, SyncManager is fetched again after
		// any reset; for a user request this is the only step taken.
		if(!isResumeStateException){
			SyncManager.getInstance();
		}
	}

	/**
	 * Registers a worker subscriber unless one of the same class is already registered.
	 * 
	 * @param subscriber The worker subscriber to register.
	 */
	public void addWorkerSubscriber( ISyncWorkerSubscriber subscriber ) {
		
		logger.warn("subscriber list == " + workerSubscribers);
		
		// Deduplication is by class name, so a second object of an already registered class is
		// ignored even though it is a different instance.
		if(indexOfWorkerSubscriber(subscriber) == -1){
			workerSubscribers.add( subscriber);
		}
	}

	/**
	 * Unregisters a sync subscriber.
	 * 
	 * @param subscriber The sync subscriber to unregister.
	 */
	public void removeSyncSubscriber( ISyncSubscriber subscriber ) {
		
		// Removal matches by equals, while adding matches by class name, so only an object equal
		// to the registered one is removed.
		if(syncSubscribers.contains(subscriber)){
			syncSubscribers.remove(subscriber);
			logger.warn("remove class instance sync  unusbscribed listSyncSubs is == " + syncSubscribers);
		}
	}
	public void removeInternalNetworkSubscriber( ISyncInternalNetworkSubscriber subscriber ) {
		if(internalNetworkSubscribers.contains(subscriber)){
			internalNetworkSubscribers.remove(subscriber);
		}
	}
	public void removeNetworkSubscriber( ISyncNetworkSubscriber subscriber ) {
		if(networkSubscribers.contains(subscriber)){
			networkSubscribers.remove(subscriber);
		}
	}
	
	/**
	 * Unregisters the worker subscriber of the same class as the given one.
	 * 
	 * @param subscriber The worker subscriber to unregister.
	 */
	public void removeWorkerSubscriber( ISyncWorkerSubscriber subscriber ) {

		// The index is looked up by class name, so any instance of the registered class removes
		// the entry. Exceptions, including a null subscriber against a non-empty list, are logged
		// and swallowed.
		try {
			logger.warn("remove class instance sync  instance is == " + subscriber);
			if( indexOfWorkerSubscriber(subscriber) > -1){
				workerSubscribers.remove(indexOfWorkerSubscriber(subscriber));
				logger.warn("remove class instance sync  unusbscribed is == " + workerSubscribers);
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}
	

	public void fireEventUpdateFileProgress(INetworkService networkService, boolean from){
		for (final ISyncInternalNetworkSubscriber subscriber : internalNetworkSubscribers) {
			subscriber.updateFileProgress(networkService,from);
		}
		
	}

	public void fireEventInternalNetworkFailed(final INetworkService networkService) {
		
		for (final ISyncInternalNetworkSubscriber subscriber : internalNetworkSubscribers) {
			printLog.logValue("Sync Log"," fireEventInternalNetworkFailed subscriber  =====  " + subscriber);
			subscriber.internalNetworkFailed(networkService);
		}
	}
	
	public void fireEventInternalNetworkSucceed(final INetworkService networkService) {

		for (final ISyncInternalNetworkSubscriber subscriber : internalNetworkSubscribers) {
			printLog.logValue("Sync Log == "," fireEventInternalNetworkSucceed subscriber " + subscriber +
					" inetworkService " + networkService.getServiceName());
			subscriber.internalNetworkSucceed(networkService);
		}
	}

	/**
	 * Subscribers run in registration order; if one throws, the rest are not called and the
	 * exception returns to the service that fired the event.
	 */
	public void fireEventNetworkFailed(final INetworkService networkService) {
		Iterator<ISyncNetworkSubscriber> iterator =  networkSubscribers.iterator();
		printLog.logValue("Sync Log == "," fireEventNetworkFailed List " + networkSubscribers);
		while (iterator.hasNext()) {  
			ISyncNetworkSubscriber subscriber = iterator.next();  
			printLog.logValue("Sync Log == "," fireEventNetworkFailed List " + subscriber);
			subscriber.networkFailed(networkService);
		}
	}
	
	public void fireEventNetworkSucceed(final ISyncWorkerService workerService) {

		for (final ISyncNetworkSubscriber subscriber : networkSubscribers) {
			subscriber.networkSucceed(workerService);
		}
	}

	/**
	 * Each response-ID subscriber receives the new server ID together with the local ID it
	 * replaces, in that argument order.
	 */
	public void fireEventRefreshID( String serverID,String oldLocalID, String selectedMeBean ) {

		Iterator<ISyncNotifyResponseIDService> iterator =  responseIdSubscribers.iterator();
		printLog.logValue("Sync High Log == "," fireEventRefreshID List " + responseIdSubscribers);

		while (iterator.hasNext()) {  
			ISyncNotifyResponseIDService subscriber = iterator.next();  
			subscriber.updateServerID(serverID,oldLocalID,selectedMeBean);
		}
	}
	
	public void fireEventSetSyncHighTimer(Context context){

		Iterator<ISyncSubscriber> iterator =  syncSubscribers.iterator();
		printLog.logValue("Sync High Log == "," fireEventSetSyncHighTimer List " + syncSubscribers);

		while (iterator.hasNext()) {  
			ISyncSubscriber subscriber = iterator.next();  
			subscriber.setSyncHighScheduleTime(context);
		}
	}
	
	/**
	 * Internal starts go only to internal-network subscribers; SyncQueueManager sends them to the
	 * same executors as ordinary network starts.
	 */
	public void fireEventStartInternalNetwork( final  INetworkService networkService ) {
		Iterator<ISyncInternalNetworkSubscriber> iterator =  internalNetworkSubscribers.iterator(); 
		printLog.logValue("Sync Log == "," fireEventStartInternalNetworkService List " + internalNetworkSubscribers);

		while (iterator.hasNext()) {  

			networkService.getEntityId();
			ISyncInternalNetworkSubscriber subscriber = iterator.next();  
			printLog.logValue("Sync Log == "," fireEventStartInternalNetworkService subscriber " + subscriber);
			subscriber.startInternalNetworkHit(networkService);
		}
	}
	public void fireEventStartNetwork( final  INetworkService networkService ) {
		for (final ISyncNetworkSubscriber subscriber : networkSubscribers) {

			subscriber.startNetworkHit(networkService);
			
			// The registration runs inside the loop, once per network subscriber. With no network
			// subscribers the service is neither started nor registered, and with two subscribers
			// registerToNetworkService is called twice.
			SyncManagerUtil syncManagerUtil = SyncManagerUtil.getSyncSyncManagerUtilInstance(networkService.getContext());
			syncManagerUtil.registerToNetworkService(networkService);
			
			// prior services are also registered as sending services
			if(networkService.isPrior()){
				syncManagerUtil.registerToSyncSendingNetworkService(networkService);
			}

		}
	}
	
	public void fireEventSyncInterrupted(Context context,boolean from,String msg){
		
		Iterator<ISyncSubscriber> iterator =  syncSubscribers.iterator();
		printLog.logValue("Sync Log == "," fireEventSyncInterrupted List " + syncSubscribers);
		
		// This is the only dispatch loop that catches per subscriber: an exception from one
		// subscriber is logged and the rest still receive the interruption.
		while (iterator.hasNext()) {  
			try {
				ISyncSubscriber subscriber = iterator.next();
				printLog.logValue("Sync Log == "," fireEventSyncInterrupted subscriber " + subscriber);
				subscriber.syncInteruppted(from,context,msg);
			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}
			
		}
	}

	/**
	 * Reached through startSync and fireEventSyncStarted below, which both pass their
	 * isRegularSync argument as fromHigh.
	 */
	public void fireEventSyncStarted2(boolean fromHigh,Context context){
		for (final ISyncSubscriber subscriber : syncSubscribers) {
			subscriber.syncStarted(fromHigh,context);
			printLog.logValue("Sync", " sync Type " + fromHigh);
			logger.warn("Jordan Sync check sync Type fireEventSyncStarted()");
		}
	}
	
	public void fireEventSyncSucceed(boolean from,Context context,String msg){
		Iterator<ISyncSubscriber> iterator =  syncSubscribers.iterator();
		printLog.logValue("Sync Log == "," fireEventSyncSucceed List " + syncSubscribers);
		while (iterator.hasNext()) {  
			ISyncSubscriber subscriber = iterator.next();  
			subscriber.syncSucceed(from,context,msg);
			printLog.logValue("Sync Log"," sync status =====  " + from + " == subscriber === " + subscriber);
		}
	}
	
	public void fireEventSetSyncScheduleTime(long time){

		for (final ISyncSubscriber subscriber : syncSubscribers) {
			
			subscriber.setSyncScheduleTime(time);
		}
	}
	
	public void fireEventWorkerFailed(final ISyncWorkerService workerService ) {

		for (final ISyncWorkerSubscriber  subscriber : workerSubscribers) {
			printLog.logValue("Sync Log"," fireEventWorkerFailed subscriber  =====  " + subscriber);
			subscriber.workerFailed(workerService);
		}
	}
	
	public void fireEventWorkerSucceed( final ISyncWorkerService workerService ) {

		Iterator<ISyncWorkerSubscriber> iterator =  workerSubscribers.iterator();
		printLog.logValue("Sync Log"," fireEventWorkerSucceed LIST =====  " + workerSubscribers);
		while (iterator.hasNext()) {  
			ISyncWorkerSubscriber subscriber = iterator.next();  
			printLog.logValue("Sync Log"," fireEventWorkerSucceed subscriber =====  " + subscriber);
			subscriber.workerSucceed(workerService);
		}
	}
	/**
	 * The service's isPrior value goes in as the second argument, which
	 * SyncQueueManager.startWorker forwards to the worker executor as fromWorker.
	 */
	public void fireEventStartWorker( final ISyncWorkerService workerService ) {

		for (final ISyncWorkerSubscriber subscriber : workerSubscribers) {
			subscriber.startWorker(workerService,workerService.isPrior());
		}
	}

	/**
	 * The constructor already calls this, and a later call reassigns both fields. The log4j logger
	 * is named after ApplicationUtil, so these messages appear under that category.
	 */
	public void initializeLoggers() {
		
		printLog = new AppLogger().getInstance();
		logger = Logger.getLogger(ApplicationUtil.class);
	}
	

	/**
	 * Returns the position of the first subscriber whose class name equals the argument's,
	 * ignoring case, or -1 if there is none; with a list [A, B] and another B instance the result
	 * is 1. A null argument throws NullPointerException unless the list is empty, in which case -1
	 * comes back and the add method appends the null.
	 */
	public int indexOfWorkerSubscriber(ISyncWorkerSubscriber instance) {
		int result = -1;
		for (int i = 0; i < workerSubscribers.size(); i++) {
			ISyncWorkerSubscriber obj = workerSubscribers.get(i);
			if (obj.getClass().getName().equalsIgnoreCase((instance.getClass().getName()))) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * Same class-name match as indexOfWorkerSubscriber, over the network list.
	 */
	public int indexOfNetworkSubscriber(ISyncNetworkSubscriber object) {
		int result = -1;
		for (int i = 0; i < networkSubscribers.size(); i++) {
			ISyncNetworkSubscriber obj = networkSubscribers.get(i);
			if (obj.getClass().getName().equalsIgnoreCase((object.getClass().getName()))) {
				result = i;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Same class-name match, over the sync list.
	 */
	public int indexOfSyncSubscriber(ISyncSubscriber object) {
		int result = -1;
		for (int i = 0; i < syncSubscribers.size(); i++) {
			ISyncSubscriber obj = syncSubscribers.get(i);
			if (obj.getClass().getName().equalsIgnoreCase((object.getClass().getName()))) {
				result = i;
				break;
			}
		}
		return result;
	}
	
	public void addResponseIDService( ISyncNotifyResponseIDService subscriber ) {
		
		// Response-ID services are deduplicated by equals, so two instances of one class can both
		// be registered.
		if(!responseIdSubscribers.contains(subscriber)){
			responseIdSubscribers.add(subscriber);
		}
	}

	public void removeResponseIDService( ISyncNotifyResponseIDService subscriber ) {
		if(responseIdSubscribers.contains(subscriber)){
			responseIdSubscribers.remove(subscriber);
		}
	}
	
	/**
	 * Registers a sync subscriber unless one of the same class is already registered.
	 * 
	 * @param subscriber The sync subscriber to register.
	 */
	public void addSyncSubscriber( ISyncSubscriber subscriber ) {
		logger.warn("listsyncsubscriber == " + syncSubscribers);
		if(indexOfSyncSubscriber(subscriber) == -1){
			syncSubscribers.add(subscriber);
		}
	}
	public void addInternalNetworkSubscriber( ISyncInternalNetworkSubscriber  subscriber ) {
		
		// Deduplicated by equals, as response-ID services are, not by class name.
		if(!internalNetworkSubscribers.contains(subscriber)){
			internalNetworkSubscribers.add( subscriber );
		}
	}
	
	/**
	 * Registers a network subscriber unless one of the same class is already registered.
	 * 
	 * @param subscriber The network subscriber to register.
	 */
	public void addNetworkSubscriber( ISyncNetworkSubscriber subscriber ) {
		
		if(indexOfNetworkSubscriber(subscriber) == -1){
			networkSubscribers.add( subscriber);
		}
	}

	/*
	 * Other names the callers use for the registrations and events above.
	 */

	public static void setSyncInstance(boolean isResumeStateException, boolean isUserRequest) {
		reinitialize(isResumeStateException, isUserRequest);
	}

	public void startSync(boolean isRegularSync, Context context) {
		fireEventSyncStarted2(isRegularSync, context);
	}

	public void fireEventSyncStarted(boolean isRegularSync, Context context) {
		fireEventSyncStarted2(isRegularSync, context);
	}

	public void executeService(INetworkService networkService) {
		fireEventStartNetwork(networkService);
	}

	public void startService(INetworkService networkService) {
		fireEventStartNetwork(networkService);
	}

	public void enqueueService(INetworkService networkService) {
		fireEventStartNetwork(networkService);
	}

	public void addSyncEvent(INetworkService networkService) {
		fireEventStartNetwork(networkService);
	}

	public void addNetworkEvent(INetworkService networkService) {
		fireEventStartNetwork(networkService);
	}

	public void queueInternalService(INetworkService networkService) {
		fireEventStartInternalNetwork(networkService);
	}

	public void internalServiceFailed(INetworkService networkService) {
		fireEventInternalNetworkFailed(networkService);
	}

	public void fileDownloadFailed(INetworkService networkService) {
		fireEventInternalNetworkFailed(networkService);
	}

	public void fileDownloadSucceeded(INetworkService networkService) {
		fireEventInternalNetworkSucceed(networkService);
	}

	public void networkFailed(INetworkService networkService) {
		fireEventNetworkFailed(networkService);
	}

	/**
	 * The worker's network reply has arrived; the worker is then run to process it.
	 */
	public void networkSucceed(ISyncWorkerService workerService) {
		fireEventNetworkSucceed(workerService);
	}

	public void responseReceived(ISyncWorkerService workerService) {
		fireEventNetworkSucceed(workerService);
	}

	public void executeWorker(ISyncWorkerService workerService) {
		fireEventStartWorker(workerService);
	}

	public void executeWorker(INetworkService networkService) {
		// Java picks the ISyncWorkerService overload when the argument's static type is the worker
		// interface. This overload checks the runtime type instead, so a worker passed as
		// INetworkService still starts as a worker, and any other service starts as a network hit.
		if (networkService instanceof ISyncWorkerService) {
			fireEventStartWorker((ISyncWorkerService) networkService);
		} else {
			fireEventStartNetwork(networkService);
		}
	}

	public void workerSucceed(ISyncWorkerService workerService) {
		fireEventWorkerSucceed(workerService);
	}

	public void processingSucceeded(ISyncWorkerService workerService) {
		fireEventWorkerSucceed(workerService);
	}

	public void workerFailed(ISyncWorkerService workerService) {
		fireEventWorkerFailed(workerService);
	}

	public void processingFailed(ISyncWorkerService workerService) {
		fireEventWorkerFailed(workerService);
	}

	public void addSubscriber(ISyncWorkerSubscriber subscriber) {
		addWorkerSubscriber(subscriber);
	}

	public void removeSubscriber(ISyncWorkerSubscriber subscriber) {
		removeWorkerSubscriber(subscriber);
	}

	public void subscribe(ISyncWorkerSubscriber subscriber) {
		addWorkerSubscriber(subscriber);
	}

	public void unsubscribe(ISyncWorkerSubscriber subscriber) {
		removeWorkerSubscriber(subscriber);
	}

	public void subscribeWorker(ISyncWorkerSubscriber subscriber) {
		addWorkerSubscriber(subscriber);
	}

	public void unsubscribeWorker(ISyncWorkerSubscriber subscriber) {
		removeWorkerSubscriber(subscriber);
	}

	public void addSyncWorkerSubscriber(ISyncWorkerSubscriber subscriber) {
		addWorkerSubscriber(subscriber);
	}

	public void registerWorkerSubscriber(ISyncWorkerSubscriber subscriber) {
		addWorkerSubscriber(subscriber);
	}

	public void unregisterWorkerSubscriber(ISyncWorkerSubscriber subscriber) {
		removeWorkerSubscriber(subscriber);
	}

	/**
	 * Worker events update the number of attempts shown.
	 */
	public void setAttemptStatusListener(ISyncWorkerSubscriber subscriber) {
		addWorkerSubscriber(subscriber);
	}

	public void registerSubscriber(ISyncWorkerSubscriber subscriber) {
		addWorkerSubscriber(subscriber);
	}

	public void unregisterSubscriber(ISyncWorkerSubscriber subscriber) {
		removeWorkerSubscriber(subscriber);
	}

	public void registerSubscriber(ISyncInternalNetworkSubscriber subscriber) {
		// registerSubscriber and unregisterSubscriber are overloaded on the subscriber's static
		// type: the worker overload uses the class-name-checked worker list, this one the
		// equals-checked internal list.
		addInternalNetworkSubscriber(subscriber);
	}

	public void unregisterSubscriber(ISyncInternalNetworkSubscriber subscriber) {
		removeInternalNetworkSubscriber(subscriber);
	}

	public void subscribeSync(ISyncSubscriber subscriber) {
		addSyncSubscriber(subscriber);
	}

	public void unsubscribeSync(ISyncSubscriber subscriber) {
		removeSyncSubscriber(subscriber);
	}

	public void registerSyncSubscriber(ISyncSubscriber subscriber) {
		addSyncSubscriber(subscriber);
	}

	public void unregisterSyncSubscriber(ISyncSubscriber subscriber) {
		removeSyncSubscriber(subscriber);
	}

	/**
	 * Sync events update the sync status shown.
	 */
	public void setSyncStatusListener(ISyncSubscriber subscriber) {
		addSyncSubscriber(subscriber);
	}

	public void registerResponseIdListener(ISyncNotifyResponseIDService subscriber) {
		addResponseIDService(subscriber);
	}

	public void registerResponseIdService(ISyncNotifyResponseIDService subscriber) {
		addResponseIDService(subscriber);
	}
}
