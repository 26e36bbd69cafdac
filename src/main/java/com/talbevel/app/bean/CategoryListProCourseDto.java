/*
 * Pairs a category as the server sends it with values the app keeps locally. The @SerializedName
 * fields take the keys id, idnumber and shortname under other Java names. The transient fields are
 * skipped by Gson and by Java serialization, so they are 0 or null after every parse or
 * deserialization and must be set again.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A professional course category. The server fields come from the category list reply; the
 * transient ones are filled from the local category table.
 */
public class CategoryListProCourseDto implements Serializable {

    /**
     * The server "id" goes into serverId, leaving id for the local int key; setId never changes
     * serverId.
     */
    @SerializedName("id")
    private String serverId;
    /**
     * depth is text, so parse it before comparing numerically: as strings, "10" sorts before "9".
     */
    private String depth;
    @SerializedName("idnumber")
    private String idNumber;
    private String name;
    private String parent;
    private String path;
    @SerializedName("shortname")
    private String shortName;
    private String visible;
    /**
     * An int, so an unset local id reads as 0 and cannot be told apart from a real id 0.
     */
    private transient int id;
    private transient String title;
    private transient int categoryId;
    private transient String categoryName;
    private transient String column3;
    private transient String column4;
    private transient String column5;
    private transient String column6;
    /**
     * column7 is the only int among the numbered columns, so it defaults to 0 while column3 to
     * column8 otherwise default to null.
     */
    private transient int column7;
    private transient String column8;

    public String getServerId() {
        return serverId;
    }

    public String getDepth() {
        return depth;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getName() {
        return name;
    }

    public String getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    public String getShortName() {
        return shortName;
    }

    public String getVisible() {
        return visible;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setColumn3(String column3) {
        this.column3 = column3;
    }

    public void setColumn4(String column4) {
        this.column4 = column4;
    }

    public void setColumn5(String column5) {
        this.column5 = column5;
    }

    public void setColumn6(String column6) {
        this.column6 = column6;
    }

    public void setColumn7(int column7) {
        this.column7 = column7;
    }

    public void setColumn8(String column8) {
        this.column8 = column8;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
