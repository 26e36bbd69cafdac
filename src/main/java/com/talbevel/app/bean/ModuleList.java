/*
 * Groups a list of ContentItem3 entries under an id, title, subtitle and image URL.
 */
package com.talbevel.app.bean;

import java.util.List;

public class ModuleList {

  private String id;
  private String title;
  private String subtitle;
  private String imageUrl;
  /**
   * Null until setItems is called. The list passed in is stored as given, so later changes to it
   * show through getItems.
   */
  private List<ContentItem3> items;

  public List<ContentItem3> getItems() {
    return items;
  }

  public String getTitle() {
    return title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getId() {
    return id;
  }

  public void setItems(List<ContentItem3> items) {
    this.items = items;
  }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }
}
