package app.adapters2;

/**
 * One row of a sectioned list: the index of the item it shows (a section index for a heading, an
 * item index for a data row) and its view type (1 for a heading, 0 for a data row).
 */
public class GraphRow {

    private final int index;
    private final int type;

    public GraphRow(int index, int type) {
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    /** Same as getIndex. */
    public int getPosition() {
        return index;
    }

    public int getType() {
        return type;
    }

    /** Same as getType. */
    public int getViewType() {
        return type;
    }
}
