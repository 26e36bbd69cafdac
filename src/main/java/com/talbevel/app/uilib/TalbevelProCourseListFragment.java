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

import com.talbevel.app.bean.ProCourseListDto;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ProfessionalCourseSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;

import java.util.ArrayList;

/**
 * Drawer item 37: the professional course catalogue, one line per course the professional course
 * sync returns (all categories).
 */
public class TalbevelProCourseListFragment extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {

	private Context context;
	private ListView list;
	private final ArrayList<String> courses = new ArrayList<String>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static TalbevelProCourseListFragment newInstance(String fragmentname, Bundle bundle) {
		TalbevelProCourseListFragment fragment = new TalbevelProCourseListFragment();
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
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, courses));
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		INetworkService service = SyncManager.getInstance().createService(ProfessionalCourseSyncService.class);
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
		if (!(service instanceof ProfessionalCourseSyncService)
				|| !(((ProfessionalCourseSyncService) service).getServiceResponse() instanceof ProCourseListDto)) {
			return;
		}
		final ProCourseListDto dto = (ProCourseListDto) ((ProfessionalCourseSyncService) service).getServiceResponse();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				courses.clear();
				courses.addAll(dto.getCourses());
				((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		currentClassName = TalbevelProCourseListFragment.class.getName();
	}

	@Override
	public void onDestroyView() {
		SyncEventManager.getInstance().removeWorkerSubscriber(this);
		super.onDestroyView();
	}
}
