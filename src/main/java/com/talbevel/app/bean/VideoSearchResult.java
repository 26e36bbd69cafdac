/*
 * Holds one page of a video search reply: its list of items, the reply's etag, the token for the
 * next page and a nested page info with the total result count. Only the etag and next-page token
 * have setters here.
 */
package com.talbevel.app.bean;

import java.util.List;
import java.io.Serializable;
import java.util.ArrayList;

public class VideoSearchResult implements Serializable {

    private List<VideoItem> items;
    private String etag;
    private String nextPageToken;
    private PageInfo pageInfo;

    public List<VideoItem> getItems() {
        return items;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /** The reply's "pageInfo" object: how many results the search found. */
    public static class PageInfo implements Serializable {
        /**
         * Kept as a String, so anyone wanting the count as a number has to parse it.
         */
        private String totalResults;

        public String getTotalResults() {
            return totalResults;
        }
    }
}
