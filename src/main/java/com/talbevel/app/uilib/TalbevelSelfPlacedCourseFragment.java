package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The free self-paced course picked in the catalogue before login, opened after login with its
 * COURSE_ID and COURSE_NAME (From_login "COURSE_LIST_PAYMENT"): shows the course by name.
 */
public class TalbevelSelfPlacedCourseFragment extends TalbevelModuleSearchImplActivity {

	public static TalbevelSelfPlacedCourseFragment newInstance(String fragmentname, Bundle bundle) {
		return withArguments(new TalbevelSelfPlacedCourseFragment(), fragmentname, bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle parameters = getArguments() == null ? null : getArguments().getBundle("parameters");
		TextView name = new TextView(context);
		name.setText(parameters == null ? "" : parameters.getString("COURSE_NAME", ""));
		name.setPadding(24, 24, 24, 24);
		return name;
	}

	@Override
	public void onResume() {
		super.onResume();
		currentClassName = TalbevelSelfPlacedCourseFragment.class.getName();
	}
}
