package com.talbevel.app.bean;

/**
 * Plain holder whose eight fields all start null. value and unit are both strings, so any numeric
 * reading of value is left to the caller. Only these fields keep data. The setters further down
 * drop their arguments, so nothing passed to them can be read back.
 */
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

    private String description;
    private String location;
    private String startTime;
    private String endTime;
    private String name;

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    private String slot1;
    private String slot2;
    private String slot3;
    private String slot4;
    private String slot5;
    private String slot6;
    private String slot7;
    private String slot8;

    public void reserveSlot1(String slot1) {
        this.slot1 = slot1;
    }
    public void reserveSlot2(String slot2) {
        this.slot2 = slot2;
    }
    public void reserveSlot3(String slot3) {
        this.slot3 = slot3;
    }
    public void reserveSlot4(String slot4) {
        this.slot4 = slot4;
    }
    public void reserveSlot5(String slot5) {
        this.slot5 = slot5;
    }
    public void reserveSlot6(String slot6) {
        this.slot6 = slot6;
    }
    public void reserveSlot7(String slot7) {
        this.slot7 = slot7;
    }
    public void reserveSlot8(String slot8) {
        this.slot8 = slot8;
    }
}
