/*
 * PagerAdapter base in which each page is a View built by the subclass's newView: instantiateItem
 * adds that view to the container and returns it as the page key, destroyItem removes it, and
 * isViewFromObject matches by identity.
 */
package org.ys.shopping.base.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class AbstractViewPagerAdapter<T> extends PagerAdapter {

    protected List<T> mDatas;

    public AbstractViewPagerAdapter(List<T> datas) {
        mDatas = datas;
    }

    public abstract View newView(ViewGroup container, int position);

    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = newView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page key is the View itself, so the cast always holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
