/*
 * ViewPager that moves forward one page every four seconds by reposting a Runnable on its Handler;
 * start begins the loop only once, and stop or detaching from the window cancels it.
 */
package org.ys.shopping.base.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的广告栏: start 之后每隔几秒翻到下一页, 最后一页之后回到第一页
 */
public class AdScrollView extends ViewPager {
    private static final long SCROLL_DELAY = 4000;
    private Handler mHandler = new Handler();
    private boolean mStarted;

    private Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Example: with 3 pages, item 2 moves to (2+1)%3 = 0, wrapping back to the first
                // page.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposts even when there are fewer than two pages, so the loop keeps running and
            // picks up pages added later.
            mHandler.postDelayed(this, SCROLL_DELAY);
        }
    };

    public AdScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdAdapter(AdScrollAdapter adapter) {
        setAdapter(adapter);
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.postDelayed(mNextPage, SCROLL_DELAY);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mNextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
