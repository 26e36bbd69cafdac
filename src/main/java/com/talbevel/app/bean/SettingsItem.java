/*
 * Describes one settings entry through public fields that also have getters and setters. Three
 * more getters reuse those fields: getQuestionId and getOrderingQuestionId both return iconUrl,
 * and getCorrectKey returns subtitle, so setIconUrl or setSubtitle changes their results too.
 */
package com.talbevel.app.bean;

public class SettingsItem {
    /**
     * Public, so callers can write it directly as well as through setEnabled.
     */
    public boolean enabled;
    /**
     * id has a getter but no setter, so it is set by writing the public field.
     */
    public String id;
    public String type;
    public String title;
    public String subtitle;
    public String label;
    public String hint;
    public String iconUrl;
    public String actionUrl;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
    /**
     * Has a setter but no getter in this class.
     */
    private String fieldA;

    public String getQuestionId() {
        return iconUrl;
    }

    public void setFieldA(String fieldA) {
        this.fieldA = fieldA;
    }

    public String getCorrectKey() {
        return subtitle;
    }

    public String getOrderingQuestionId() {
        return iconUrl;
    }
}
