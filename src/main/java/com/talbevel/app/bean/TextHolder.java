/*
 * Holds one text value. setDescription and setLabel accept an argument but keep nothing, so
 * getText reflects only setText.
 */
package com.talbevel.app.bean;

public class TextHolder {
    private String text;

    public String getText() {
        return text;
    }

    public void setDescription(String description) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLabel(String label) {
    }
}
