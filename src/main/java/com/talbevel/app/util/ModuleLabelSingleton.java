/*
 * Turns a LabelDTO into a map from label key to display text in the process's current language.
 * The map is held in static fields and read back through getModuleLabelHashMap. setModuleLabel
 * reads the language code once, then stores the matching text for each label entry. Finally it
 * points the public moduleLabelHashMap at the shared map, so every caller sees the same object.
 */
package com.talbevel.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.talbevel.app.bean.LabelDTO;

import java.util.HashMap;
import java.util.Locale;

public class ModuleLabelSingleton {

    private static ModuleLabelSingleton labeInstance = null;
    /**
     * Never cleared, so keys from earlier setModuleLabel calls stay unless a later call writes the
     * same key.
     */
    private static HashMap<String,String> hashmapLabel = new HashMap<>();
    public static HashMap<String,String> moduleLabelHashMap;
    private static final String TAG = "ModuleLabelSingleton";

    private ModuleLabelSingleton() {

        // Constructor hidden because this is a singleton
        if(labeInstance!=null){
            throw new RuntimeException( "Use getInstance() method to get the single instance of this class." );
        }
    }
    /**
     * Gives the language part of the default locale, such as "en". It falls back to the system
     * configuration's first locale on Android N and later, or to its single locale before that.
     */
    public static String getCurrentLocale(final Context context){
        if(Locale.getDefault()!=null) {
            return Locale.getDefault().getLanguage();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        }
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    public static ModuleLabelSingleton getInstance() {

        if ( labeInstance == null ) {
            labeInstance = new ModuleLabelSingleton();
        }
        return labeInstance;
    }

    public static HashMap<String,String> getModuleLabelHashMap(){
        return moduleLabelHashMap;
    }

    public static void setModuleLabel(final LabelDTO labelDto, final Context context){

        String langCode = getCurrentLocale(context);
        Log.d(TAG,"What is null here 1"+langCode);
        // Only the codes "en", "ar", "zu", "sp" and "fr" add entries; for any other code the map
        // keeps only what it held before.
        for(int i=0;i<labelDto.getLabelData().length;i++){
            String langType = langCode;
            if(langType!=null) {
                Log.d(TAG,"What is null here 3"+labelDto.getLabelData()[i].getLabelKey()+labelDto.getLabelData()[i].getEnglishLabel());
                if (langType.equals("en")) {
                    hashmapLabel.put(labelDto.getLabelData()[i].getLabelKey(), labelDto.getLabelData()[i].getEnglishLabel());
                }else if (langType.equals("ar")) {
                    hashmapLabel.put(labelDto.getLabelData()[i].getLabelKey(), labelDto.getLabelData()[i].getArabicLabel());
                } else if (langType.equals("zu")) {
                    hashmapLabel.put(labelDto.getLabelData()[i].getLabelKey(), labelDto.getLabelData()[i].getZuluLabel());
                } else if (langType.equals("sp")) {
                    hashmapLabel.put(labelDto.getLabelData()[i].getLabelKey(), labelDto.getLabelData()[i].getSpanishLabel());
                } else if (langType.equals("fr")) {
                    hashmapLabel.put(labelDto.getLabelData()[i].getLabelKey(), labelDto.getLabelData()[i].getFrenchLabel());
                }
            }
        }
        moduleLabelHashMap = hashmapLabel;
    }
}
