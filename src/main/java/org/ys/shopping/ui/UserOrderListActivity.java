/*
 * Shows the user's orders in two tabs. Position 0 shows paid orders and every other position shows
 * unpaid orders, while getCommCount limits the positions to 0 and 1. This activity loads no data
 * itself.
 */
package org.ys.shopping.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.ys.shopping.R;
import org.ys.shopping.ui.frag.OrderPaiedFragment;
import org.ys.shopping.ui.frag.OrderUnPayFragment;

/** 用户订单列表类型Activity */
public class UserOrderListActivity extends CommTabListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_tab_list);
	}

	@Override
	protected Fragment getCommItem(int position) {
		if (position == 0) {
			return new OrderPaiedFragment();
		} else {
			return new OrderUnPayFragment();
		}
	}

	@Override
	protected int getCommCount() {
		return 2;
	}

	@Override
	protected void refreshViews() {
	}

	@Override
	protected void doRequestData() {
	}
}
