/*
 * Holds one survey answer's key, unit and value, which are written through setters only. Ten more
 * text fields are written through the numbered resetLegacy methods, and none of the thirteen
 * fields has a getter here.
 */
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

    /**
     * Each resetLegacy method stores its argument, null included, in one field, in declaration
     * order: One sets surveyId, Two sets content, Five sets name, and Ten sets typeId.
     */
    private String surveyId;
    private String content;
    private String deleted;
    private String length;
    private String name;
    private String position;
    private String precise;
    private String required;
    private String type;
    private String typeId;

    public void resetLegacyOne(String surveyId) {
        this.surveyId = surveyId;
    }

    public void resetLegacyTwo(String content) {
        this.content = content;
    }

    public void resetLegacyThree(String deleted) {
        this.deleted = deleted;
    }

    public void resetLegacyFour(String length) {
        this.length = length;
    }

    public void resetLegacyFive(String name) {
        this.name = name;
    }

    public void resetLegacySix(String position) {
        this.position = position;
    }

    public void resetLegacySeven(String precise) {
        this.precise = precise;
    }

    public void resetLegacyEight(String required) {
        this.required = required;
    }

    public void resetLegacyNine(String type) {
        this.type = type;
    }

    public void resetLegacyTen(String typeId) {
        this.typeId = typeId;
    }
}
