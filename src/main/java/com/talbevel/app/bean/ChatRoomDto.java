/*
 * Carries one chat item, either a message or a chat-room entry, as mostly string fields behind the
 * getters MessagesAdapaterEntity declares plus extra ones of its own. Several accessor names read
 * or write the same field: chatRoomName, receiverName, receiverImage, messageStatus and replyText
 * each sit behind two names. The room-list getters near the end reuse message fields for course
 * data. getUserImage falls back to senderId, and getSpannedMessage derives its text from
 * messageText on each call. Being Serializable, the object can go through Java serialization,
 * which skips the transient spanned text.
 */
package com.talbevel.app.bean;

import android.text.SpannableStringBuilder;

import com.talbevel.app.interfaces.MessagesAdapaterEntity;

import java.io.Serializable;

public class ChatRoomDto implements Serializable, MessagesAdapaterEntity {
    /**
     * Read back by getTimestamp, getFormattedTimestamp and getLocalId, so all three always return
     * the same string.
     */
    public String timestamp;
    private String attachmentUrl;
    private String senderId;
    private String chatRoomId;
    private String messageType;
    private String senderName;
    private String senderImage;
    private String receiverId;
    private String receiverName;
    private String receiverImage;
    private String fileName;
    private String imageUrl;
    private String mediaUrl;
    private String replyText;
    private String subject;
    private String userRole;
    private String userImage;
    private String messageStatus;
    private String chatRoomName;
    private String userName;
    private String messageId;
    private String messageText;
    private String messageDate;
    private String conversationId;
    private String status;
    /**
     * Zero until setUnreadCount stores a count, because int fields start at zero.
     */
    private int unreadCount;


    /**
     * Transient, so Java serialization leaves it out and a deserialized copy starts with null here
     * until getSpannedMessage or setSpannedMessage fills it again.
     */
    private transient SpannableStringBuilder spannedMessage;

    @Override
    public String getMessageId() {
        return messageId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    /**
     * Returns the raw timestamp text with no formatting applied.
     */
    @Override
    public String getFormattedTimestamp() {
        return getTimestamp();
    }

    @Override
    public String getReceiverImage() {
        return receiverImage;
    }

    @Override
    public String getMessageType() {
        return messageType;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String getReceiverName() {
        return receiverName;
    }

    @Override
    public String getChatRoomLabel() {
        // Reads chatRoomName, the same field getChatRoomName returns and setChatRoomName writes.
        return chatRoomName;
    }

    @Override
    public String getSenderName() {
        return senderName;
    }

    public String getSenderImage() {return senderImage;}

    @Override
    public String getSenderId() {return senderId;}

    @Override
    public String getMessageText() {
        return messageText;
    }

    @Override
    public String getMessageDate() {return messageDate;}

    /**
     * Returns null for every object whatever its fields hold, so callers must handle null;
     * getSubtitle below behaves the same way.
     */
    @Override
    public String getPreviewText() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getAttachmentUrl() {return attachmentUrl;}

    @Override
    public String getReplyText() {
        return replyText;
    }

    @Override
    public String getUserRole() {
        return userRole;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Example: with userImage null and senderId "17" this returns "17"; once setUserImage stores a
     * non-null value, that value is returned instead.
     */
    @Override
    public String getUserImage() {
        // the adapter reads the sender's id here; stored messages carry it as senderId
        return userImage != null ? userImage : senderId;
    }

    @Override
    public String getReceiverId() {
        return receiverId;
    }

    /**
     * Same field as getReceiverName; both read receiverName.
     */
    public String getReceiverDisplayName() {
        return receiverName;
    }

    /**
     * Returns messageStatus, the same value getMessageStatus gives.
     */
    public String getMessageStatusLabel() {
        return messageStatus;
    }

    public String getChatRoomName() {return chatRoomName;}

    /**
     * Same field as getReceiverImage.
     */
    public String getReceiverImageUrl() {
        return receiverImage;
    }

    @Override
    public String getMessageStatus() {return messageStatus;}

    /**
     * While messageText is non-null, every call builds a fresh builder from it and replaces the
     * stored one, so spans added to an earlier result or passed to setSpannedMessage are lost.
     * Only when messageText is null is the stored builder returned, and that may be null.
     */
    public SpannableStringBuilder getSpannedMessage() {
        if (messageText != null) {
            spannedMessage = new SpannableStringBuilder(messageText);
        }
        return spannedMessage;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Writes replyText, the same field setReplyText writes and getReplyText reads; whichever
     * setter runs last wins.
     */
    public void setQuotedText(String quotedText) {
        this.replyText = quotedText;
    }

    /**
     * The builder stored here is returned only while messageText is null; otherwise the next
     * getSpannedMessage call overwrites it.
     */
    public void setSpannedMessage(SpannableStringBuilder spannedMessage) {
        this.spannedMessage = spannedMessage;
    }

    public void setReceiverName(String name) {receiverName = name;}
    public void setReceiverImage(String image) {receiverImage = image;}
    public void setReceiverId(String id) {receiverId = id;}
    public void setChatRoomName(String name) {chatRoomName = name;}
    /**
     * Writes messageStatus, not status; setStatus and getStatus use a separate field.
     */
    public void setMessageStatus(String status) {messageStatus = status;}

    public void setMessageId(String messageId) {this.messageId = messageId;}

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;}

    public void setUserRole(String userRole) {
        this.userRole = userRole;}

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;}


    @Override
    public void setMessageText(String messageText) {
        this.messageText = messageText ;
    }


    public void setTimestamp(String timestamp) {this.timestamp = timestamp;}

    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    @Override
    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderImage(String senderImage) {
        this.senderImage = senderImage;
    }

    public void setStatus(String status) {this.status = status;}

    @Override
    public void setReplyText(String replyText) {
        this.replyText = replyText ;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImageUrl() {return imageUrl;}

    public void setImageUrl(String imageUrl) {this.imageUrl = imageUrl;}

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getMediaUrl() {return mediaUrl;}

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getSubject() {return subject;}

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }
    public void setAvatarUrl(String url) {
    }
    public void setTimestampMillis(long timestamp) {
    }
    @Override
    public void setReadReceipt(String status) {
    }

    private String createdTime;
    private String localFileName;

    /** Creation time (epoch seconds as text) of a chat message or of a day header. */
    @Override
    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /** Name of the file a message sends, as stored on the device. */
    @Override
    public String getLocalFileName() {
        return localFileName;
    }

    @Override
    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    /**
     * Stores the int as its decimal text, so 2 becomes "2" and getMessageType still returns a
     * String.
     */
    public void setMessageType(int messageType) {
        setMessageType(String.valueOf(messageType));
    }

    /*
     * Names the chat room list reads a room by; UserChatEntity fills a room with chatRoomId,
     * subject = course id, conversationId = course name, mediaUrl = chat start time, messageText =
     * description and status = read status.
     */
    public String getChatId() { return chatRoomId; }
    public String getCourseId() { return subject; }
    public String getCourseName() { return conversationId; }
    /**
     * mediaUrl doubles as the chat start time, so setMediaUrl changes what this returns.
     */
    public String getChatStartTime() { return mediaUrl; }
    /**
     * messageText doubles as the description, so setting it also changes what getSpannedMessage
     * builds.
     */
    public String getChatDescription() { return messageText; }
    /**
     * The same status field that getStatus returns and setStatus writes.
     */
    public String getReadStatus() { return status; }

    /** A message not yet sent is known by its local timestamp, which the chat screen matches on. */
    public String getLocalId() { return timestamp; }
}
