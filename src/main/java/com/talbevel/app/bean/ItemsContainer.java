/*
 * Holds a list of ArticleCard items, stored and returned without copying.
 */
package com.talbevel.app.bean;

import java.util.List;

public class ItemsContainer {

    private List<ArticleCard> items ;

    public List<ArticleCard> getItems() {
        return items;
    }

    public void setItems(List<ArticleCard> items) {
        this.items = items;
    }
}
