/*
 * Draws a horizontally scrolling strip of page titles tied to a ViewPager. setViewPager builds one
 * TextView per page, wires tab clicks to setCurrentItem and listens for page changes. Both paths
 * end in select, which marks the chosen child, records its index in TabStrip for drawing, and
 * scrolls to centre it. TabStrip paints the indicator and the dividers from the colorizer.
 */
package com.evnoren.evogamepad.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of the pager's page titles. Tapping a tab selects its page; paging selects the
 * tab. The selected tab is the one child of the strip with isSelected() true.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Kept in a field so setViewPager can remove this same listener from the previous pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Short titles stretch to fill the width; long ones scroll.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        // Assigned straight onto the strip, which reads it on every draw; invalidate redraws in
        // the new colours.
        tabStrip.colorizer = colorizer;
        tabStrip.invalidate();
    }

    /**
     * Builds one tab per page of the pager's current adapter and selects its current page.
     */
    public void setViewPager(ViewPager pager) {
        // Detaching first keeps the old pager from moving the selection after a switch.
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(pageListener);
        tabStrip.removeAllViews();
        viewPager = pager;
        // A null pager or adapter leaves an empty strip. Tabs are not rebuilt if an adapter is set
        // afterwards, so call this once the adapter is in place.
        if (pager == null || pager.getAdapter() == null)
            return;
        pager.addOnPageChangeListener(pageListener);

        PagerAdapter adapter = pager.getAdapter();
        // 16 dp in pixels, for example 32 px at density 2.0; the cast truncates.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Weight 1 with wrap width lets the tabs share any leftover space when the strip is
            // wider than their titles.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++)
            tabStrip.getChildAt(i).setSelected(i == position);
        // Stored even when out of range; getChildAt then returns null, so neither the indicator
        // nor the scroll happens.
        tabStrip.selected = position;
        tabStrip.invalidate();

        // Posted so the tab has its final position when this runs before the first layout.
        final View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab. With a 400 px view, a 100 px tab at left 600 scrolls to 600
                    // - 150 = 450. HorizontalScrollView clamps values past either end.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    /**
     * The tabs' row. Draws the indicator under the selected tab and a divider after every tab but
     * the last, in the colorizer's colours; nothing while no colorizer is set.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int indicatorHeight;
        private final int dividerWidth;
        TabColorizer colorizer;
        int selected;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the indicator and dividers are
            // never painted.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            // The indicator is 3 dp tall. The divider is at least 1 px, so it still shows where
            // density truncates to 0, as 0.75 does.
            indicatorHeight = (int) (3 * density);
            dividerWidth = Math.max(1, (int) density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (colorizer == null)
                return;
            int height = getHeight();
            View tab = getChildAt(selected);
            if (tab != null) {
                paint.setColor(colorizer.getIndicatorColor(selected));
                canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
            }
            // Each divider fills the dividerWidth pixels at its tab's right edge and spans the
            // middle half of the height; a height of 48 gives y from 12 to 36.
            for (int i = 0; i < getChildCount() - 1; i++) {
                int right = getChildAt(i).getRight();
                paint.setColor(colorizer.getDividerColor(i));
                canvas.drawRect(right - dividerWidth, height / 4, right, height * 3 / 4, paint);
            }
        }
    }
}
