// Stand-in for the ExoPlayer r1.5 library class com.google.android.exoplayer.text.SubtitleLayout (library not served). Only the members the app calls.
package com.google.android.exoplayer.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Draws the current cues centred near the bottom of the view. */
public final class SubtitleLayout extends View {

    private static final float DEFAULT_TEXT_SIZE_FRACTION = 0.0533f;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Cue> cues = new ArrayList<Cue>();
    private float textSizeFraction = DEFAULT_TEXT_SIZE_FRACTION;
    private CaptionStyleCompat style = CaptionStyleCompat.DEFAULT;

    public SubtitleLayout(Context context) {
        this(context, null);
    }

    public SubtitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCues(List<Cue> cues) {
        this.cues = cues == null ? new ArrayList<Cue>() : new ArrayList<Cue>(cues);
        invalidate();
    }

    public void setFractionalTextSize(float fractionOfHeight) {
        this.textSizeFraction = fractionOfHeight;
        invalidate();
    }

    public void setStyle(CaptionStyleCompat style) {
        this.style = style == null ? CaptionStyleCompat.DEFAULT : style;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (cues.isEmpty() || width <= 0) {
            return;
        }
        paint.setTextSize(textSizeFraction * getHeight());
        paint.setColor(style.foregroundColor);
        if (style.typeface != null) {
            paint.setTypeface(style.typeface);
        }
        backgroundPaint.setColor(style.backgroundColor);
        float bottom = getHeight() - getPaddingBottom();
        // This stub stacks the cues upward from the bottom padding edge in reverse list order and
        // uses only their text and alignment, ignoring line, position, size and anchors as well as
        // the style's window colour and edge settings, whereas the library places each cue by
        // those fields and paints its window and edges.
        for (int i = cues.size() - 1; i >= 0; i--) {
            Cue cue = cues.get(i);
            if (cue == null || cue.text == null) {
                continue;
            }
            StaticLayout layout = StaticLayout.Builder.obtain(cue.text, 0, cue.text.length(), paint, width)
                    .setAlignment(cue.textAlignment != null ? cue.textAlignment : Layout.Alignment.ALIGN_CENTER)
                    .build();
            float top = bottom - layout.getHeight();
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            for (int line = 0; line < layout.getLineCount(); line++) {
                canvas.drawRect(layout.getLineLeft(line), layout.getLineTop(line), layout.getLineRight(line),
                        layout.getLineBottom(line), backgroundPaint);
            }
            layout.draw(canvas);
            canvas.restore();
            bottom = top;
        }
    }
}
