/*
 * Shows a bitmap in a full-screen transparent popup, where the user drags it and pinch-resizes it
 * before confirming. The constructor builds a frame that holds the image view at the given pixel
 * size and a Cancel/OK row at the bottom centre. The touch listener passes each event to a scale
 * detector, which updates the shared imageWidth/imageHeight and the view's layout params; a
 * one-finger move shifts the view by translation instead. showAtLocation centres the image once
 * the frame has been laid out. OK runs place, which reads the view's corners, dismisses the popup
 * and hands the bitmap and its corners to the registered screen.
 */
package com.talbevel.teacher.whiteboard.tools.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Full-screen popup over the board that shows an image to be inserted. The user moves it with one
 * finger and resizes it with two; OK hands its corners on the board to the drawing screen
 * ({@link WhiteboardCallback#onImageTransformed}), Cancel drops it.
 */
public class ImagePreviewPopup extends PopupWindow {

    private final Bitmap bitmap;
    private final FrameLayout frame;
    private final ImageView imageView;
    /**
     * Last raw screen position of the finger. Raw coordinates are used because coordinates
     * relative to the view would shift as the view itself is translated.
     */
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Current size in pixels, kept as floats so that many small scale factors add up; they are
     * cast to int only when written into the layout params.
     */
    private float imageWidth, imageHeight;

    public ImagePreviewPopup(Context context, Bitmap bitmap, int width, int height) {
        super(context);
        this.bitmap = bitmap;
        this.imageWidth = width;
        this.imageHeight = height;

        frame = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        imageView.setBackgroundColor(0x3300B0F0);
        // The view starts at the caller's width and height; with FIT_XY the bitmap is stretched to
        // whatever size the view later gets.
        frame.addView(imageView, new FrameLayout.LayoutParams(width, height));

        // Cancel in the shared row only dismisses this popup; OK runs place, which dismisses the
        // popup itself.
        frame.addView(cancelAndOk(context, this, new Runnable() {
            @Override
            public void run() {
                place();
            }
        }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Both sides are scaled by the same factor, and each is floored at 16 px. For
                // example, 200×100 with factor 1.1 becomes 220×110; with factor 0.05 both sides
                // stop at 16, so the proportions are not kept at the floor.
                imageWidth = Math.max(16f, imageWidth * factor);
                imageHeight = Math.max(16f, imageHeight * factor);
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.width = (int) imageWidth;
                lp.height = (int) imageHeight;
                // Assigning the params again requests a layout, so the new size is applied.
                imageView.setLayoutParams(lp);
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the scale detector first so it can follow two-finger
                // gestures; the switch below only handles dragging.
                scaleDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        last.set(event.getRawX(), event.getRawY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The image is dragged only with one pointer and no pinch in progress, so
                        // a pinch does not also move it. last is still updated below, so the first
                        // drag after a pinch does not jump.
                        if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                            imageView.setTranslationX(imageView.getTranslationX() + event.getRawX() - last.x);
                            imageView.setTranslationY(imageView.getTranslationY() + event.getRawY() - last.y);
                        }
                        last.set(event.getRawX(), event.getRawY());
                        break;
                    default:
                        break;
                }
                // Returning true consumes the gesture, so the listener keeps receiving the MOVE
                // events that follow DOWN.
                return true;
            }
        });

        setContentView(frame);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Starts centred on the board.
        frame.post(new Runnable() {
            @Override
            public void run() {
                // This runs after the content has been laid out, when the frame has its real size;
                // called directly, that size could still be 0. For example, a 1080×1920 frame and
                // a 400×300 image give translations of 340 and 810.
                imageView.setTranslationX((frame.getWidth() - imageWidth) / 2f);
                imageView.setTranslationY((frame.getHeight() - imageHeight) / 2f);
            }
        });
    }

    /** A row of Cancel, which closes the popup, and OK, which runs onOk. */
    static LinearLayout cancelAndOk(Context context, final PopupWindow popup, final Runnable onOk) {
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        buttons.addView(cancel);
        buttons.addView(ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes whichever popup was passed in, so the row serves any PopupWindow.
                // OK does not dismiss by itself, so onOk must do it, as place and insertText do.
                popup.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk.run();
            }
        });
        return buttons;
    }

    private void place() {
        // The shown position is the layout position plus the drag translation. The size is the
        // view's laid-out size, which is the last scaled size.
        float left = imageView.getLeft() + imageView.getTranslationX();
        float top = imageView.getTop() + imageView.getTranslationY();
        PointF topLeft = new PointF(left, top);
        PointF bottomRight = new PointF(left + imageView.getWidth(), top + imageView.getHeight());
        // The corners are captured before the popup is closed and the screen is called back.
        dismiss();
        WhiteboardCallback callback = WhiteboardRegistry.get();
        // With no registered screen, the placement is dropped.
        if (callback != null) {
            callback.onImageTransformed(bitmap, topLeft, bottomRight);
        }
    }
}
