/*
 * Lists the not graded submissions of one assignment. onCreateView reads assignmentId and topicId
 * from the arguments and calls loadSubmittedList. That method fetches the grade detail on a worker
 * thread and posts the list to showList on the main thread. showList shows either a no-records
 * message or a SubmittedAdapter. Each adapter row, when tapped, opens
 * TalbevelSubmitAssignmentDetailActivity with the bundle keys that activity's onCreate reads.
 * listSubmitted is only replaced on the main thread, where the adapter reads it.
 */
package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.AssignmentGradeDetail;
import com.talbevel.app.bean.CourseEntry;
import com.talbevel.app.entities.AssignmentEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * First tab of TalbevelGradeSubmittedMainActionBar: the students whose submissions of an
 * assignment are not graded yet. A row opens the submission to grade it.
 */
public class TalbevelSubmittedStudentListFragment extends Fragment {

	public TalbevelGradeSubmittedMainActionBar tabBarScreen;
	private Context context;
	private ListView listView;
	private CustomAnimatedTextView liststatustxt;
	/**
	 * Starts empty and is replaced whole by each load.
	 */
	private ArrayList<CourseEntry> listSubmitted = new ArrayList<CourseEntry>();
	private String assignmentId, topicId;

	public TalbevelSubmittedStudentListFragment() {
	}

	/**
	 * The framework recreates fragments through the empty constructor, so tabBarScreen is null
	 * after such a recreation.
	 */
	@SuppressLint("ValidFragment")
	public TalbevelSubmittedStudentListFragment(TalbevelGradeSubmittedMainActionBar tabBarScreen) {
		this.tabBarScreen = tabBarScreen;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.talbevel_graded_submitted_list, container, false);
		// Kept for the worker thread and the adapter, which build entities and inflate rows with
		// it.
		context = getActivity();
		listView = (ListView) view.findViewById(R.id.listStudent);
		liststatustxt = (CustomAnimatedTextView) view.findViewById(R.id.liststatus);
		// Without arguments, both ids stay null and are passed on as null.
		if (getArguments() != null) {
			assignmentId = getArguments().getString("assignmentId");
			topicId = getArguments().getString("topicId");
		}
		loadSubmittedList();
		return view;
	}

	/** Reads the not graded submissions off the main thread and shows them on it. */
	private void loadSubmittedList() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Only the not graded list of the detail is used here.
					AssignmentGradeDetail detail = new AssignmentEntity(topicId, assignmentId, context).getAssignmentGradeDetail(assignmentId);
					final ArrayList<CourseEntry> list = new ArrayList<CourseEntry>();
					// A null detail or list gives an empty list, which showList shows as
					// NO_RECORDS.
					if (detail != null && detail.getNotGradedList() != null) {
						list.addAll(detail.getNotGradedList());
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Assigned on the main thread, so the adapter never sees the list
							// change while it draws.
							listSubmitted = list;
							showList();
						}
					});
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
			}
		}).start();
	}

	private void showList() {
		// The post can arrive after the fragment is detached or its view is gone.
		if (!isAdded() || listView == null) {
			return;
		}
		if (listSubmitted.isEmpty()) {
			// INVISIBLE keeps the list's space in the layout, while GONE removes the message's
			// space when rows exist.
			listView.setVisibility(View.INVISIBLE);
			liststatustxt.setVisibility(View.VISIBLE);
			liststatustxt.setText(getString(R.string.NO_RECORDS));
		} else {
			listView.setVisibility(View.VISIBLE);
			liststatustxt.setVisibility(View.GONE);
			// A new adapter is made per load; it reads listSubmitted directly.
			listView.setAdapter(new SubmittedAdapter());
		}
	}

	private class SubmittedAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listSubmitted.size();
		}

		@Override
		public Object getItem(int position) {
			return listSubmitted.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every view below is set again for each position.
			View vi = convertView != null ? convertView
					: LayoutInflater.from(context).inflate(R.layout.talbevel_graded_submitted_list_row, parent, false);
			final CourseEntry entry = listSubmitted.get(position);
			// first and last name are kept in the start and end time slots of the entry
			final String name = entry.getStartTime() + "  " + entry.getEndTime();
			((CustomAnimatedTextView) vi.findViewById(R.id.txtStudentName)).setText(name);
			// The entry's id is passed as the time to getLastAccessTextForAgo, and element 1 of
			// its result is shown.
			if (entry.getId() != null) {
				((CustomAnimatedTextView) vi.findViewById(R.id.txtSubmittedTime)).setText(ApplicationUtil.getLastAccessTextForAgo(entry.getId(), context).get(1));
			}
			((CustomAnimatedTextView) vi.findViewById(R.id.textbadgequiz)).setText(getString(R.string.assign_submitted));
			vi.findViewById(R.id.mainListRow).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The keys match those read in
					// TalbevelSubmitAssignmentDetailActivity.onCreate. The submit id comes from
					// the entry's location, the student id from its code, and the module type from
					// its teacher field.
					Bundle bundle = new Bundle();
					bundle.putString("submitId", entry.getLocation());
					bundle.putString("submitById", entry.getCode());
					bundle.putString("assignmentId", assignmentId);
					bundle.putString("moduleType", entry.getTeacher());
					bundle.putString("topicId", topicId);
					bundle.putString("send_to", name);
					ApplicationUtil.openClass(TalbevelSubmitAssignmentDetailActivity.newInstance(
							TalbevelSubmitAssignmentDetailActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
				}
			});
			return vi;
		}
	}
}
