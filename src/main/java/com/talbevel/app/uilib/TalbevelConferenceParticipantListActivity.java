/*
 * Lists conference participants from the local participant table. loadParticipants runs one
 * grouped, name-sorted query and drops the current user. It turns each row into a "name"/"detail"
 * map stored in the participants field. onCreateView calls it and binds that same list to a
 * two-line SimpleAdapter, or returns a lone text view when it is empty.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conference build, drawer item 8: everyone taking part in the user's conferences, as stored by
 * the participant sync (one line per person: name, then designation and organisation).
 */
public class TalbevelConferenceParticipantListActivity extends TalbevelModuleSearchImplActivity {

	/**
	 * Shared between loadParticipants and the adapter, and cleared at the start of each load so a
	 * recreated view does not show duplicates.
	 */
	private final List<Map<String, String>> participants = new ArrayList<Map<String, String>>();

	public static TalbevelConferenceParticipantListActivity newInstance(String fragmentname, Bundle bundle) {
		return withArguments(new TalbevelConferenceParticipantListActivity(), fragmentname, bundle);
	}

	/** Distinct participants other than the user, by name. */
	public List<Map<String, String>> loadParticipants() {
		participants.clear();
		ArrayList<ArrayList<String>> rows = ApplicationUtil.getInstance().selectListFromQuery(
				"SELECT participant_server_id, first_name, last_name, designation, organizer_name FROM participant"
						+ " GROUP BY participant_server_id ORDER BY first_name COLLATE NOCASE", context);
		for (ArrayList<String> row : rows) {
			// The server id is compared as text against the user id converted with String.valueOf.
			// A null id never matches, so such a row is kept.
			if (row.get(0) != null && row.get(0).equals(String.valueOf(ApplicationUtil.userId))) continue;
			Map<String, String> item = new HashMap<String, String>();
			// Null parts become empty before trimming. For example, first name "Ann" with a null
			// last name gives "Ann " and then "Ann".
			item.put("name", ((row.get(1) == null ? "" : row.get(1)) + " " + (row.get(2) == null ? "" : row.get(2))).trim());
			String detail = row.get(3) == null ? "" : row.get(3);
			// An organiser is appended after a comma only when a designation exists. "Lecturer"
			// plus organiser "Dept" gives "Lecturer, Dept"; an empty designation gives "Dept"
			// alone.
			if (row.get(4) != null && !row.get(4).equals("")) detail = detail.equals("") ? row.get(4) : detail + ", " + row.get(4);
			item.put("detail", detail);
			participants.add(item);
		}
		return participants;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		loadParticipants();
		if (participants.isEmpty()) {
			TextView empty = new TextView(context);
			empty.setText(R.string.NO_RECORDS_Participant);
			empty.setPadding(24, 24, 24, 24);
			return empty;
		}
		ListView list = new ListView(context);
		// The map keys "name" and "detail" feed text1 and text2 of the built-in two-line row.
		list.setAdapter(new SimpleAdapter(context, participants, android.R.layout.simple_list_item_2,
				new String[]{"name", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		currentClassName = TalbevelConferenceParticipantListActivity.class.getName();
	}
}
