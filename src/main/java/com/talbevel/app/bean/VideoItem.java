package com.talbevel.app.bean;

import java.io.Serializable;

public class VideoItem implements Serializable {

    private String snippet;

    public String getSnippet() {
        return snippet;
    }
}
