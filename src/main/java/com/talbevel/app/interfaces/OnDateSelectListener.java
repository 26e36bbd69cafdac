package com.talbevel.app.interfaces;

import java.util.Calendar;

/**
 * Gets the date or time picked in TalbevelDateTimePicker, formatted, with the label of the field
 * it is for.
 */
public interface OnDateSelectListener {

	void onDateSet(String date, String labelName);

	void onDateSet(String date, String labelName, Calendar calendar);

	void onTimeSet(String time, String labelName);

	void onTimeSet(String time, String labelName, long timeStamp);
}
