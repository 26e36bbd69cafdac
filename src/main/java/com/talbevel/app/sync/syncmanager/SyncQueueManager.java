/*
 * Turns start events into executor submissions. As a subscriber to all four event kinds, it sends
 * network and internal-network starts to the UI executor or the network executor, chosen by the
 * service's isUIThread flag, and worker starts to the worker executor. Every other callback has an
 * empty body, so those events reach it without effect.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;

import app.executor.NetworkExecutor;
import app.executor.UiExecutor;
import app.executor.WorkerExecutor;

public class SyncQueueManager  implements ISyncSubscriber, ISyncNetworkSubscriber, ISyncWorkerSubscriber, ISyncInternalNetworkSubscriber{
	
	/**
	 * Created on the first getInstance call; nothing here clears it.
	 */
	private static SyncQueueManager instance = null;
	
	private SyncQueueManager() {
		setup();
	}

	private void dispatchNetworkHit( INetworkService service ) {

		routeNetworkService(service);

	}

	private void dispatchWorkerHit(ISyncWorkerService service,boolean fromWorker) {

		routeWorkerService(service,fromWorker);
	}

	private void routeNetworkService( INetworkService  service) {
			
			// Either executor receives the service plus its isPrior and isUIThread flags. If the
			// chosen executor's getInstance returns null, the service is dropped and no event is
			// fired.
			if(service.isUIThread()){
				UiExecutor executor = UiExecutor.getInstance();
				if(executor != null){
					executor.execute(service,service.isPrior(),service.isUIThread());
				}
			}
			else{
				NetworkExecutor executor = NetworkExecutor.getInstance();
				if(executor != null){
					executor.execute(service,service.isPrior(),service.isUIThread());
				}
			}
	}

	private void routeWorkerService(ISyncWorkerService workerService,boolean fromWorket) {

		// Same null handling as network routing: with no worker executor the worker is not run and
		// no failure is reported.
		WorkerExecutor executor = WorkerExecutor.getInstance();
		if(executor != null){
			executor.execute(workerService,fromWorket);
		}
	}

	public void setup() {
	}

	public static SyncQueueManager getInstance() {
	
		if(instance== null){
			instance = new SyncQueueManager();
		}
		return instance;
	}
	
	@Override
	public void startWorker(ISyncWorkerService workerServiec,boolean fromWorker) {

		dispatchWorkerHit(workerServiec,fromWorker);
	}

	@Override
	public void workerFailed(ISyncWorkerService workerServiec) {

	}

	@Override
	public void workerSucceed(ISyncWorkerService workerService) {
	}	

	@Override
	public void setSyncHighScheduleTime(Context context) {
		
	}

	@Override
	public void internalNetworkFailed(INetworkService service) {
		
	}
	@Override
	public void networkFailed(INetworkService service) {
		
	}

	@Override
	public void networkSucceed(ISyncWorkerService workerService) {
	}

	@Override
	public void startNetworkHit( INetworkService service) {

		dispatchNetworkHit( service);
	}

	@Override
	public void startInternalNetworkHit(INetworkService service) {
		// Internal hits share the network path, so an internal service with isUIThread set also
		// runs on the UI executor.
		dispatchNetworkHit(service);
	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) {
			
	}

	@Override
	public void updateFileProgress(INetworkService service, boolean flag) {
		
	}

	@Override
	public void syncStarted(boolean fromHigh, Context context) {
		
	}

	@Override
	public void syncSucceed(boolean from, Context context, String msg) {
	}
	@Override
	public void syncInteruppted(boolean from, Context context, String msg) {

	}

	@Override
	public void setSyncScheduleTime(long scheduleTime) {
		

	}
}
