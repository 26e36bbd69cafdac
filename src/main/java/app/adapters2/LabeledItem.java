/*
 * Holds a value string together with an optional label and extra; there are no setters, and the
 * one-argument constructor leaves label and extra null.
 */
package app.adapters2;

public class LabeledItem {

    private String label;

    private String value = "";

    private String extra;

    public LabeledItem(String value, String label, String extra){

        this.value = value;

        this.label = label;

        this.extra = extra;
    }

    public LabeledItem(String value) {
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }


}
