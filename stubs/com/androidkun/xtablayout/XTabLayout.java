// Stand-in for XTabLayout (com.androidkun:XTabLayout, not served by any registry here): a scrollable tab strip for a ViewPager,
// one tab per page title; clicking a tab switches the page, and page changes select the tab (with an underline indicator).
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class XTabLayout extends HorizontalScrollView {
    private static final int SELECTED = 0xFF2E58FF, NORMAL = 0xFF666666;
    private final Paint indicator = new Paint();
    private final LinearLayout strip;
    private ViewPager pager;
    private PagerAdapter adapter;
    private int selected = -1;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override public void onPageSelected(int position) { select(position); }
    };
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override public void onChanged() { populate(); }
    };

    public XTabLayout(Context context) { this(context, null); }

    /**
     * The attributes only reach HorizontalScrollView, so tab colours, text size and the indicator
     * here are fixed values, whereas the library's XTabLayout reads its own xTab attributes from
     * XML.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        indicator.setColor(SELECTED);
        strip = new LinearLayout(context) {
            @Override protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                View tab = getChildAt(selected);
                if (tab == null) return;
                int inset = tab.getWidth() / 4, h = getHeight();
                canvas.drawRect(tab.getLeft() + inset, h - dp(3), tab.getRight() - inset, h, indicator);
            }
        };
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the tabs from the titles of the pager's current adapter and keeps tabs and pages in step; may be called again. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (pager != null) pager.removeOnPageChangeListener(pageListener);
        if (adapter != null) adapter.unregisterDataSetObserver(dataObserver);
        pager = viewPager;
        if (pager != null) pager.addOnPageChangeListener(pageListener);
        adapter = pager == null ? null : pager.getAdapter();
        if (adapter != null) adapter.registerDataSetObserver(dataObserver);
        populate();
    }

    private void populate() {
        strip.removeAllViews();
        selected = -1;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(12), 0, dp(12), 0);
            tab.setOnClickListener(v -> { if (pager != null) pager.setCurrentItem(page); select(page); });
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        if (count > 0) select(pager == null ? 0 : Math.min(pager.getCurrentItem(), count - 1));
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECTED : NORMAL);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        strip.invalidate();
        final View tab = strip.getChildAt(position);
        if (tab != null) post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
    }

    /** Number of tabs currently shown. */
    public int getTabCount() { return strip.getChildCount(); }

    /** Index of the selected tab, or -1. */
    public int getSelectedTabPosition() { return selected; }

    private int dp(int v) { return (int) (v * getResources().getDisplayMetrics().density); }
}
