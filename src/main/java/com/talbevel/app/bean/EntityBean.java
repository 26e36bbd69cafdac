package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * Holds two text values that can be set but, with no getters here, leave the bean only through
 * serialization or reflection.
 */
public class EntityBean implements Serializable {

    private String text11;
    private String text12;

    public void setText11(String text11) {
        this.text11 = text11;
    }

    public void setText12(String text12) {
        this.text12 = text12;
    }
}
