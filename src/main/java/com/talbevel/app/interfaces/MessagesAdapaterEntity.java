/*
 * Lets one list adapter read any kind of row through a single type without casting. Every method
 * has a default body, so a new row class compiles with no overrides, and callers must cope with
 * the null or 0 answers for fields that row kind leaves unset.
 */
package com.talbevel.app.interfaces;

/**
 * One row of the message, chat, note, comment and discussion lists (ChatRoomDto,
 * DiscussionListDTO, the note and comment beans). The kinds of row carry different fields: each
 * implementor overrides the members it holds; a member a row kind does not hold answers null
 * (0 for counts) and its setter keeps nothing.
 */
public interface MessagesAdapaterEntity {

	/**
	 * Counts default to 0 rather than null, so callers can compare or show them directly;
	 * getReplyCount and getUnreadCount work the same way.
	 */
	default int getAttachmentCount() {
		return 0;
	}

	default String getAttachmentUrl() {
		return null;
	}

	default String getAttachmentUrlValue() {
		return null;
	}

	default String getAuthorRole() {
		return null;
	}

	default String getCategoryName() {
		return null;
	}

	default String getChatRoomLabel() {
		return null;
	}

	default String getCreatedTime() {
		return null;
	}

	default String getDateHeader() {
		return null;
	}

	default String getDateLabel() {
		return null;
	}

	default String getDateSeparator() {
		return null;
	}

	default String getDateTitle() {
		return null;
	}

	default String getDescription() {
		return null;
	}

	default String getDescriptionText() {
		return null;
	}

	default String getDisplayName() {
		return null;
	}

	default String getDownloadedFile() {
		return null;
	}

	default String getDownloadedFileName() {
		return null;
	}

	default String getDownloadedFilePath() {
		return null;
	}

	default String getEditFlag() {
		return null;
	}

	default String getFileLocalPath() {
		return null;
	}

	default String getFileServerPath() {
		return null;
	}

	default String getFormattedTimestamp() {
		return null;
	}

	/**
	 * Null by default, so code that keys rows by id must allow for a row kind that carries no id.
	 */
	default String getId() {
		return null;
	}

	/**
	 * This flag is a String, so a row without it answers null, not false.
	 */
	default String getIsSync() {
		return null;
	}

	default String getLastReply() {
		return null;
	}

	default String getLocalFileName() {
		return null;
	}

	default String getLocationName() {
		return null;
	}

	default String getMessage() {
		return null;
	}

	default String getMessageDate() {
		return null;
	}

	default String getMessageId() {
		return null;
	}

	default String getMessageServerId() {
		return null;
	}

	default String getMessageStatus() {
		return null;
	}

	default String getMessageStatusLabel() {
		return null;
	}

	default String getMessageText() {
		return null;
	}

	default String getMessageType() {
		return null;
	}

	default String getModifiedDate() {
		return null;
	}

	default String getNote() {
		return null;
	}

	default String getNoteId() {
		return null;
	}

	default String getNoteText() {
		return null;
	}

	default String getNoteTime() {
		return null;
	}

	default String getPermissions() {
		return null;
	}

	default String getPinType() {
		return null;
	}

	default String getPreviewText() {
		return null;
	}

	default String getReceivedFileName() {
		return null;
	}

	default String getReceiverId() {
		return null;
	}

	default String getReceiverImage() {
		return null;
	}

	default String getReceiverName() {
		return null;
	}

	default String getRemoteFileName() {
		return null;
	}

	/**
	 * The reply setting is a String, not a boolean; null means the row kind carries no reply
	 * setting at all.
	 */
	default String getReplyAllowed() {
		return null;
	}

	/** The notes pane's name for getReplyAllowed. */
	default String getCanReply() {
		// Because this delegates, overriding getReplyAllowed alone answers both names, while
		// overriding only getCanReply leaves getReplyAllowed returning null.
		return getReplyAllowed();
	}

	default int getReplyCount() {
		return 0;
	}

	default String getReplyMessageId() {
		return null;
	}

	default String getReplyMessageServerId() {
		return null;
	}

	default String getReplyServerId() {
		return null;
	}

	default String getReplyText() {
		return null;
	}

	default String getRole() {
		return null;
	}

	default String getSenderId() {
		return null;
	}

	default String getSenderName() {
		return null;
	}

	default String getSentFileName() {
		return null;
	}

	default String getServerId() {
		return null;
	}

	default String getStatus() {
		return null;
	}

	default String getStickyNoteId() {
		return null;
	}

	default String getSubject() {
		return null;
	}

	default String getSubtitle() {
		return null;
	}

	default String getSummary() {
		return null;
	}

	default String getTagValue() {
		return null;
	}

	default String getText() {
		return null;
	}

	default String getTimeCreated() {
		return null;
	}

	default String getTimeStamp() {
		return null;
	}

	default String getTimeStampCreatedDate() {
		return null;
	}

	/**
	 * Java names are case-sensitive and each getter here is separate, so getTimestamp and
	 * getTimeStamp are independent; overriding one leaves the other returning null.
	 */
	default String getTimestamp() {
		return null;
	}

	default String getTitle() {
		return null;
	}

	default int getUnreadCount() {
		return 0;
	}

	default String getUpdatedDate() {
		return null;
	}

	default String getUploadedFile() {
		return null;
	}

	default String getUploadedFileName() {
		return null;
	}

	default String getUploadedFilePath() {
		return null;
	}

	default String getUserId() {
		return null;
	}

	default String getUserImage() {
		return null;
	}

	default String getUserLogin() {
		return null;
	}

	default String getUserName() {
		return null;
	}

	default String getUserRole() {
		return null;
	}

	default String getUseridFrom() {
		return null;
	}

	/**
	 * This differs from getUseridFrom only by letter case; an implementor must override whichever
	 * one its callers use, or that one answers null.
	 */
	default String getUseridfrom() {
		return null;
	}

	default String getVenueName() {
		return null;
	}

	/**
	 * Setters do nothing by default, so on a row kind that does not override them the value is
	 * dropped: setSubject followed by getSubject still gives null unless both are overridden.
	 */
	default void setAudience(String value) {
	}

	default void setDescription(String value) {
	}

	default void setDisplayName(String value) {
	}

	default void setDraftSummary(String value) {
	}

	default void setImageUrl(String value) {
	}

	default void setLocalFileName(String value) {
	}

	default void setMessageDate(String value) {
	}

	default void setMessageText(String value) {
	}

	default void setMessageType(String value) {
	}

	default void setModifiedDate(String value) {
	}

	default void setNoteValue(String value) {
	}

	default void setPinType(String value) {
	}

	default void setReadReceipt(String value) {
	}

	default void setReplyText(String value) {
	}

	default void setSenderId(String value) {
	}

	default void setSenderName(String value) {
	}

	default void setStatus(String value) {
	}

	default void setSubject(String value) {
	}

	default void setSyncStatus(String value) {
	}

	default void setSyncedServerId(String value) {
	}

	default void setTimeStampCreatedDate(String value) {
	}

	default void setUserLogin(String value) {
	}

	default void setUserName(String value) {
	}
}
