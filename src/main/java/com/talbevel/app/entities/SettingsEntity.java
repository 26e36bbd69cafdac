package com.talbevel.app.entities;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Runs the SQL statements that come with an APK update (read from its query file) on the app
 * database.
 */
public class SettingsEntity {

	public SettingsEntity() {
	}

	/**
	 * A SELECT/PRAGMA statement returns its rows; any other statement is executed and returns
	 * an empty list. Errors are thrown to the caller.
	 */
	public ArrayList<ArrayList<String>> executeApkQueries(String query) {
		DBAdapter adapter = DBAdapter.getInstance(ApplicationUtil.getApplicatioContext());
		String statement = query == null ? "" : query.trim().toLowerCase();
		if (statement.startsWith("select") || statement.startsWith("pragma") || statement.startsWith("with")) {
			return adapter.getListFromQuery(query);
		}
		adapter.executeSql(query);
		return new ArrayList<ArrayList<String>>();
	}

	/** Executes one update statement; a failing statement throws to the caller. */
	public void executeApkUpdateQueries(String query) {
		DBAdapter.getInstance(ApplicationUtil.getApplicatioContext()).executeSql(query);
	}
}
