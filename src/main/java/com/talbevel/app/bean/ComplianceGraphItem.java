/*
 * One heading of a compliance graph: a key and its value.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class ComplianceGraphItem implements Serializable {

    private String headingKey;
    private String headingValue;

    public String getHeadingKey() {
        return headingKey;
    }

    public void setHeadingKey(String headingKey) {
        this.headingKey = headingKey;
    }

    /**
     * getLabel and getTitle both return headingValue, so either reads what setHeadingValue stored.
     */
    public String getLabel() {
        return headingValue;
    }

    public String getTitle() {
        return headingValue;
    }

    public void setHeadingValue(String headingValue) {
        this.headingValue = headingValue;
    }
}
