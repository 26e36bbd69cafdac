/*
 * Shows an image through one Matrix that holds both its scale and its offset. fitImage resets the
 * matrix to the largest scale that shows the whole image and centres it, on each new bitmap and
 * each size change; pinching multiplies that scale by a zoom kept between 1 and maxZoom around the
 * fingers, and one-finger moves translate it. After each change keepInside corrects the offset,
 * and the size getters read the scale back out of the matrix.
 */
package com.talbevel.teacher.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView the user can zoom with two fingers (between the fitted size and the maximum zoom) and
 * drag with one. The image starts fitted and centred; {@link #getResizedWidth()} and
 * {@link #getResizedHeight()} give the size it is shown at now.
 */
public class PinchImageView extends ImageView {

    private final Matrix imageMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    /**
     * Last touch position, so each move translates by the distance since the previous event.
     */
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    private float maxZoom = 3f;
    private float fitScale = 1f;
    /**
     * Zoom relative to the fitted scale: 1 is fitted, maxZoom the largest.
     */
    private float currentZoom = 1f;

    public PinchImageView(Context context) {
        super(context);
        init(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(imageMatrix);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The step is clamped so the total zoom stays in range; at zoom 2.8 with maxZoom
                // 3, a factor of 1.2 would give 3.36, so the new zoom is 3 and the applied factor
                // 3/2.8, about 1.07.
                float newZoom = Math.max(1f, Math.min(maxZoom, currentZoom * factor));
                factor = newZoom / currentZoom;
                currentZoom = newZoom;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Width of the image as shown, in pixels. */
    public float getResizedWidth() {
        Drawable d = getDrawable();
        // The matrix scale already includes the fit scale, so a 1000 px wide image fitted at 0.5
        // and zoomed twice shows 1000 px wide.
        return d == null ? 0 : d.getIntrinsicWidth() * currentScale();
    }

    /** Height of the image as shown, in pixels. */
    public float getResizedHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicHeight() * currentScale();
    }

    private float currentScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private void fitImage() {
        Drawable d = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Skipped until there is a drawable with a known size and the view has been laid out;
        // onSizeChanged then fits it.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // A 2000x1000 image in a 1000x1000 view gets min(0.5, 1.0) = 0.5, shows at 1000x500, and
        // the translate below moves it down (1000 - 500) / 2 = 250.
        fitScale = Math.min((float) viewWidth / d.getIntrinsicWidth(), (float) viewHeight / d.getIntrinsicHeight());
        currentZoom = 1f;
        imageMatrix.reset();
        imageMatrix.postScale(fitScale, fitScale);
        imageMatrix.postTranslate((viewWidth - d.getIntrinsicWidth() * fitScale) / 2f,
                (viewHeight - d.getIntrinsicHeight() * fitScale) / 2f);
        setImageMatrix(imageMatrix);
    }

    /** Keeps the image from being dragged away from the view: centred when smaller, edges flush when larger. */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        imageMatrix.getValues(matrixValues);
        float scale = matrixValues[Matrix.MSCALE_X];
        float imageWidth = d.getIntrinsicWidth() * scale;
        float imageHeight = d.getIntrinsicHeight() * scale;
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float fixX = fixTranslation(transX, getWidth(), imageWidth);
        float fixY = fixTranslation(transY, getHeight(), imageHeight);
        imageMatrix.postTranslate(fixX - transX, fixY - transY);
    }

    private static float fixTranslation(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f;
        }
        // When larger, the offset is held between viewSize - contentSize and 0, so no gap opens at
        // either edge; content 1500 wide in a 1000 view allows offsets from -500 to 0.
        return Math.min(0, Math.max(viewSize - contentSize, trans));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event before the drag handling, and returning true below
        // keeps the rest of the gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch running, so a pinch does not also pan.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepInside();
                    setImageMatrix(imageMatrix);
                }
                // Updated on every move, even one that did not drag, so the next drag does not
                // jump by the distance the fingers moved during a pinch.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Runs on every finger lift, so click listeners fire after drags and pinches as
                // well.
                performClick();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
