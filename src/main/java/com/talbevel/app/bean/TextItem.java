/*
 * Holds a text block's title, subtitle, body and image URL, each with a getter and a setter. A
 * second group of fields (interlinkFlag, linked, interStart, interText, startIndex and linkText)
 * is written only through setters and has no getters here.
 */
package com.talbevel.app.bean;

import android.text.SpannableStringBuilder;

public class TextItem { //Bean class to wrap text data

  private String title;
  private String subtitle;
  private String imageUrl;
  private String body;



  public String getTitle() {
    return title;
  }

  public String getSubtitle() { return subtitle; }

  public String getBody() { return body; }

  public String getImageUrl() {
    return imageUrl;
  }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    // The following setters do not store their value.
    public void setSelected(Boolean selected) {
    }

    public void setSpannableText(SpannableStringBuilder spannableText) {
    }

    public void setIconResource(int iconResource) {
    }

    private boolean interlinkFlag;
    private boolean linked;
    /**
     * An int offset with no range check; nothing here ties it to the length of interText.
     */
    private int interStart;
    /**
     * Keeps a reference to the builder passed in, so later edits to that SpannableStringBuilder
     * show up in this field.
     */
    private SpannableStringBuilder interText;
    /**
     * Also unchecked; nothing here ties it to the length of linkText.
     */
    private int startIndex;
    private SpannableStringBuilder linkText;

    public void setInterlinkFlag(boolean interlinkFlag) {
        this.interlinkFlag = interlinkFlag;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public void setInterStart(int interStart) {
        this.interStart = interStart;
    }

    public void setInterText(SpannableStringBuilder interText) {
        this.interText = interText;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setLinkText(SpannableStringBuilder linkText) {
        this.linkText = linkText;
    }
}
