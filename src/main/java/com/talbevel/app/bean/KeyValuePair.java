/*
 * Pairs a key string with a value string. Both start as null, and either can be replaced on its
 * own.
 */
package com.talbevel.app.bean;

public class KeyValuePair {
    private String key;
    private String value;

    public String getValue() {
        return this.value;
    }

    public String getKey() {
        return this.key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
