/*
 * Holds counts of a course's activities by kind. Gson fills each int field from the matching JSON
 * key, such as "chat", "forum", "quiz" or "events". Callers read the numbers through getters and
 * can overwrite most of them through setters, and the class adds no logic of its own.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

// Activity Counts
public class ActivityCounts {

    /**
     * The counts are primitive ints, so a key missing from the JSON leaves its count at 0 rather
     * than null.
     */
    @SerializedName("assignment")
    private int assignment;

    /**
     * Reads the article field, which is declared further down. Java lets a method use a field
     * declared later in the class, so the order here has no effect.
     */
    public int getArticle()
    { return article; }
    @SerializedName("chat")
    private int chat;

    public int getChat()
    { return chat; }
    @SerializedName("forum")
    private int forum;

    public int getForum()
    { return forum; }
    @SerializedName("quiz")
    private int quiz;

    public int getQuiz()
    { return quiz; }
    @SerializedName("file")
    private int file;

    public int getFile()
    { return file; }
    @SerializedName("url")
    private int url;

    public int getUrl()
    { return url; }
    @SerializedName("article")
    private int article;
    @SerializedName("discussions")
    private int discussions;

    public int getDiscussions()
    { return discussions; }
    @SerializedName("participant")
    private int participant;

    public int getParticipant()
    { return participant; }
    @SerializedName("events")
    private int events;

    public int getEvents()
    { return events; }


    /**
     * Each setter replaces one count with the given value and does no range check, so negative
     * numbers are stored as given.
     */
    public void setArticle(int article) { this.article = article; }


    public void setChat(int chat) { this.chat = chat; }


    public void setDiscussions(int discussions) { this.discussions = discussions; }


    public void setEvents(int events) { this.events = events; }


    public void setFile(int file) { this.file = file; }


    public void setForum(int forum) { this.forum = forum; }


    public void setParticipant(int participant) { this.participant = participant; }


    public void setQuiz(int quiz) { this.quiz = quiz; }


    public void setUrl(int url) { this.url = url; }
}
