/*
 * Shows one worker's parsed reply as a plain text list. When the view is built it subscribes to
 * sync events, then creates, sets up and starts the worker named by workerClass. Each later
 * success of that worker replaces the rows on the main thread. Subclasses choose the worker and
 * turn its reply into rows.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A catalogue screen: starts one worker and lists the lines of its parsed reply, one per row.
 */
abstract class TalbevelWorkerListFragment extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {

	private Context context;
	private ListView list;
	/**
	 * Backing list handed to the adapter; it is changed only inside the runnable posted to
	 * mainHandler.
	 */
	private final ArrayList<Object> lines = new ArrayList<Object>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** The worker whose reply this screen lists. */
	protected abstract Class<? extends INetworkService> workerClass();

	/** The lines of the worker's parsed reply, or null when the reply is not the one it parses. */
	protected abstract List<?> linesOf(Object reply);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
		list = new ListView(context);
		// The adapter is given lines itself, so refilling that list and calling
		// notifyDataSetChanged is enough to redraw the rows.
		list.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, lines));
		// Subscribing before the start event is fired means a quick success is not missed.
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		INetworkService service = SyncManager.getInstance().createService(workerClass());
		// A null service skips setup, but the start event below is still fired with it.
		if (service != null) {
			service.setContext(context);
			service.setInput();
		}
		SyncEventManager.getInstance().fireEventStartNetwork(service);
		return list;
	}

	@Override
	public void startWorker(ISyncWorkerService service, boolean isUI) {
	}

	@Override
	public void workerFailed(ISyncWorkerService service) {
	}

	@Override
	public void workerSucceed(final ISyncWorkerService service) {
		// Success events for other workers are ignored. This check also makes the cast below hold,
		// since workerClass extends INetworkService.
		if (!workerClass().isInstance(service)) {
			return;
		}
		final List<?> reply = linesOf(((INetworkService) service).getServiceResponse());
		// A reply that linesOf does not parse leaves the current rows as they are.
		if (reply == null) {
			return;
		}
		// Rows are replaced on the main thread, where the adapter reads lines.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				lines.clear();
				lines.addAll(reply);
				((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records the concrete subclass name in the inherited currentClassName on each resume.
		currentClassName = getClass().getName();
	}

	@Override
	public void onDestroyView() {
		// Unsubscribes as the view goes away, so later success events no longer reach the list
		// built in onCreateView.
		SyncEventManager.getInstance().removeWorkerSubscriber(this);
		super.onDestroyView();
	}
}
