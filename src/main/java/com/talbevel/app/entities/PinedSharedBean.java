/*
 * Serializable value holder for one pinned message; every field is a String stored and returned
 * unchanged, with no parsing of the timestamp or type.
 */
package com.talbevel.app.entities;

import java.io.Serializable;

/**
 * One pinned message of a chat, forum or notes discussion (a pined_message row): the pinned
 * message's server id, its text, who pinned it, when, and its type.
 */
public class PinedSharedBean implements Serializable {

	/**
	 * Fixed so serialized instances stay readable across rebuilds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Ids are kept as text exactly as set; nothing here checks that any field is filled before
	 * use.
	 */
	private String pinedMessageServerId;
	private String pinedFullMessage;
	private String pinedByMessageServerId;
	private String pinedMessageTimeStamp;
	private String pinedMessageType;

	public String getPinedMessageServerId() {
		return pinedMessageServerId;
	}

	public void setPinedMessageServerId(String pinedMessageServerId) {
		this.pinedMessageServerId = pinedMessageServerId;
	}

	public String getPinedFullMessage() {
		return pinedFullMessage;
	}

	public void setPinedFullMessage(String pinedFullMessage) {
		this.pinedFullMessage = pinedFullMessage;
	}

	public String getPinedByMessageServerId() {
		return pinedByMessageServerId;
	}

	public void setPinedByMessageServerId(String pinedByMessageServerId) {
		this.pinedByMessageServerId = pinedByMessageServerId;
	}

	public String getPinedMessageTimeStamp() {
		return pinedMessageTimeStamp;
	}

	public void setPinedMessageTimeStamp(String pinedMessageTimeStamp) {
		this.pinedMessageTimeStamp = pinedMessageTimeStamp;
	}

	public String getPinedMessageType() {
		return pinedMessageType;
	}

	public void setPinedMessageType(String pinedMessageType) {
		this.pinedMessageType = pinedMessageType;
	}
}
