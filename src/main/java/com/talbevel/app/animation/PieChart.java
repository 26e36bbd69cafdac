package com.talbevel.app.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talbevel.app.uilib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Small progress pie of the course and topic rows: named slices, each drawn with its share of the
 * total, clockwise from the top. Setting a slice with a name already present replaces its value and
 * colour, so a recycled row shows only the latest values. Carries the help description and shape
 * read from the layout for the help overlay, like the other animated views.
 */
public class PieChart extends View {

    private static final class Slice {
        final String name;
        float value;
        int color;

        Slice(String name, float value, int color) {
            this.name = name;
            this.value = value;
            this.color = color;
        }
    }

    private final List<Slice> slices = new ArrayList<Slice>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private String helpDescription, shape;

    public PieChart(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        if (attrs != null) {
            TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.font_small);
            try {
                helpDescription = values.getString(R.styleable.font_small_help_description);
                shape = values.getString(R.styleable.font_small_view_shape);
            } finally {
                values.recycle();
            }
        }
    }

    /** Adds the slice, or replaces the value and colour of the slice with the same name. */
    public void addSlice(String name, float value, int color) {
        setSlice(name, value, color);
    }

    /** Sets the slice's value and colour, adding it if no slice has that name yet. Negative values count as 0. */
    public void setSlice(String name, float value, int color) {
        float v = Math.max(0f, value);
        for (Slice slice : slices) {
            if (slice.name.equals(name)) {
                slice.value = v;
                slice.color = color;
                invalidate();
                return;
            }
        }
        slices.add(new Slice(name, v, color));
        invalidate();
    }

    public void clearSlices() {
        slices.clear();
        invalidate();
    }

    /** A pie left to wrap its content is 40dp across; a given size is kept. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0f;
        for (Slice slice : slices) {
            total += slice.value;
        }
        if (total <= 0f) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        float startAngle = -90f;
        for (Slice slice : slices) {
            float sweep = 360f * slice.value / total;
            paint.setColor(slice.color);
            canvas.drawArc(bounds, startAngle, sweep, true, paint);
            startAngle += sweep;
        }
    }

    public String getHelpDescription() {
        return helpDescription;
    }

    public void setHelpDescription(String helpDescription) {
        this.helpDescription = helpDescription;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }
}
