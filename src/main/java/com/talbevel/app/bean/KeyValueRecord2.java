/*
 * Holds eight strings under generic names, each with a get/set pair, and lets the same object
 * carry an event row. getName, getDescription, getStartTime, getEndTime and getLocation read
 * label, kind, unit, group and extra, so the generic setters also fill the event getters. Eight
 * numbered reserveSlot setters write the remaining event fields, and eight named setters take a
 * value and keep nothing.
 */
package com.talbevel.app.bean;

public class KeyValueRecord2 {
    private String code;
    private String label;
    private String kind;
    private String value;
    private String unit;
    private String group;
    private String extra;
    private String tag;

    public String getTag() {
        return tag;
    }

    public String getKind() {
        return kind;
    }

    public String getGroup() {
        return group;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public String getExtra() {
        return extra;
    }

    public String getLabel() {
        return label;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    // The following setters are accepted but not stored.
    public void setDescription(String description) {}

    public void setStatus(String status) {}

    public void setSource(String source) {}

    public void setCategory(String category) {}

    public void setSortOrder(String sortOrder) {}

    public void setParentCode(String parentCode) {}

    public void setCreatedAt(String createdAt) {}

    public void setUpdatedAt(String updatedAt) {}

    /*
     * A personal event row keeps id in code, name in label, description in kind, event type in
     * value, start time in unit, end time in group and location in extra; the reserveSlot setters
     * take the remaining event columns.
     */
    private String eventServerId;
    private String courseId;
    private String groupId;
    private String userId;
    private String moduleName;
    private String instance;
    private String timeDuration;
    private String visible;

    /**
     * The slot numbers do not follow field order: 1 is courseId, 2 groupId, 3 instance, 4
     * moduleName, 5 eventServerId, 6 timeDuration, 7 userId and 8 visible. Swapping two slot calls
     * puts the values in the wrong fields without any error.
     */
    public void reserveSlot1(String value) {
        this.courseId = value;
    }

    public void reserveSlot2(String value) {
        this.groupId = value;
    }

    public void reserveSlot3(String value) {
        this.instance = value;
    }

    public void reserveSlot4(String value) {
        this.moduleName = value;
    }

    public void reserveSlot5(String value) {
        this.eventServerId = value;
    }

    public void reserveSlot6(String value) {
        this.timeDuration = value;
    }

    public void reserveSlot7(String value) {
        this.userId = value;
    }

    public void reserveSlot8(String value) {
        this.visible = value;
    }

    /**
     * Returns the same field as getLabel, so setLabel("x") makes both return "x".
     */
    public String getName() {
        return label;
    }

    /**
     * Returns kind, so the value read here comes from setKind; setDescription keeps nothing.
     */
    public String getDescription() {
        return kind;
    }

    /**
     * Returns unit as text; nothing here parses it as a time, and the same holds for getEndTime.
     */
    public String getStartTime() {
        return unit;
    }

    public String getEndTime() {
        return group;
    }

    public String getLocation() {
        return extra;
    }
}
