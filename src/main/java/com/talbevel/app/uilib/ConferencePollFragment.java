/*
 * Shows one conference poll from the local tables and records the user's vote. onCreate reads the
 * poll's server id from the nested "parameters" bundle. onCreateView reads the poll row, its
 * choices and any earlier submission, all keyed by that id, and builds a radio group with one
 * button per choice. The poll row's event id and the radio group are kept in fields for
 * submitVote, which the submit button calls. When no poll row exists, neither field is set, so
 * submitVote shows its alert and returns false.
 */
package com.talbevel.app.uilib;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbevel.app.bean.ConferencePollDTO;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.ConferencePollSubmissionSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * A conference poll opened from its activity-wall entry (PollActivity, "EVENT_ID" = the poll's
 * server id): name, description and options as stored by ConferencePollSyncService, with the
 * user's earlier choice marked. Voting stores the choice in conference_poll_submissions (not yet
 * sent) and sends it with ConferencePollSubmissionSyncService when online. A closed poll only
 * shows the options.
 */
public class ConferencePollFragment extends TalbevelModuleSearchImplActivity {

	/**
	 * Server id of the poll, taken from "EVENT_ID". Every query on poll_server_id uses it; if it
	 * is null, String.valueOf turns it into "null", which matches no row.
	 */
	private String pollId;
	/**
	 * The poll row's poll_event_id, set only once that row is found, and copied into the
	 * submission.
	 */
	private String eventId;
	/**
	 * Built in onCreateView; each button's tag holds its choice_id, which submitVote reads back.
	 */
	private RadioGroup options;

	public static ConferencePollFragment newInstance(String fragmentname, Bundle bundle) {
		return withArguments(new ConferencePollFragment(), fragmentname, bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller's extras sit in a bundle nested under "parameters", not directly in the
		// arguments.
		Bundle bundle = getArguments() != null ? getArguments().getBundle("parameters") : null;
		if (bundle != null) {
			pollId = bundle.getString("EVENT_ID");
		}
	}

	/**
	 * Column i of a row, or "" when the row is too short or the value is null, so Html.fromHtml
	 * and equals never see null.
	 */
	private static String text(ArrayList<String> row, int i) {
		return row.size() > i && row.get(i) != null ? row.get(i) : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// 12 dp in pixels; at density 2.0 this gives 24 px on every side.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		scroll.addView(root);

		// sqlEscapeString quotes the id, so the where clause compares poll_server_id with a string
		// literal. Columns 0 to 3 are read below in this order.
		ArrayList<ArrayList<String>> poll = ApplicationUtil.getInstance().uploadListFromDB("conference_poll",
				new String[]{"poll_event_id", "poll_name", "poll_description", "poll_closetime"},
				"poll_server_id=" + android.database.DatabaseUtils.sqlEscapeString(String.valueOf(pollId)), context);
		// With no poll row the screen stops here, leaving eventId and options null.
		if (poll.isEmpty()) {
			TextView empty = new TextView(context);
			empty.setText(R.string.NO_RECORDS);
			root.addView(empty);
			return scroll;
		}
		eventId = text(poll.get(0), 0);
		TextView name = new TextView(context);
		name.setTextSize(20);
		name.setText(Html.fromHtml(text(poll.get(0), 1)));
		root.addView(name);
		TextView description = new TextView(context);
		description.setText(Html.fromHtml(text(poll.get(0), 2)));
		root.addView(description);

		String chosen = ApplicationUtil.getInstance().getColumnFormTable(context, "conference_poll_submissions",
				new String[]{"choice_id"}, "poll_server_id=" + android.database.DatabaseUtils.sqlEscapeString(String.valueOf(pollId)));
		options = new RadioGroup(context);
		for (ArrayList<String> choice : ApplicationUtil.getInstance().uploadListFromDB("conference_poll_choices",
				new String[]{"choice_id", "choice_name"},
				"poll_server_id=" + android.database.DatabaseUtils.sqlEscapeString(String.valueOf(pollId)), context)) {
			RadioButton option = new RadioButton(context);
			option.setText(Html.fromHtml(text(choice, 1)));
			option.setTag(text(choice, 0));
			options.addView(option);
			// The RadioGroup gives each button a view id when it is added, which is what lets
			// getCheckedRadioButtonId find it in submitVote. The earlier choice is pre-checked by
			// matching choice ids.
			option.setChecked(text(choice, 0).equals(chosen));
		}
		root.addView(options);

		boolean closed = false;
		try {
			// poll_closetime is compared with the current Unix time; close 1000 with now 2000
			// counts as closed. A value of 0, an empty string or any unparsable text leaves the
			// poll open.
			long close = Long.parseLong(text(poll.get(0), 3).trim());
			closed = close > 0 && close < ApplicationUtil.getCurrentUnixTime();
		} catch (NumberFormatException e) {
			closed = false;
		}
		if (closed) {
			TextView closedText = new TextView(context);
			closedText.setText(R.string.surveyClosed);
			root.addView(closedText);
			// A closed poll keeps the earlier choice visible but does not let it change, and no
			// submit button is added.
			for (int i = 0; i < options.getChildCount(); i++) options.getChildAt(i).setEnabled(false);
		} else {
			Button submit = new Button(context);
			submit.setText(R.string.submit_button);
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					submitVote();
				}
			});
			root.addView(submit);
		}
		return scroll;
	}

	/** Stores and sends the chosen option; false (with a message) when none is chosen. */
	public boolean submitVote() {
		// The checked id is -1 when nothing is chosen, and findViewById then returns null.
		RadioButton checked = options == null ? null : (RadioButton) options.findViewById(options.getCheckedRadioButtonId());
		if (checked == null) {
			ApplicationUtil.showAlertPopUpRestrict(context, getString(R.string.error_no_answer_is_for_single_answer_type));
			return false;
		}
		// The DTO carries the event id in pollStatus, the choice id in pollOwner and the choice
		// text in pollUrl, which is how the submission service receives them.
		ConferencePollDTO vote = new ConferencePollDTO();
		vote.setPollStatus(eventId);
		vote.setPollId(pollId);
		vote.setPollOwner(checked.getTag().toString());
		vote.setPollUrl(checked.getText().toString());
		vote.setPollType("0");
		ContentValues values = new ContentValues();
		values.put("poll_event_id", eventId);
		values.put("choice_id", vote.getPollOwner());
		values.put("choice_name", vote.getPollUrl());
		values.put("user_id", ApplicationUtil.userId);
		// "0" marks the submission as not yet sent.
		values.put("sync_status", "0");
		// One submission row per poll: the update replaces an earlier vote. poll_server_id is
		// added only for the insert, because an update finds the row by it.
		if (ApplicationUtil.getInstance().updateDataInDB("conference_poll_submissions", values, context,
				"poll_server_id=?", new String[]{pollId}) == 0) {
			values.put("poll_server_id", pollId);
			ApplicationUtil.getInstance().saveCourseInDB("conference_poll_submissions", null, values, context);
		}
		// Offline, the vote stays stored with sync_status "0" and is not sent from here.
		if (ApplicationUtil.checkInternetConn(context)) {
			INetworkService service = SyncManager.getInstance().createService(ConferencePollSubmissionSyncService.class);
			if (service != null) {
				service.setEntityDTO(vote);
				service.setContext(context);
				service.setInput();
				SyncEventManager.getInstance().fireEventStartNetwork(service);
			}
		}
		// The toast appears whether or not the vote was sent.
		Toast.makeText(context, R.string.txtActivityPollSubmit, Toast.LENGTH_SHORT).show();
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records this screen in the inherited currentClassName field each time it comes to the
		// front.
		currentClassName = ConferencePollFragment.class.getName();
	}
}
