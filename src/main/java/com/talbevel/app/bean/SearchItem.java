package com.talbevel.app.bean;

import java.io.Serializable;

public class SearchItem implements Serializable {

    private String date;
    private String hint;
    private String title;
    private String author;
    private String prefix;
    private String spannedText;
    private String credit;
    private String subtitle;
    private String richText;
    private String leading;
    private String spacing;
    private String summary;
    private String alignment2;
    private String dateline;
    private String deck;
    private String figure;
    private String gravity;
    private String justify;
    private String kicker;
    private String thumbnail;
    private String badge;
    private String color;
    private String font;
    private String link;
    private String sidebar;
    private String tracking;
    private String icon;
    private String pubLabel;
    private String shade;
    private String background;
    private String border;
    private String forumName;
    private String margin;
    private String section;
    private String source;
    private String border2;
    private String duo;
    private String senderName;
    private String style;
    private String userIdFrom;
    private String userIdTo;
    private String weight;
    private String category;
    private String footer;
    private String foreground;
    private String indent;
    private String linkText;
    private String note;
    private String padding;
    private String ribbon;
    private String size;
    private String tagline;
    private String url;

    public String getDate() {
        return date;
    }

    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSpannedText() {
        return spannedText;
    }

    public String getCredit() {
        return credit;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getRichText() {
        return richText;
    }

    public String getLeading() {
        return leading;
    }

    public String getSpacing() {
        return spacing;
    }

    public String getSummary() {
        return summary;
    }

    public String getAlignment2() {
        return alignment2;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDeck() {
        return deck;
    }

    public String getFigure() {
        return figure;
    }

    public String getGravity() {
        return gravity;
    }

    public String getJustify() {
        return justify;
    }

    public String getKicker() {
        return kicker;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getBadge() {
        return badge;
    }

    public String getColor() {
        return color;
    }

    public String getFont() {
        return font;
    }

    public String getLink() {
        return link;
    }

    public String getSidebar() {
        return sidebar;
    }

    public String getTracking() {
        return tracking;
    }

    public String getIcon() {
        return icon;
    }

    public String getPubLabel() {
        return pubLabel;
    }

    public String getShade() {
        return shade;
    }

    public String getBackground() {
        return background;
    }

    public String getBorder() {
        return border;
    }

    public String getForumName() {
        return forumName;
    }

    public String getMargin() {
        return margin;
    }

    public String getSection() {
        return section;
    }

    public String getSource() {
        return source;
    }

    public String getBorder2() {
        return border2;
    }

    public String getDuo() {
        return duo;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getStyle() {
        return style;
    }

    public String getUserIdFrom() {
        return userIdFrom;
    }

    public String getUserIdTo() {
        return userIdTo;
    }

    public String getWeight() {
        return weight;
    }

    public String getCategory() {
        return category;
    }

    public String getFooter() {
        return footer;
    }

    public String getForeground() {
        return foreground;
    }

    public String getIndent() {
        return indent;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getNote() {
        return note;
    }

    public String getPadding() {
        return padding;
    }

    public String getRibbon() {
        return ribbon;
    }

    public String getSize() {
        return size;
    }

    public String getTagline() {
        return tagline;
    }

    public String getUrl() {
        return url;
    }
}
