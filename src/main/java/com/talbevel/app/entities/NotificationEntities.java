/*
 * Plain getters and setters hold the entry's values; only setUserId converts its argument, and
 * compareTo with timeOf define the sort order used on the cached list.
 */
package com.talbevel.app.entities;

import java.io.Serializable;

/**
 * One entry of the notification list cache (the serialized list in content/talbeVelCache). It
 * carries the same values as an activity_wall row. Entries order newest first, by
 * modified_time, so the cached list can be sorted for display.
 */
public class NotificationEntities implements Serializable, Comparable<NotificationEntities> {

	/**
	 * Fixed so entries written to the serialized cache can be read back after rebuilds, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String entityId;
	private String activityType;
	private String activityValue;
	private String userId;
	private String modifiedTime;
	private String hideActivity;
	private String activityClassName;
	private int syncId;
	private int showAsNotification;
	private String eventName;

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getActivityValue() {
		return activityValue;
	}

	public void setActivityValue(String activityValue) {
		this.activityValue = activityValue;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Accepts any object, e.g. an Integer 42 becomes "42"; null stays null rather than becoming
	 * the text "null".
	 */
	public void setUserId(Object userId) {
		this.userId = userId == null ? null : String.valueOf(userId);
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public String getHideActivity() {
		return hideActivity;
	}

	public void setHideActivity(String hideActivity) {
		this.hideActivity = hideActivity;
	}

	public String getActivityClassName() {
		return activityClassName;
	}

	public void setActivityClassName(String activityClassName) {
		this.activityClassName = activityClassName;
	}

	public int getSyncId() {
		return syncId;
	}

	public void setSyncId(int syncId) {
		this.syncId = syncId;
	}

	public int getShowAsNotification() {
		return showAsNotification;
	}

	public void setShowAsNotification(int showAsNotification) {
		this.showAsNotification = showAsNotification;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	/**
	 * Parses through double so decimal and exponent forms work: "1500.9" gives 1500 and "1.5e3"
	 * gives 1500; null or unparsable text gives 0, which sorts such entries after every entry with
	 * a later time.
	 */
	private static long timeOf(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return (long) Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Newer modified_time first. */
	@Override
	public int compareTo(NotificationEntities other) {
		// Arguments are swapped for descending order: an entry at 200 compared with one at 100
		// gives compare(100, 200), a negative result, so the 200 entry comes first.
		return Long.compare(timeOf(other.modifiedTime), timeOf(modifiedTime));
	}
}
