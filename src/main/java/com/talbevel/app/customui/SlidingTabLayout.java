/*
 * Keeps a row of tabs in step with a ViewPager. setViewPager clears the strip, moves the
 * page-change listener to the new pager and builds one tab per adapter page. From then on
 * InternalViewPagerListener passes each scroll position and offset to TabStrip, which draws the
 * underline between two tabs, and scrolls this view so the active tab stays in sight.
 * TabClickListener goes the other way and turns a tap into setCurrentItem. The tab layout
 * resources and even distribution are read only while tabs are built, so they must be set before
 * setViewPager; a colorizer can be set at any time, as it only triggers a redraw.
 */
package com.talbevel.app.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip bound to a {@link ViewPager}: one tab per page titled with the adapter's page title, an
 * underline under the selected tab that follows the pager while it scrolls, and dividers between tabs.
 * A tap on a tab selects its page. Colours come from a {@link TabColorizer} when one is set.
 * Used by the course-type, grade and assignment screens of both the app and the teacher app.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Supplies the underline and divider colours for each tab position. */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * Space in dp left before a tab when scrolling to it, converted to pixels once in the
     * constructor.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    private final int titleOffset;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private InternalViewPagerListener pageChangeListener;
    /**
     * The strip is this scroll view's only child and holds every tab.
     */
    private final TabStrip tabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the visible width, which evenly distributed tabs need in
        // order to fill it.
        setFillViewport(true);
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /** Layout to inflate for each tab, and the id of the TextView in it that shows the title. */
    public void setTabViewResources(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /** Binds the strip to the pager; the pager must already have its adapter. */
    public void setViewPager(ViewPager viewPager) {
        // Removing the old tabs first stops a rebind from adding a second set.
        tabStrip.removeAllViews();
        // The old pager is unhooked so it no longer drives this strip.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            // A fresh listener per pager, so its scroll state starts at 0, which is
            // ViewPager.SCROLL_STATE_IDLE.
            pageChangeListener = new InternalViewPagerListener();
            viewPager.addOnPageChangeListener(pageChangeListener);
            // The adapter is read only here; tabs do not follow later changes to the page count
            // until setViewPager is called again.
            populateTabStrip();
        }
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // 16 dp of padding on every side, converted to pixels.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setAllCaps(true);
        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        final View.OnClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            // A custom layout is used when one is set; the title view is looked up by id and kept
            // only if it is a TextView.
            if (tabViewLayoutId != 0) {
                // Inflated with the strip as root but not attached, so the view gets LinearLayout
                // params; addView below attaches it.
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                View title = tabView.findViewById(tabViewTextViewId);
                if (title instanceof TextView) {
                    tabTitleView = (TextView) title;
                }
            }
            // Without a custom layout a bold, upper-case default TextView is used.
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            // Covers the default view and a custom layout whose root is the TextView, when the id
            // lookup found none.
            if (tabTitleView == null && tabView instanceof TextView) {
                tabTitleView = (TextView) tabView;
            }
            // Width 0 with weight 1 splits the strip equally: three tabs in a 900 px strip get 300
            // px each.
            if (distributeEvenly) {
                // The cast holds because default tabs carry LinearLayout params and inflating with
                // the strip as root gives the same type.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                lp.width = 0;
                lp.weight = 1;
                tabView.setLayoutParams(lp);
            }
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }
            tabView.setOnClickListener(tabClickListener);
            tabStrip.addView(tabView);
            // Marks the starting page's tab so its selected state shows before any page change.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scrolls to the current tab once the view is in a window, since setViewPager itself does
        // not scroll.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Guards against an empty strip and any index outside it.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // positionOffset here is in pixels, as computed in onPageScrolled, not the pager's 0
            // to 1 fraction.
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The very first tab at offset 0 stays flush left; otherwise the scroll backs off by
            // titleOffset. Tab left 400, no offset and 24 dp at density 2 give 400 - 48 = 352.
            if (tabIndex > 0 || positionOffset > 0) {
                // Keeps part of the previous tab visible.
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            // Pager events can name a position with no tab, such as before the tabs are built;
            // those are ignored.
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // Pixels moved past the tab's left edge: offset 0.5 of a 200 px tab gives 100.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // Only when idle: during a drag or settle onPageScrolled already moves the underline
            // and the scroll, and a jump here would fight it.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // The selected state is updated in every case so each tab's selected look follows the
            // page.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the tapped tab by identity to get its page index.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /** The row of tabs; draws the bottom border, the selected-tab underline and the dividers. */
    private static class TabStrip extends LinearLayout {
        /**
         * 0 dp, so by default the bottom border has no height and does not show.
         */
        private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;
        private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
        private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;
        /**
         * Translucent black, also used for the bottom border.
         */
        private static final int DEFAULT_DIVIDER_COLOR = 0x20000000;

        private final int bottomBorderThickness;
        private final Paint bottomBorderPaint;
        private final int selectedIndicatorThickness;
        private final Paint selectedIndicatorPaint;
        private final Paint dividerPaint;
        /**
         * Share of the strip height the dividers take; 0.5 is half.
         */
        private final float dividerHeight = 0.5f;

        private int selectedPosition;
        private float selectionOffset;
        private TabColorizer customTabColorizer;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; this turns it on so the underline and
            // dividers are drawn.
            setWillNotDraw(false);
            final float density = getResources().getDisplayMetrics().density;
            bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
            bottomBorderPaint = new Paint();
            bottomBorderPaint.setColor(DEFAULT_DIVIDER_COLOR);
            selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
            selectedIndicatorPaint = new Paint();
            dividerPaint = new Paint();
            dividerPaint.setStrokeWidth((int) (1 * density));
        }

        void setCustomTabColorizer(TabColorizer customTabColorizer) {
            this.customTabColorizer = customTabColorizer;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        private int indicatorColor(int position) {
            return customTabColorizer != null ? customTabColorizer.getIndicatorColor(position)
                    : DEFAULT_SELECTED_INDICATOR_COLOR;
        }

        private int dividerColor(int position) {
            return customTabColorizer != null ? customTabColorizer.getDividerColor(position)
                    : DEFAULT_DIVIDER_COLOR;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();
            // The share is clamped to 0 to 1 before scaling: height 96 gives 48 px.
            final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * height);

            if (childCount > 0 && selectedPosition < childCount) {
                View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = indicatorColor(selectedPosition);
                // While moving toward a next tab that exists, the underline colour and edges move
                // from this tab toward it.
                if (selectionOffset > 0f && selectedPosition < (childCount - 1)) {
                    int nextColor = indicatorColor(selectedPosition + 1);
                    if (color != nextColor) {
                        // The next tab's colour is weighted by the offset, so it grows as the
                        // pager moves on.
                        color = blendColors(nextColor, color, selectionOffset);
                    }
                    View nextTitle = getChildAt(selectedPosition + 1);
                    // Linear mix of the edges: a tab at 0 to 200 and the next at 200 to 350 with
                    // offset 0.4 give left 80 and right 260.
                    left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                    right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
                }
                selectedIndicatorPaint.setColor(color);
                canvas.drawRect(left, height - selectedIndicatorThickness, right, height, selectedIndicatorPaint);
            }

            // Drawn across the full width along the bottom, under the underline.
            canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

            // Divider lines are centred vertically.
            int separatorTop = (height - dividerHeightPx) / 2;
            // childCount - 1 leaves out a divider after the last tab; each one sits on the right
            // edge of tab i.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                dividerPaint.setColor(dividerColor(i));
                canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx,
                        dividerPaint);
            }
        }

        /**
         * Mixes each channel by ratio: red 255 and 0 at ratio 0.25 give 63.75, truncated to 63.
         * Alpha is dropped and Color.rgb returns an opaque colour.
         */
        private static int blendColors(int color1, int color2, float ratio) {
            final float inverseRation = 1f - ratio;
            float r = (android.graphics.Color.red(color1) * ratio) + (android.graphics.Color.red(color2) * inverseRation);
            float g = (android.graphics.Color.green(color1) * ratio) + (android.graphics.Color.green(color2) * inverseRation);
            float b = (android.graphics.Color.blue(color1) * ratio) + (android.graphics.Color.blue(color2) * inverseRation);
            return android.graphics.Color.rgb((int) r, (int) g, (int) b);
        }
    }
}
