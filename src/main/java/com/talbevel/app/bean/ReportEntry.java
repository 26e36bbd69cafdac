package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One module's locking condition in a ReportList page: the module's server id, whether the user
 * may open it ("true"/"false") and the message shown while it is locked.
 */
public class ReportEntry implements Serializable {
	@SerializedName("id")
	private String id;

	@SerializedName("isaccess")
	private String isAccess;

	@SerializedName("message")
	private String message;
}
