package com.talbevel.teacher.whiteboard.view;

import android.graphics.Bitmap;

public abstract class BitmapScaler {

	/** Returns the scale factor that makes the bitmap fit within the given bounds. */
	public static float calculateScale(Bitmap src, int maxWidth, int maxHeight) {
        int width = src.getWidth();
        int height = src.getHeight();
        float scale = 1.0f;

        if (width > maxWidth) {
            scale = (float) maxWidth / width;
            // Height is shrunk by the width scale so this check multiplies on top, e.g. 200x100
            // into 100x40 gives 0.4.
            height = (int) (height * scale);
        }
        
        if (height > maxHeight) {
        	scale *= (float) maxHeight / height;
        }

        return scale;
	}

}
