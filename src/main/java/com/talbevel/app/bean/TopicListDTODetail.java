/*
 * Wraps one topic record; getData returns null until data is filled.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class TopicListDTODetail implements Serializable {

    private TopicListDTOSerialized data;

    public TopicListDTOSerialized getData() {
        return data;
    }
}
