/*
 * Base list adapter that backs AbsReuseAdapter with a List, reporting its size as the count and
 * each position as the item id.
 */
package org.ys.shopping.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * 列表数据的 AbsReuseAdapter; setNewDatas 保存列表本身(不复制)
 */
public abstract class AbsMoreDataAdapter<T> extends AbsReuseAdapter {

    protected List<T> mDatas;

    public AbsMoreDataAdapter(Context context) {
        super(context);
    }

    public void setNewDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Relies on getCount returning 0 while mDatas is null, so the list never asks for an item
        // then.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
