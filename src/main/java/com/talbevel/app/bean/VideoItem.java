package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * One item of a video search reply. Only its "snippet" (title and description) is used.
 */
public class VideoItem implements Serializable {

    private ContentItem snippet;

    public ContentItem getSnippet() {
        return snippet;
    }
}
