package com.talbevel.app.views;

/**
 * Text size settings the user can pick, in the order the settings store them (index 0 to 3):
 * small, medium, large and extra large. Each carries its title and its font scale.
 */
public enum FontStyle {
    SMALL("Small", 0.85f),
    MEDIUM("Medium", 1.0f),
    LARGE("Large", 1.15f),
    EXTRA_LARGE("Extra Large", 1.3f);

    private final String title;
    private final float fontScale;

    FontStyle(String title, float fontScale) {
        this.title = title;
        this.fontScale = fontScale;
    }

    public String getTitle() {
        return title;
    }

    public float getFontScale() {
        return fontScale;
    }
}
