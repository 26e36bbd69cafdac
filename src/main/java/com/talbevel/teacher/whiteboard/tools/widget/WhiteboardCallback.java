package com.talbevel.teacher.whiteboard.tools.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * What the whiteboard tool widgets ask of the drawing screen: pick a colour or pen size, insert an
 * image from the camera or gallery, place an image, switch the text-insert mode.
 */
public interface WhiteboardCallback {

    void selectColor(ColorOption option);

    void selectPencilSize(SizeOption option);

    void openCamera2();

    void openGallery();

    /** An image is ready to be placed, at the given size in pixels. */
    void onImageDone(Bitmap image, int width, int height);

    /** The user placed the image: its top-left and bottom-right corners on the board. */
    void onImageTransformed(Bitmap image, PointF topLeft, PointF bottomRight);

    void setInsertTextMode(boolean insertMode);

    void hideSystemUi();
}
