package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model holding one label key and its text per language code. A language missing from the
 * JSON reads as null. pt and labelValues have no getter here.
 */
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
    @SerializedName("label_values")
    private LabelValue labelValues;

    private String english;
    private String spanish;
    private String arabic;
    private String zulu;
    private String french;

    public String getEnglish() {
        return english;
    }

    public String getSpanish() {
        return spanish;
    }

    public String getArabic() {
        return arabic;
    }

    public String getZulu() {
        return zulu;
    }

    public String getFrench() {
        return french;
    }
}
