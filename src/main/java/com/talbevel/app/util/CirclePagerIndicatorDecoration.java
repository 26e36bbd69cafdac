/*
 * Draws a row of page dots under a horizontally paged RecyclerView. getItemOffsets reserves a
 * bottom strip on every item, and onDrawOver centres the dots in that strip. It paints all dots in
 * the inactive colour first, then paints one highlight dot at the first visible item, sliding it
 * toward the next dot as the user swipes. Both passes share one Paint and each sets its colour
 * before drawing, so the inactive dots must be drawn before the highlight.
 */
package com.talbevel.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.uilib.R;

public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixels per dp from the system display metrics, not from the passed Context. Every size below
     * is a dp count times this; for example, at density 2 the 4 dp dot length becomes 8 px.
     */
    private static final float DP =
            Resources.getSystem().getDisplayMetrics().density;

    private final int mIndicatorHeightKid;
    private final int mIndicatorHeightStudent;
    private final float mIndicatorStrokeWidth;
    private final float mIndicatorItemLength;
    private final float mIndicatorItemPadding;
    private final Paint mPaint;
    Context context;
    private int colorActive = 0xFFF47822;
    private int colorInactive = 0xFF888888;
    private int colorInactiveStudent = 0xFFFFFFFF;
    private int colorActiveMav = 0xFF39A4CE;
    private int colorActiveED = 0xFF3C98A3;

    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    public CirclePagerIndicatorDecoration(Context context) {


        // The cast truncates, so at density 1.5 the strips are 24 px and 307 px.
        mIndicatorHeightStudent = (int) (DP * 16);
        mIndicatorHeightKid = (int) (DP * 205);

        mIndicatorStrokeWidth = DP * 4;
        mIndicatorItemLength = DP * 4;
        mIndicatorItemPadding = DP * 8;
        mPaint = new Paint();
        this.context = context;
        // The stroke is 4 dp wide around a 2 dp radius, so each dot shows as a solid disc about 8
        // dp across.
        mPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Every item gets the same bottom offset, so the dots sit in empty space below the item
        // content. The taller strip is used when the key equals 4.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {

            outRect.bottom = mIndicatorHeightKid;
        } else {
            outRect.bottom = mIndicatorHeightStudent;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // There are three fewer dots than adapter items, so 8 items give 5 dots. Below 3 items the
        // count goes negative: the padding term is clamped to zero and drawInactiveIndicators
        // draws nothing.
        int itemCount = (parent.getAdapter().getItemCount() - 3);

        // center horizontally, calculate width and subtract half from center
        float totalLength = mIndicatorItemLength * itemCount;
        float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
        float indicatorTotalWidth = totalLength + paddingBetweenItems;
        // At density 2 with 5 dots: 5 × 8 px = 40, plus four 16 px gaps = 64, total 104. On a 1080
        // px wide list the first dot centre is at 488, and the next centres follow every 24 px.
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;
        float indicatorPosY = 0;
        // center vertically in the allotted space
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
            // Places the dot row halfway up the bottom strip reserved in getItemOffsets.
            indicatorPosY = parent.getHeight() - mIndicatorHeightKid / 2F;
        } else {
            indicatorPosY = parent.getHeight() - mIndicatorHeightStudent / 2F;
        }


        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount);

        // find active page (which should be highlighted)
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // The first visible item counts as the current page. If no item is visible, only the
        // inactive dots remain.
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        final View activeChild = layoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        float progress = mInterpolator.getInterpolation(left * -1 / (float) width);

        drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress);
    }

    /**
     * Picks the highlight colour in this order: colorActiveMav if SERVICE_URL contains MAVERICKS;
     * colorActiveED if checkApplicationBundle returns 2 to 5; APPLICATION_COLOR_THEME if it is not
     * empty (Color.parseColor throws IllegalArgumentException on an unreadable string); otherwise
     * color_green. It then draws the dot at the active page, moved right by progress times one dot
     * pitch.
     */
    @SuppressLint("ResourceAsColor")
    private void drawHighlights(Canvas c, float indicatorStartX, float indicatorPosY
            , int highlightPosition, float progress) {
        // Draw the active position
        if (ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS)) {
            mPaint.setColor(colorActiveMav);
        } else if (ApplicationUtil.checkApplicationBundle(context) == 3
                || ApplicationUtil.checkApplicationBundle(context) == 2
                || ApplicationUtil.checkApplicationBundle(context) == 4
                || ApplicationUtil.checkApplicationBundle(context) == 5) {
            mPaint.setColor(colorActiveED);
        } else {
            if (!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                mPaint.setColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
            } else {
                mPaint.setColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
            }
        }
        // Width of item indicator including padding
        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;
        if (progress == 0F) {
            // No swipe, draw a normal indicator
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            c.drawCircle(highlightStart, indicatorPosY, mIndicatorItemLength / 2, mPaint);
        } else {
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            // Calculate partial highlight
            float partialLength = mIndicatorItemLength * progress + mIndicatorItemPadding * progress;

            // Draw the shifted indicator
            c.drawCircle(highlightStart + partialLength, indicatorPosY, mIndicatorItemLength / 2, mPaint);


        }
    }

    /**
     * Paints itemCount dots one pitch apart, starting at indicatorStartX. It uses colorInactive
     * when the key is 4, else colorInactiveStudent.
     */
    private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY, int itemCount) {

        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
            mPaint.setColor(colorInactive);
        } else {
            mPaint.setColor(colorInactiveStudent);
        }

        // Width of item indicator including padding
        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;


        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            // Draw the circle for every item
            c.drawCircle(start, indicatorPosY, mIndicatorItemLength / 2, mPaint);
            start += itemWidth;
        }
    }
}
