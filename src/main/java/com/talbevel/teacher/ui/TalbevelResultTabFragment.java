/*
 * Fetches the user's result detail from the server and renders each row as a line of text.
 * onCreateView builds a scroll view with a status line and an empty list, then calls
 * requestResults. requestResults either shows the no-records text when offline, or subscribes to
 * the sync bus and fires GetStudentResultDetailSyncService. Success and failure both go to
 * showResults, which parses the reply on the main thread and fills the list. The subscription is
 * removed in onDestroyView.
 */
package com.talbevel.teacher.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.GetStudentResultDetailSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Results of the user (drawer items 33 and 64): asks the server for the result detail through
 * GetStudentResultDetailSyncService and lists each graded activity with its grade.
 */
public class TalbevelResultTabFragment extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {

	TextView statusText;
	LinearLayout resultLayout;
	/**
	 * Bound to the main looper, so showResults touches the views on the UI thread whichever thread
	 * delivers the worker callback.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static TalbevelResultTabFragment newInstance(String fragmentname, Bundle bundle) {
		TalbevelResultTabFragment fragment = new TalbevelResultTabFragment();
		Bundle args = new Bundle();
		args.putString("fragmentname", fragmentname);
		args.putBundle("parameters", bundle);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		LinearLayout page = new LinearLayout(getActivity());
		page.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(page);
		statusText = new TextView(getActivity());
		statusText.setText(R.string.PROGRESS_MSG);
		page.addView(statusText);
		resultLayout = new LinearLayout(getActivity());
		resultLayout.setOrientation(LinearLayout.VERTICAL);
		page.addView(resultLayout);
		// This runs after statusText exists, because requestResults may write to it at once.
		requestResults();
		return scroll;
	}

	private void requestResults() {
		// When offline, nothing subscribes and no request is made; only the no-records text is
		// shown.
		if (!ApplicationUtil.checkInternetConn(getActivity())) {
			statusText.setText(R.string.NO_RECORDS);
			return;
		}
		// The subscription comes before firing, so a fast reply is not missed.
		SyncEventManager.getInstance().addWorkerSubscriber(this);
		INetworkService service = SyncManager.getInstance().createService(GetStudentResultDetailSyncService.class);
		if (service != null) {
			service.setContext(getActivity());
			service.setInput();
		}
		SyncEventManager.getInstance().fireEventStartNetwork(service);
	}

	@Override
	public void onDestroyView() {
		// Paired with the subscription in requestResults; removing it here stops callbacks after
		// the views are gone.
		SyncEventManager.getInstance().removeWorkerSubscriber(this);
		super.onDestroyView();
	}

	@Override
	public void startWorker(ISyncWorkerService service, boolean isUI) {
	}

	@Override
	public void workerFailed(ISyncWorkerService service) {
		if (service instanceof GetStudentResultDetailSyncService) {
			// A failed request is shown the same way as an empty reply, with the no-records text.
			showResults(null);
		}
	}

	@Override
	public void workerSucceed(ISyncWorkerService service) {
		if (service instanceof GetStudentResultDetailSyncService) {
			Object response = service.getWorkerReponse();
			showResults(response != null ? response.toString() : null);
		}
	}

	private void showResults(final String response) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A reply that arrives after the fragment is detached is dropped.
				if (!isAdded()) {
					return;
				}
				// The list is cleared first, so a second delivery replaces the rows instead of
				// adding to them.
				resultLayout.removeAllViews();
				JSONArray data = null;
				try {
					if (response != null) {
						// The reply must be a JSON object with a "data" array. Anything else is
						// logged and ends as no records.
						data = new JSONObject(response).optJSONArray("data");
					}
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
				if (data == null || data.length() == 0) {
					statusText.setText(R.string.NO_RECORDS);
					return;
				}
				// The progress text is cleared once there is at least one row.
				statusText.setText("");
				for (int i = 0; i < data.length(); i++) {
					JSONObject row = data.optJSONObject(i);
					if (row == null) {
						continue;
					}
					// The label falls back from itemname to name to assignmentid, and to "" when
					// all are missing.
					String name = row.optString("itemname", row.optString("name", row.optString("assignmentid")));
					TextView view = new TextView(getActivity());
					// Feedback is added only when it is non-empty. For example, {"name":"Quiz
					// 1","grade":"8"} gives "Quiz 1: 8", and with feedback "Good" it gives "Quiz
					// 1: 8 - Good".
					view.setText(name + ": " + row.optString("grade") + (row.optString("str_feedback").isEmpty() ? "" : " - " + row.optString("str_feedback")));
					resultLayout.addView(view);
				}
			}
		});
	}
}
