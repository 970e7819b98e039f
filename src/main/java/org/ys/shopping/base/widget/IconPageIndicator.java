/*
 * Row of ImageView icons, one for each page of a ViewPager whose adapter must implement
 * IconPagerAdapter, with the icon of the current page marked selected. setViewPager registers the
 * indicator as the pager's page listener and builds the icons, onPageSelected moves the selection,
 * and every page callback is passed on to an optional outer listener.
 */
package org.ys.shopping.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 每页一个图标(IconPagerAdapter.getIconResId), 当前页的图标为选中状态
 */
public class IconPageIndicator extends LinearLayout implements PageIndicator {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // This replaces any page listener already on the pager, so outside code should register
        // through this class's setOnPageChangeListener instead.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        // Needs setViewPager first; the cast fails if the adapter is not an IconPagerAdapter.
        IconPagerAdapter adapter = (IconPagerAdapter) mViewPager.getAdapter();
        // 4 dp of padding on each side, for example 8 px on a screen with density 2.0.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(adapter.getIconResId(i));
            dot.setPadding(pad, 0, pad, 0);
            addView(dot);
        }
        // Rebuilt icons start unselected, so the current page has to be marked again.
        selectIcon(mViewPager.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        // Marks the icon at once rather than waiting for onPageSelected.
        selectIcon(item);
    }

    private void selectIcon(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectIcon(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
