package app.ui.slide;

import android.view.View;

/**
 * Holds no state; each call returns a new helper bound to the given view and parent.
 */
public class SlideHelperFactory {

    /**
     * Creates a slide helper.
     * @param shrink {@code true} for a {@link ShrinkHelper}, otherwise a {@link TranslateHelper}.
     * @param view The view to create this for.
     * @param sheetContentContainer The parent view.
     * @return the created SlideHelper.
     */
    public SlideHelper create(boolean shrink, View view, View sheetContentContainer) {
        return shrink ? new ShrinkHelper(view, sheetContentContainer) : new TranslateHelper(view, sheetContentContainer);
    }
}
