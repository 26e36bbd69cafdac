/*
 * Carries one row's display text as plain String fields, plus a SpannableStringBuilder for styled
 * text, filled through setters and read back through getters. Most fields have a get/set pair that
 * stores and returns the value unchanged, with no null check or trimming, so a field never set
 * reads as null. A second block of fields near the end is filled through its own setters. Eight
 * extra getters at the end return existing fields under other names, so one stored value can be
 * read under two names. Changing what one setter stores therefore changes what both of its readers
 * see.
 */
package com.talbevel.app.bean;

import android.text.SpannableStringBuilder;

public class ArticleCard {
    private String alignment;
    private String highlighted;
    private String category;
    private String section;
    private String style;
    private String linkText;
    private String size;
    /**
     * Also returned by getForumName, so whatever setIcon stores is what both getIcon and
     * getForumName hand back.
     */
    private String icon;
    private String badge;
    private String ribbon;
    private String thumbnail;
    private String subtitle;
    private String hint;
    private String color;
    /**
     * Shared with getDuo: setGravity is its only writer, and both getGravity and getDuo read it.
     */
    private String gravity;
    private String shade;
    private String indent;
    private String author;
    /**
     * Also read by getUserIdFrom; setLeading is the only method that writes it, so a user id meant
     * for that getter must go through setLeading.
     */
    private String leading;
    /**
     * Also read by getUserIdTo; setSpacing is its only writer.
     */
    private String spacing;
    private String margin;
    private String padding;
    private String background;
    private String foreground;
    private String border;
    private String weight;
    private String prefix;
    private String tracking;
    private String link;
    /**
     * A plain String, not styled text. setSpannedText stores it without touching richText, so the
     * two can hold different content.
     */
    private String spannedText;
    private String title;
    private String summary;
    private String url;
    private String date;
    /**
     * setRichText keeps the caller's builder reference, not a copy. Appends made to that builder
     * afterwards appear through getRichText, and passing null clears the field.
     */
    private SpannableStringBuilder richText;
    private String footer;
    /**
     * Also read by getBorder2, so setTagline fills both getTagline and getBorder2.
     */
    private String tagline;
    private String note;
    private String caption;
    /**
     * Also read by getSenderName, so one call to setBody sets both getBody and getSenderName.
     */
    private String body;

    private String font;

    private String source;

    private String kicker;
    private String deck;
    /**
     * Also read by getAlignment2, so setByline fills both getByline and getAlignment2.
     */
    private String byline;
    private String dateline;
    /**
     * Also read by getJustify; setLede is the only writer for both getters.
     */
    private String lede;


    private String pullQuote;
    private String figure;
    private String sidebar;

    private String credit;
    private String alt;
    private String pubLabel;

    public String getLeading() {
        return leading;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSpacing() {
        return spacing;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAuthor() {
        return author;
    }

    public String getIndent() {
        return indent;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }

    public String getGravity() {
        return gravity;
    }

    public String getTracking() {
        return tracking;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getByline() {
        return byline;
    }

    public String getSidebar() {
        return sidebar;
    }

    public String getDeck() {
        return deck;
    }

    public String getLede() {
        return lede;
    }

    /**
     * Keeps the date as the text passed in; nothing here parses it or checks its format.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getKicker() {
        return kicker;
    }

    /**
     * Stores the builder reference as given, so the caller and this object share one mutable
     * builder.
     */
    public void setRichText(SpannableStringBuilder richText) {
        this.richText = richText;
    }

    public String getPullQuote() {
        return pullQuote;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFigure() {
        return figure;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getDateline() {
        return dateline;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getCredit() {
        return credit;
    }

    public void setLeading(String leading) {
        this.leading = leading;
    }

    public String getAlt() {
        return alt;
    }

    public void setSpacing(String spacing) {
        this.spacing = spacing;
    }

    public String getPubLabel() {
        return pubLabel;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBody() {
        return body;
    }

    public String getNote() {
        return note;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public String getCaption() {
        return caption;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public String getTagline() {
        return tagline;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getFooter() {
        return footer;
    }

    public void setTracking(String tracking) {
        this.tracking = tracking;
    }

    public String getForeground() {
        return foreground;
    }

    public void setByline(String byline) {
        this.byline = byline;
    }

    public String getHighlighted() {
        return highlighted;
    }

    public void setSidebar(String sidebar) {
        this.sidebar = sidebar;
    }

    public String getSource() {
        return source;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setDeck(String deck) {
        this.deck = deck;
    }

    public String getCategory() {
        return category;
    }

    public String getSpannedText() {
        return spannedText;
    }

    public void setLede(String lede) {
        this.lede = lede;
    }

    public String getSection() {
        return section;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setKicker(String kicker) {
        this.kicker = kicker;
    }

    public String getBadge() {
        return badge;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setPullQuote(String pullQuote) {
        this.pullQuote = pullQuote;
    }

    public String getRibbon() {
        return ribbon;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public String getBackground() {
        return background;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getBorder() {
        return border;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getSummary() {
        return summary;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setPubLabel(String pubLabel) {
        this.pubLabel = pubLabel;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setRibbon(String ribbon) {
        this.ribbon = ribbon;
    }

    /**
     * Stores the address string as passed, without any check; getUrl returns exactly that value,
     * including null.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSize() {
        return size;
    }

    public void setHighlighted(String highlighted) {
        this.highlighted = highlighted;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getShade() {
        return shade;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getFont() {
        return font;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public String getColor() {
        return color;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public String getStyle() {
        return style;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setShade(String shade) {
        this.shade = shade;
    }

    public String getMargin() {
        return margin;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getIcon() {
        return icon;
    }

    public String getPadding() {
        return padding;
    }

    public String getWeight() {
        return weight;
    }

    public SpannableStringBuilder getRichText() {
        return richText;
    }

    public String getHint() {
        return hint;
    }

    public String getLink() {
        return link;
    }

    public String getDate() {
        return date;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    // The following setters are accepted but not stored.
    public void setDescription(String value) {}

    public void setStatus(String value) {}

    public void setType(String value) {}

    public void setLanguage(String value) {}

    public void setCreatedAt(String value) {}

    public void setUpdatedAt(String value) {}

    public void setPublishedAt(String value) {}

    public void setExpiresAt(String value) {}

    public void setVisibility(String value) {}

    public void setSortOrder(String value) {}

    public void setParentId(String value) {}

    public void setGroupId(String value) {}

    public void setCourseId(String value) {}

    public void setModuleId(String value) {}

    public void setOwnerId(String value) {}

    public void setRating(String value) {}

    public void setViewCount(String value) {}

    public void setLikeCount(String value) {}

    public void setCommentCount(String value) {}

    public void setShareCount(String value) {}

    /**
     * The array is neither stored nor read, so null, an empty array and a full one all leave the
     * object unchanged.
     */
    public void setKeywords(String[] values) {}

    private String searchIndex;
    /**
     * The time values in this block are kept as the strings passed in; nothing here converts them,
     * so any ordering or comparison is up to whoever reads them.
     */
    private String modifiedTime;
    private String topicStartTime;
    private String topicEndTime;
    private String blockUniqueId;
    private String blockSummary;
    private String userName;
    private String messageDetail;
    private String lastName;
    private String assignmentType;
    private String assignmentAvailableFrom;
    private String assignmentAvailableTill;
    private String isSubmit;
    private String onlineType;
    private String fileType;
    private String quizAvailableTill;
    private String quizCourseId;
    private String surveyId;
    private String completionPercentage;
    private String forumType;
    private String postId;
    private String postParent;

    public void setSearchIndex(String searchIndex) {
        this.searchIndex = searchIndex;
    }

    /**
     * Writes only spannedText; richText keeps whatever builder it held before.
     */
    public void setSpannedText(String spannedText) {
        this.spannedText = spannedText;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setTopicStartTime(String topicStartTime) {
        this.topicStartTime = topicStartTime;
    }

    public void setTopicEndTime(String topicEndTime) {
        this.topicEndTime = topicEndTime;
    }

    public void setBlockUniqueId(String blockUniqueId) {
        this.blockUniqueId = blockUniqueId;
    }

    public void setBlockSummary(String blockSummary) {
        this.blockSummary = blockSummary;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMessageDetail(String messageDetail) {
        this.messageDetail = messageDetail;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setAssignmentType(String assignmentType) {
        this.assignmentType = assignmentType;
    }

    public void setAssignmentAvailableFrom(String assignmentAvailableFrom) {
        this.assignmentAvailableFrom = assignmentAvailableFrom;
    }

    public void setAssignmentAvailableTill(String assignmentAvailableTill) {
        this.assignmentAvailableTill = assignmentAvailableTill;
    }

    /**
     * Takes the flag as a String rather than a boolean and stores the text unchanged, so "true",
     * "1" or null are all kept as given.
     */
    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public void setOnlineType(String onlineType) {
        this.onlineType = onlineType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setQuizAvailableTill(String quizAvailableTill) {
        this.quizAvailableTill = quizAvailableTill;
    }

    public void setQuizCourseId(String quizCourseId) {
        this.quizCourseId = quizCourseId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    /**
     * Stored as text with no range check, so values outside 0 to 100 or non-numeric strings are
     * kept unchanged.
     */
    public void setCompletionPercentage(String completionPercentage) {
        this.completionPercentage = completionPercentage;
    }

    public void setForumType(String forumType) {
        this.forumType = forumType;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostParent(String postParent) {
        this.postParent = postParent;
    }

    /*
     * Names the search list reads its rows by; the values are the ones SearchEntity stores for
     * each row kind: a quiz's total attempts and duration, a survey's close time, a participant's
     * server id, a forum's name, and a message's sender name and the two user ids.
     */
    public String getAlignment2() {
        // Returns byline, the same field as getByline; only setByline changes it.
        return byline;
    }

    /**
     * Returns lede, shared with getLede and written only by setLede.
     */
    public String getJustify() {
        return lede;
    }

    /**
     * Returns tagline, shared with getTagline and written only by setTagline.
     */
    public String getBorder2() {
        return tagline;
    }

    /**
     * Returns gravity, shared with getGravity and written only by setGravity.
     */
    public String getDuo() {
        return gravity;
    }

    /**
     * Returns icon, so getIcon and getForumName always return the same value.
     */
    public String getForumName() {
        return icon;
    }

    /**
     * Returns body; for example, after setBody("x") both getBody and getSenderName return "x".
     */
    public String getSenderName() {
        return body;
    }

    /**
     * Returns leading, the field behind getLeading and setLeading.
     */
    public String getUserIdFrom() {
        return leading;
    }

    /**
     * Returns spacing; this class has no setter named for the receiving user id, so that value has
     * to be stored with setSpacing.
     */
    public String getUserIdTo() {
        return spacing;
    }
}
