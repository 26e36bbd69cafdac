package com.talbevel.app.uilib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talbevel.app.bean.OrganisationListDto;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.OrganisationListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;

import java.util.ArrayList;

/**
 * Drawer item 38: the organisational course catalogue, one line per organisation the organisation
 * list sync returns.
 */
public class TalbevelOrganizationListFragment extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {

	private Context context;
	private ListView list;
	private final ArrayList<Object> courses = new ArrayList<Object>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static TalbevelOrganizationListFragment newInstance(String fragmentname, Bundle bundle) {
		TalbevelOrganizationListFragment fragment = new TalbevelOrganizationListFragment();
		Bundle args = new Bundle();
		args.putString("fragmentname", fragmentname);
		args.putBundle("parameters", bundle);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		list = new ListView(context);
		list.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, courses));
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		INetworkService service = SyncManager.getInstance().createService(OrganisationListSyncService.class);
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
		if (!(service instanceof OrganisationListSyncService)
				|| !(((OrganisationListSyncService) service).getServiceResponse() instanceof OrganisationListDto)) {
			return;
		}
		final OrganisationListDto dto = (OrganisationListDto) ((OrganisationListSyncService) service).getServiceResponse();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				courses.clear();
				courses.addAll(dto.getData());
				((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		currentClassName = TalbevelOrganizationListFragment.class.getName();
	}

	@Override
	public void onDestroyView() {
		SyncEventManager.getInstance().removeWorkerSubscriber(this);
		super.onDestroyView();
	}
}
