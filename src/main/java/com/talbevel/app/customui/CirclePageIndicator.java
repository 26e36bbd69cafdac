/*
 * Draws one circle per page of the attached ViewPager, plus a filled circle that slides between
 * them as the pager scrolls. setViewPager registers this view as the pager's page-change listener;
 * the callbacks store currentPage and pageOffset, which onDraw reads to place the filled circle.
 * The page count is read from the pager's adapter on every measure and draw, so nothing is drawn
 * until both a pager and an adapter exist.
 */
package com.talbevel.app.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of circles under a {@link ViewPager}, one per page; the circle of the current page is filled
 * and follows the pager while it scrolls.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Fill of the circles of the other pages; transparent by default, and onDraw skips drawing it
     * while its alpha is 0.
     */
    private final Paint pageFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    /**
     * currentPage plus pageOffset, a fraction from 0 to 1, locates the filled circle between two
     * page circles.
     */
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 3 dp converted to pixels.
        radius = 3 * density;
        pageFillPaint.setStyle(Paint.Style.FILL);
        pageFillPaint.setColor(Color.TRANSPARENT);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1 * density);
        strokePaint.setColor(0xFFDDDDDD);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    /** Fill colour of the circles of the other pages. */
    public void setPageColor(int pageColor) {
        pageFillPaint.setColor(pageColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    /** Circle radius in pixels. */
    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // The same pager again would register this listener a second time, so it returns early.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // The old pager is unhooked so it no longer moves this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // Starts at the pager's current page so the filled circle is placed correctly before
            // any scroll event.
            currentPage = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        // Centres sit 3 radii apart: a diameter of 2r plus a gap of r between neighbouring
        // circles.
        float spacing = radius * 3;
        float totalWidth = spacing * (count - 1);
        // Centres the row in the padded width: width 300, no padding, radius 6 and 5 pages give
        // spacing 18, totalWidth 72 and startX (300 - 72) / 2 = 114.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The fill is inset by half the stroke width so it meets the inner edge of the outline
        // drawn at radius.
        float strokeRadius = radius - strokePaint.getStrokeWidth() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * spacing;
            if (pageFillPaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, strokeRadius, pageFillPaint);
            }
            // A stroke width of 0 makes strokeRadius equal radius, and then no outline is drawn.
            if (strokeRadius != radius) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
        // With currentPage 2, pageOffset 0.5 and spacing 18 the filled circle sits at startX + 45,
        // halfway between the circles of pages 2 and 3.
        float selectedX = startX + (currentPage + pageOffset) * spacing;
        canvas.drawCircle(selectedX, cy, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // Circles of diameter 2r plus count - 1 gaps of r, plus padding; the +1 covers the
        // truncated fraction. Radius 6 and 5 pages give 60 + 24 + 1 = 85.
        int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + (count > 0 ? (count - 1) * radius : 0) + 1);
        int desiredHeight = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        // resolveSize keeps the desired size unless the parent's measure spec fixes or caps it.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left of the visible area and positionOffset how far the
        // pager has moved toward the next one.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Resetting the offset puts the filled circle exactly on the selected page.
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
