/*
 * A named group of labeled items for the filter panel. It keeps the child list it is given rather
 * than a copy, so adding or clearing through getChildren also changes the caller's list.
 */
package app.adapters2;

import java.util.ArrayList;

public class TopicGroup {
    private String name;
    private ArrayList<LabeledItem> children = new ArrayList<LabeledItem>();

    public TopicGroup(String name, ArrayList<LabeledItem> children) {
        this.name = name;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public ArrayList<LabeledItem> getChildren() {
        return children;
    }

}
