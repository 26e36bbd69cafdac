package com.talbevel.teacher.whiteboard.tools.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Popup for writing text onto the whiteboard. The text is typed in the popup at the size chosen in
 * the screen's font-size drop-down; OK turns it into an image that the screen then places
 * ({@link WhiteboardCallback#onImageDone}), Cancel closes the popup.
 */
public class ImageSourcePopup extends PopupWindow {

    private static final int DEFAULT_FONT_SIZE = 20;

    private final EditText textInput;

    public ImageSourcePopup(Activity activity, Button fontSizeButton) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding);
        content.setBackground(background);

        textInput = new EditText(activity);
        textInput.setTextColor(Color.BLACK);
        textInput.setMinWidth(activity.getResources().getDisplayMetrics().widthPixels / 3);
        content.addView(textInput);
        setFontSize(initialFontSize(fontSizeButton));

        content.addView(ImagePreviewPopup.cancelAndOk(activity, this, new Runnable() {
            @Override
            public void run() {
                insertText();
            }
        }));

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    private static int initialFontSize(Button fontSizeButton) {
        if (fontSizeButton != null) {
            try {
                return Integer.parseInt(fontSizeButton.getText().toString().trim());
            } catch (NumberFormatException e) {
                // The label is not a number: the default size is used.
            }
        }
        return DEFAULT_FONT_SIZE;
    }

    /** Text size in sp. */
    public void setFontSize(int fontSize) {
        textInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    private void insertText() {
        if (textInput.getText().toString().trim().isEmpty()) {
            dismiss();
            return;
        }
        textInput.clearFocus();
        textInput.setCursorVisible(false);
        int width = Math.max(1, textInput.getWidth());
        int height = Math.max(1, textInput.getHeight());
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Only the text is drawn: the field's underline background is left out.
        android.graphics.drawable.Drawable fieldBackground = textInput.getBackground();
        textInput.setBackground(null);
        textInput.draw(canvas);
        textInput.setBackground(fieldBackground);
        dismiss();
        WhiteboardCallback callback = WhiteboardRegistry.get();
        if (callback != null) {
            callback.onImageDone(image, width, height);
        }
    }
}
