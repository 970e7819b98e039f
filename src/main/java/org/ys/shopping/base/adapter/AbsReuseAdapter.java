/*
 * Implements getView for list adapters through the view-holder pattern. A row is inflated and
 * given a holder tag only when the list offers no recycled view, and every call then binds that
 * position's data through the tag.
 */
package org.ys.shopping.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 该类实现了getView的逻辑。
 * 子视图可以实现viewholder功能做到复用。
 */
public abstract class AbsReuseAdapter extends BaseAdapter {

    protected Context mContext;

    public AbsReuseAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object tag;

        if (convertView == null) {
            // Passing the parent with false uses the parent's layout params without attaching the
            // row, because ListView adds the row itself. If getLayoutRes varies by position,
            // getViewTypeCount and getItemViewType must agree with it, or a recycled row of
            // another layout comes back here.
            convertView = LayoutInflater.from(mContext).inflate(getLayoutRes(position), parent, false);
            tag = createReuseViewTag(position, convertView);
            convertView.setTag(tag);

        } else {
            tag = convertView.getTag();
        }

        // Runs for new and recycled rows alike, so binding must overwrite every field a previous
        // position may have set.
        bindDataToReuseViewTag(position, tag);
        return convertView;
    }

    public abstract int getLayoutRes(int position);

    protected abstract Object createReuseViewTag(int position, View view);

    protected abstract void bindDataToReuseViewTag(int position, Object tag);

}
