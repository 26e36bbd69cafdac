package com.talbevel.teacher.customui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span whose underline can be switched on or off; the colour follows the text's link
 * colour. The subclass says what a click does.
 */
public abstract class UnderlineClickableSpan extends ClickableSpan {

    private final boolean underline;

    public UnderlineClickableSpan(boolean underline) {
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(underline);
    }
}
