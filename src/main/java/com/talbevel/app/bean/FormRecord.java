/*
 * Holds one form record as sixteen String fields and an archived flag, each with a get/set pair
 * that stores and returns the value unchanged. archived is a primitive boolean, so it reads false
 * until setArchived(true) is called, while every String field that was never set reads null. Two
 * extra getters, getFirstName and getLastName, return tags and reference. Those two stored values
 * can therefore also be read through getters named for a person's names.
 */
package com.talbevel.app.bean;

public class FormRecord {
    private String id;
    private String title;
    private String description;
    private String status;
    private String category;
    private String owner;
    private String priority;
    private String location;
    private String startDate;
    private String endDate;
    private String notes;
    /**
     * Primitive, so it can never be null and starts out false.
     */
    private boolean archived;
    private String createdBy;
    private String updatedBy;
    /**
     * Read by getTags and by getFirstName; setTags is its only writer.
     */
    private String tags;
    /**
     * Read by getReference and by getLastName; setReference is its only writer.
     */
    private String reference;
    private String version;
    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getOwner() {
        return owner;
    }

    public String getLocation() {
        return location;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTags() {
        return tags;
    }

    public String getId() {
        return id;
    }

    public String getReference() {
        return reference;
    }

    public String getNotes() {
        return notes;
    }

    public String getPriority() {
        return priority;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Returns tags, so setTags("x") makes both getTags and getFirstName return "x"; changing the
     * tags value also changes the first name callers see.
     */
    public String getFirstName() {
        return tags;
    }

    /**
     * Returns reference; setReference is the only way to set what this getter returns.
     */
    public String getLastName() {
        return reference;
    }
}
