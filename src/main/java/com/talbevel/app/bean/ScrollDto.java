/*
 * Holds one content block's reading record: its ids, content and label, where it sits and how far
 * it has been scrolled, whether it shows, and the time counted on it with its pause, idle and
 * weight settings. Fields are plain values with no checks. getId and getScrollId both return
 * scrollId, and getSpendTime turns the long timeSpent into text.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class ScrollDto implements Serializable {

    /**
     * analytic, count and label have getters but no setters here, so on an object built with new
     * they read 0, 0 and null.
     */
    private int analytic;
    private String blockId;
    private int count;
    private long timeSpent;
    private String content;
    private long endPosition;
    private String label;
    /**
     * Positions mix types: startPosition and scrollPosition are double, while endPosition, height
     * and maxScrollPosition are long, so a block's start and end are stored in different types.
     */
    private double startPosition;
    private int timeBase;
    private int weight;
    private boolean visible;
    private String idleTime;
    private int pauseSeconds;
    private String scrollId;
    private double scrollPosition;
    /**
     * weightage is a String kept apart from the int weight; setting one leaves the other
     * unchanged.
     */
    private String weightage;
    private long height;
    private long maxScrollPosition;
    private int scrolledOffset;

    public int getAnalytic() {
        return analytic;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public int getCount() {
        return count;
    }

    public long getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(long timeSpent) {
        this.timeSpent = timeSpent;
    }

    public String getContent() {
        return content;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public String getLabel() {
        return label;
    }

    public double getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(double startPosition) {
        this.startPosition = startPosition;
    }

    public int getTimeBase() {
        return timeBase;
    }

    public int getWeight() {
        return weight;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The block's key in the topic's block map, its block_unique_id. */
    public String getId() {
        // This reads the same field as getScrollId, so setScrollId changes what both return.
        return scrollId;
    }

    public String getIdleTime() {
        return idleTime;
    }

    public int getPauseSeconds() {
        return pauseSeconds;
    }

    public String getScrollId() {
        return scrollId;
    }

    public double getScrollPosition() {
        return scrollPosition;
    }

    /** The seconds counted on the block since the last save (the analytics log's spend_time). */
    public String getSpendTime() {
        // For example, a timeSpent of 42 gives "42", and an object never given setTimeSpent gives
        // "0", never null.
        return String.valueOf(timeSpent);
    }

    public String getWeightage() {
        return weightage;
    }

    /** Whether the page shows the block open, as its receiveViewSize or receiveBlockVisibility last said. */
    public boolean isEnabled() {
        // Reads visible, which only setVisible writes, so a new object reports false.
        return visible;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setMaxScrollPosition(long maxScrollPosition) {
        this.maxScrollPosition = maxScrollPosition;
    }

    public void setScrolledOffset(int scrolledOffset) {
        this.scrolledOffset = scrolledOffset;
    }

    public void setScrollId(String scrollId) {
        this.scrollId = scrollId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPauseSeconds(int pauseSeconds) {
        this.pauseSeconds = pauseSeconds;
    }

    public void setIdleTime(String idleTime) {
        this.idleTime = idleTime;
    }

    public void setTimeBase(int timeBase) {
        this.timeBase = timeBase;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWeightage(String weightage) {
        this.weightage = weightage;
    }
}
