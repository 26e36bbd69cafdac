/*
 * Holds one note or date row of the notes screens as a Serializable bean that also serves
 * MessagesAdapaterEntity, so the same object feeds list adapters under the interface's names.
 * Several getters fall back through fields in a fixed order, so a note filled by one screen's
 * setters reads the same as one filled by another's; for instance getDescription tries four
 * fields. Some names share storage: setTimeStampCreatedDate writes the timestamp field, and
 * getDateHeader, getDateLabel and getMessageDate return one value. The two SpannableStringBuilder
 * fields are transient and come back null after Java serialization.
 */
package com.talbevel.app.bean;

import android.text.SpannableStringBuilder;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import java.io.Serializable;

public class NotesListDTO implements Serializable, MessagesAdapaterEntity {

    private String topicId;
    private String courseId;
    /**
     * First choice of getDescription; only null sends the getter on to noteText, noteContent and
     * then message, so an empty string here still wins over them.
     */
    private String description;
    private String serverId;
    /**
     * Read through getBlockUniqueId, which falls back to blockId when this is null.
     */
    private String blockUniqueId;
    /**
     * Serves as the fallback of getBlockUniqueId and as the value hasBlockId tests; isBlockNote
     * reads the separate blockNote flag and does not look at this field.
     */
    private String blockId;
    /**
     * Returned by both getUserId and getUserImage, so setting it changes what both names report.
     */
    private String userId;
    /**
     * Kept as text; getEditFlag reads it and returns "0" in its place when it is null.
     */
    private String isTeacher;
    private String noteId;
    /**
     * Held as int but read as text: getMessageType returns String.valueOf of it, so a note whose
     * type was never set reads "0".
     */
    private int messageType;
    private String subject;
    /**
     * One field behind two names: setTimestamp and setTimeStampCreatedDate both write it, and
     * getTimeCreated falls back to it.
     */
    private String timestamp;
    /**
     * Read only as getTimestamp's fallback when timestamp is null; it has no getter of its own.
     */
    private String loadTime;
    /**
     * Last fallback of getDescription, getSubject and getMessageText, so a note given only a
     * message reads it under all three names.
     */
    private String message;
    private String replyNotesServerId;
    private String timeCreated;
    private String modifiedTime;
    /**
     * Preferred over dateLabel by getMessageDate, and so by getDateHeader and getDateLabel as
     * well.
     */
    private String dateHeader;
    private String displayTime;
    private String noteText;
    /**
     * Read through getEntityId, which falls back to noteId when this is null.
     */
    private String entityId;
    private String stickyId;
    private boolean blockNote;
    private String color;
    private String createdById;
    private String creatorName;
    private String messageText;
    private String replyMessageType;
    /**
     * Returned unchanged by getReplyAllowed; it stays null when setSendStatus was never called.
     */
    private String sendStatus;
    private boolean showDate;
    private String noteName;
    /**
     * Written by two setNoteVideoTime overloads; the long one narrows its argument to int.
     */
    private int noteVideoTime;
    private String videoId;
    private String blockName;
    private String dateTime;
    private boolean fromNotesReference;
    /**
     * Read as text through getId, so an id that was never set reads "0".
     */
    private int id;
    /**
     * Transient: Java serialization skips it, so a copy that went through serialization holds null
     * here.
     */
    private transient SpannableStringBuilder parsedDescription;
    private long position;
    private String status;
    private String isShared;
    private String noteType;
    private String replyNoteUserId;
    private String replyNoteUserName;
    private String sendFlag;
    private String sync;
    private String appPackageFlag;
    /**
     * Transient like parsedDescription, so it does not survive Java serialization and reads null
     * in the copy.
     */
    private transient SpannableStringBuilder blockLink;
    private String content;
    private String contentMethod;
    private String contentName;
    private String contentType;
    private String date;
    private String downloadedFile;
    private String enrollEndDate;
    private String enrollStartDate;
    private String flag;
    private String messageId;
    private String noteContent;
    private String notesId;
    private String notesText;
    private String packageFlag;
    private String plainText;
    private boolean referenceFlag;
    private String replyDescription;
    private String replyMessageText;
    private String replyServerId;
    private String replyUserId;
    private String replyUserName;
    private String senderId;
    private String senderName;
    private String topicName;
    private long totalFileSize;
    private String uploadedFile;
    private String senderImage;
    private boolean teacherOnly;
    private String courseFullName;
    private String courseName;
    /**
     * Second choice of getMessageDate, used only when dateHeader is null.
     */
    private String dateLabel;
    private String fileLocalPath;
    private String fileServerPath;
    private String notesType;
    private String pageNo;
    private String pinType;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Returns the first non-null of description, noteText, noteContent and message. For example,
     * description and noteText null with noteContent "x" gives "x"; all four null gives null.
     */
    public String getDescription() {
        // The notes screens fill a new note through setNoteText/setMessageText (notes discussion)
        // or setNoteContent/setMessage (notes pane); NotesEntity's listings give a stored note's
        // description through setMessage.
        return description != null ? description : noteText != null ? noteText : noteContent != null ? noteContent : message;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Example: blockUniqueId null and blockId "801" gives "801". A non-null blockUniqueId is
     * returned even when blockId holds a different value.
     */
    public String getBlockUniqueId() {
        // the notes discussion fills a block note's block (block_801) through setBlockId
        return blockUniqueId != null ? blockUniqueId : blockId;
    }

    public void setBlockUniqueId(String blockUniqueId) {
        this.blockUniqueId = blockUniqueId;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(String isTeacher) {
        this.isTeacher = isTeacher;
    }

    /**
     * StickyNotesAdapter shows edit and delete by this flag: whether a teacher wrote the note (is_teacher). A row
     * without it (the listing's date rows) reads as the column's default, 0.
     */
    @Override
    public String getEditFlag() {
        // Only null gets the default; an empty string is returned as stored.
        return isTeacher != null ? isTeacher : "0";
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getMessageType() {
        return String.valueOf(messageType);
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Tries subject, then messageText, then message. getMessageText skips subject, so a note with
     * both a subject and message text shows different strings under the two names.
     */
    public String getSubject() {
        return subject != null ? subject : messageText != null ? messageText : message;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Example: timestamp null and loadTime "0" gives "0". Once any value is stored in timestamp,
     * loadTime is no longer read.
     */
    public String getTimestamp() {
        // the notes screens hand a listing's page time ("0": the first page) through setLoadTime
        return timestamp != null ? timestamp : loadTime;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /** The sticky note's edit form shows and keeps the note's time (its modified time) under this name. */
    @Override
    public String getTimeStampCreatedDate() {
        // Returns the raw field with no loadTime fallback, so this can be null where getTimestamp
        // is not.
        return timestamp;
    }

    @Override
    public void setTimeStampCreatedDate(String timeStampCreatedDate) {
        // Writes the same field as setTimestamp; whichever of the two is called later wins.
        this.timestamp = timeStampCreatedDate;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReplyNotesServerId() {
        return replyNotesServerId;
    }

    public void setReplyNotesServerId(String replyNotesServerId) {
        this.replyNotesServerId = replyNotesServerId;
    }

    /**
     * Falls back to the timestamp field directly, not to getTimestamp, so loadTime is never
     * consulted. With timeCreated and timestamp null and loadTime "0", this returns null while
     * getTimestamp returns "0".
     */
    public String getTimeCreated() {
        // NotesEntity's listings and new notes give a note's time through setTimestamp; the notes screens
        // page from, and date their rows by, this name
        return timeCreated != null ? timeCreated : timestamp;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setDateHeader(String dateHeader) {
        this.dateHeader = dateHeader;
    }

    /**
     * The notes screens show a date separator for the row that carries a date header: NotesEntity's listings and the
     * notes discussion set it as the date header, the notes pane as the date label. The notes discussion reads a loaded
     * page's last date row as the date header, the notes pane as the date label.
     */
    @Override
    public String getMessageDate() {
        // Example: dateHeader null and dateLabel "Today" gives "Today". Once a dateHeader is set,
        // it hides any dateLabel from all three getters.
        return dateHeader != null ? dateHeader : dateLabel;
    }

    @Override
    public String getDateHeader() {
        // Same value as getMessageDate, so a row dated through setDateLabel also reads as having a
        // date header.
        return getMessageDate();
    }

    @Override
    public String getDateLabel() {
        // Likewise gives the date header when both are set, not the stored dateLabel.
        return getMessageDate();
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    /**
     * Prefers an explicitly set entityId; null falls back to noteId, so setEntityId(null) brings
     * the noteId back.
     */
    public String getEntityId() {
        // the note screens send a saved note by this id, which NotesSyncTask marks done by: the
        // local row id that NotesEntity gives the note as noteId
        return entityId != null ? entityId : noteId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getStickyId() {
        return stickyId;
    }

    public void setStickyId(String stickyId) {
        this.stickyId = stickyId;
    }

    /**
     * Reads only the flag stored by setBlockNote and does not look at blockId the way hasBlockId
     * does.
     */
    public boolean isBlockNote() {
        return blockNote;
    }

    public void setBlockNote(boolean blockNote) {
        this.blockNote = blockNote;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCreatedById() {
        return createdById;
    }

    public void setCreatedById(String createdById) {
        this.createdById = createdById;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    /** The notes discussion shows a note's text under this name: a new note's text, or a stored note's description. */
    @Override
    public String getMessageText() {
        // messageText first, then message; subject is not consulted here.
        return messageText != null ? messageText : message;
    }

    public void setReplyMessageType(String replyMessageType) {
        this.replyMessageType = replyMessageType;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    /** Only a note that has been sent ("Y") can be replied to. */
    @Override
    public String getReplyAllowed() {
        // Returns sendStatus as stored, null included; this getter makes no comparison with "Y"
        // itself.
        return sendStatus;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public String getNoteName() {
        return noteName;
    }

    public int getNoteVideoTime() {
        return noteVideoTime;
    }

    /**
     * An int argument picks this overload over the long one, so no narrowing happens on this path.
     */
    public void setNoteVideoTime(int noteVideoTime) {
        this.noteVideoTime = noteVideoTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setFromNotesReference(boolean fromNotesReference) {
        this.fromNotesReference = fromNotesReference;
    }

    public String getId() {
        return String.valueOf(id);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParsedDescription(SpannableStringBuilder parsedDescription) {
        this.parsedDescription = parsedDescription;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsShared() {
        return isShared;
    }

    public void setIsShared(String isShared) {
        this.isShared = isShared;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public String getReplyNoteUserId() {
        return replyNoteUserId;
    }

    public void setReplyNoteUserId(String replyNoteUserId) {
        this.replyNoteUserId = replyNoteUserId;
    }

    public String getReplyNoteUserName() {
        return replyNoteUserName;
    }

    public void setReplyNoteUserName(String replyNoteUserName) {
        this.replyNoteUserName = replyNoteUserName;
    }

    public String getSendFlag() {
        return sendFlag;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public void setAppPackageFlag(String appPackageFlag) {
        this.appPackageFlag = appPackageFlag;
    }

    public void setBlockLink(SpannableStringBuilder blockLink) {
        this.blockLink = blockLink;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentMethod(String contentMethod) {
        this.contentMethod = contentMethod;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDownloadedFile(String downloadedFile) {
        this.downloadedFile = downloadedFile;
    }

    public void setEnrollEndDate(String enrollEndDate) {
        this.enrollEndDate = enrollEndDate;
    }

    public void setEnrollStartDate(String enrollStartDate) {
        this.enrollStartDate = enrollStartDate;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public String getNotesId() {
        return notesId;
    }

    public void setNotesId(String notesId) {
        this.notesId = notesId;
    }

    public void setNotesText(String notesText) {
        this.notesText = notesText;
    }

    public void setPackageFlag(String packageFlag) {
        this.packageFlag = packageFlag;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    public void setReferenceFlag(boolean referenceFlag) {
        this.referenceFlag = referenceFlag;
    }

    public void setReplyDescription(String replyDescription) {
        this.replyDescription = replyDescription;
    }

    public void setReplyMessageText(String replyMessageText) {
        this.replyMessageText = replyMessageText;
    }

    public void setReplyServerId(String replyServerId) {
        this.replyServerId = replyServerId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setUploadedFile(String uploadedFile) {
        this.uploadedFile = uploadedFile;
    }

    public String getSenderImage() {
        return senderImage;
    }

    /**
     * No setter in this class, so an instance read here without further filling returns false.
     */
    public boolean isTeacherOnly() {
        return teacherOnly;
    }

    public void setCourseFullName(String courseFullName) {
        this.courseFullName = courseFullName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public void setFileServerPath(String fileServerPath) {
        this.fileServerPath = fileServerPath;
    }

    public void setNotesType(String notesType) {
        this.notesType = notesType;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPinType(String pinType) {
        this.pinType = pinType;
    }

    /**
     * Video position in seconds; stored as int like the note_video_time column is read back.
     */
    public void setNoteVideoTime(long noteVideoTime) {
        // The cast keeps the low 32 bits, so a value past int range wraps: 2147483648L becomes
        // -2147483648.
        this.noteVideoTime = (int) noteVideoTime;
    }

    /**
     * True when the note belongs to a content block, i.e. a block id other than empty or "0" is set.
     */
    public boolean hasBlockId() {
        // Trims before both checks, so "  0 " and "   " count as no block while "801" counts; null
        // short-circuits to false.
        return blockId != null && !blockId.trim().isEmpty() && !blockId.trim().equals("0");
    }

    /** MessageModuleAdapter reads the poster's user id under this name to tell own rows from others. */
    @Override
    public String getUserImage() {
        return userId;
    }

    /** The poster's user id, which the notes screens compare with the user's own (edit, delete, reply). */
    @Override
    public String getUserId() {
        return userId;
    }
}
