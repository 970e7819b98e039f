/*
 * Lists paid, completed orders by handing CommListFragment an empty-list text; no adapter is
 * supplied and the request and refresh hooks do nothing.
 */
package org.ys.shopping.ui.frag;

import android.content.Context;
import android.view.View;

import org.ys.shopping.base.adapter.AbsMoreDataAdapter;

/**
 * 已支付订单: 已完成
 */
public class OrderPaiedFragment extends CommListFragment<String> {
		
	@Override
	protected CharSequence getEmptyText() {
		return "没有已完成订单";
	}
	
	@Override
	protected AbsMoreDataAdapter<String> getListAdapter() {
		return null;
	}

	@Override
	protected void refreshViews() {
	}

	@Override
	protected void doRequestData() {
	}
	
	/**
	 * Row adapter for this list. It has no layout, view holder or binding, and getListAdapter does
	 * not create it.
	 */
	class OrderAdapter extends AbsMoreDataAdapter<String> {
		public OrderAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayoutRes(int position) {
			return 0;
		}

		@Override
		protected Object createReuseViewTag(int position, View convertView) {
			return null;
		}

		@Override
		protected void bindDataToReuseViewTag(int position, Object vtag) {
		}
	}

}
