/*
 * Holds one label key with its text per language, each read by Gson from its own JSON key, plus a
 * nested LabelValue. Two getters are declared per language, and both return the same field.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class LocalizedLabel {

    @SerializedName("pt")
    private String pt;
    @SerializedName("zu")
    private String zu;

    public String getZu()
    { return zu; }
    @SerializedName("label_key")
    private String labelKey;

    public String getLabelKey()
    { return labelKey; }
    @SerializedName("es")
    private String es;

    public String getEs()
    { return es; }
    @SerializedName("en")
    private String en;

    public String getEn()
    { return en; }
    @SerializedName("ar")
    private String ar;

    public String getAr()
    { return ar; }
    @SerializedName("fr")
    private String fr;

    public String getFr()
    { return fr; }
    /**
     * A nested object mapped to LabelValue; it stays null when "label_values" is absent.
     */
    @SerializedName("label_values")
    private LabelValue labelValues;


    /**
     * getEnglish and getEnglishLabel both return the field read from "en", as getEn does. The
     * pairs below do the same for "es", "ar", "zu" and "fr", so any getter in a pair can be used.
     */
    public String getEnglish() {
        return en;
    }

    public String getEnglishLabel() {
        return en;
    }

    public String getSpanish() {
        return es;
    }

    public String getSpanishLabel() {
        return es;
    }

    public String getArabic() {
        return ar;
    }

    public String getArabicLabel() {
        return ar;
    }

    public String getZulu() {
        return zu;
    }

    public String getZuluLabel() {
        return zu;
    }

    public String getFrench() {
        return fr;
    }

    public String getFrenchLabel() {
        return fr;
    }
}
