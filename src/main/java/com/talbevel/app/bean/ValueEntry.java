package com.talbevel.app.bean;

import java.io.Serializable;

public class ValueEntry implements Serializable {

    private String key;
    private String unit;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
