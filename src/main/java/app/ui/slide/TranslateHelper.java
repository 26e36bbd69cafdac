/*
 * Slides a view with translation and scale properties instead of layout changes, as the
 * translating variant of SlideHelper.
 */
package app.ui.slide;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

class TranslateHelper extends SlideHelper {
    TranslateHelper(View view, View parentView) {
        super(view, parentView);
    }

    @Override
    public int getMaxHeight() {
        return getView().getHeight();
    }

    @Override
    public int getMaxWidth() {
        return getWidth();
    }

    @Override
    public boolean isBottomReached() {
        return getView().getBottom() == getParentView().getHeight();
    }

    @Override
    public boolean isRightReached() {
        return getView().getRight() == getParentView().getWidth();
    }

    @Override
    public void translateView(float ratio) {
        // ratio is not used here: the view is shifted by its size minus the offsets, so for
        // example width 400 and offsetX 100 give translationX 300.
        ViewHelper.setTranslationX(getView(), getView().getWidth() - getOffsetX());
        ViewHelper.setTranslationY(getView(), getView().getHeight() - getOffsetY());
    }

    @Override
    public void scaleView(float ratio) {
        // A ratio of 0 leaves the scale at 1, while a ratio of 1 with scaleX 2 halves it.
        ViewHelper.setScaleX(getView(), 1 - ratio / getScaleX());
        ViewHelper.setScaleY(getView(), 1 - ratio / getScaleY());
    }
}
