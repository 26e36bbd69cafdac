package com.talbevel.app.bean;

import java.io.Serializable;

public class KeyValuePair2 implements Serializable {

    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
