/*
 * Holds a name and a title, each null until it is set. setSubtitle accepts a value but stores
 * nothing.
 */
package com.talbevel.app.bean;

public class NamedItem {
    private String name;
    private String title;

    public String getTitle() {
        return this.title;
    }

    public String getName() {
        return this.name;
    }

    public void setSubtitle(String subtitle) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }
}
