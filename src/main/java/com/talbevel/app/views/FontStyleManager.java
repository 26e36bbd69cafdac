package com.talbevel.app.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Keeps the text size the user chose ({@link FontStyle}, stored in the app's preferences) and gives
 * the app's text widgets their typeface from the style set in their layout attributes.
 */
public class FontStyleManager {

    private static final String PREFS_NAME = "font_style_pref";
    private static final String KEY_FONT_STYLE = "font_style";

    private final Context context;
    private final AttributeSet attrs;

    public FontStyleManager(Context context) {
        this(context, null);
    }

    public FontStyleManager(Context context, AttributeSet attrs) {
        this.context = context;
        this.attrs = attrs;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the chosen text size. */
    public void setFontStyle(FontStyle style) {
        if (style == null) {
            return;
        }
        prefs().edit().putString(KEY_FONT_STYLE, style.name()).apply();
    }

    /** The stored text size; medium until one is chosen. */
    public FontStyle getFontStyle() {
        String name = prefs().getString(KEY_FONT_STYLE, FontStyle.MEDIUM.name());
        try {
            return FontStyle.valueOf(name);
        } catch (IllegalArgumentException e) {
            return FontStyle.MEDIUM;
        }
    }

    public FontStyle getSelectedFontSize() {
        return getFontStyle();
    }

    /** Stores the text size and applies its font scale to the app's resources. */
    public void applyFontStyle(FontStyle style) {
        if (style == null) {
            return;
        }
        setFontStyle(style);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.fontScale = style.getFontScale();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Typeface for the text style (normal, bold, italic) given in the view's layout attributes. */
    public Typeface getTypeface() {
        int style = Typeface.NORMAL;
        if (attrs != null) {
            TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textStyle});
            try {
                style = values.getInt(0, Typeface.NORMAL);
            } finally {
                values.recycle();
            }
        }
        return Typeface.defaultFromStyle(style);
    }
}
