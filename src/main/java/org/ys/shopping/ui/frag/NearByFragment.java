/*
 * Shows shops near the user in a list, built from the saved latitude, longitude and selected area,
 * and opens a shop's page when a row is tapped. A broadcast receiver lives from onAttach to
 * onDestroy and only marks that another area was picked. Each time the fragment is shown again,
 * onHiddenChanged reloads if that mark is set or no reply has arrived yet. InfoCall then fills or
 * empties the shared ShopAdapter.
 */
package org.ys.shopping.ui.frag;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.ReqNearByInfo;
import org.ys.shopping.api.response.RespMallShop;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.base.ui.BaseFragment;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.ui.SelectAreaActivity;
import org.ys.shopping.ui.ShopActivity;
import org.ys.shopping.ui.model.ShopInfo;

public class NearByFragment extends BaseFragment {
	private ShopAdapter mAdapter;
	private TextView vEmpty;
	private ListView vList;

	/**
	 * Set when another area is chosen and cleared on the next reshow, so it acts as a one-shot
	 * reload flag.
	 */
	private boolean isStart;
	/**
	 * Set when any reply reaches handleSuccess, before it is parsed. A reply that fails to parse
	 * or reports failure still counts, so later reshows only reload after an area change.
	 */
	private boolean isHttpSuccess;
	
	@Override
	protected View findViews(LayoutInflater inflater,
			@Nullable ViewGroup container) {
		View view = inflater.inflate(R.layout.frag_nearby_shoplist, container, false);
		vList = (ListView) view.findViewById(R.id.comm_list);
		vEmpty = (TextView) view.findViewById(R.id.comm_empty_tv);
		
		// The list shows vEmpty by itself whenever the adapter has no rows, so failure paths need
		// only empty the adapter.
		vList.setEmptyView(vEmpty);
		
		mAdapter = new ShopAdapter(getActivity());
		vList.setAdapter(mAdapter);

		
		vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int idx, long id) {
				// The tapped position indexes the adapter's current data directly, and its sid
				// picks the shop page to open.
				ShopActivity.jump(getActivity(), mAdapter.getItem(idx).getSid());
			}
		});
		
		return view;
	}
	
	/**
	 * Only flips the reload flag rather than requesting at once, so a hidden fragment waits until
	 * it is shown to fetch.
	 */
	private BroadcastReceiver mAreaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			isStart = true;
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Must stay paired with the unregister in onDestroy, because unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		getActivity().registerReceiver(mAreaReceiver, new IntentFilter(SelectAreaActivity.ACTION_SELECT));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mAreaReceiver);
	}

	@Override
	protected void initViews() {
		vTitle.setText("附近");
		vEmpty.setText("附近没有由手店铺信息");
	}

	@Override
	protected void refreshViews() {
	}

	@Override
	protected void doRequestData() {
		ReqNearByInfo info = new ReqNearByInfo();
		// All three values come from preferences as strings, so a new location or area is picked
		// up on the next request.
		info.setLat(YsPrefs.getStrValue(YsPrefs.YS_LOCATION_LAT));
		info.setLon(YsPrefs.getStrValue(YsPrefs.YS_LOCATION_LON));
		info.setArea(YsPrefs.getStrValue(YsPrefs.YS_SELECT_AREA));
		
		Api.postReqNearBy(info, new InfoCall(mAction));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Example: the user picks another area while this tab is hidden, so isStart is true; on
		// reshow the flag is cleared and one request is made.
		if (!hidden && (isStart || !isHttpSuccess)) {
			isStart = false;
			requestServerData();
		}
	}
	
	class InfoCall extends JsonCallBack {
		public InfoCall(IBaseAction action) {
			super(action);
		}

		@Override
		public void handleFail(HttpException he, String content) {
			// Handing null to the adapter empties the list, which lets the empty view appear.
			mAdapter.setNewDatas(null);
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			isHttpSuccess = true;
			try {
				RespMallShop resp = YsTextUtils.GSON.fromJson(response.result, RespMallShop.class);
				// A reply that parses but is not marked a success falls through to handleFail,
				// just like a parse exception.
				if (resp.isSuccess()) {
					mAdapter.setNewDatas(resp.getShoplist());
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handleFail(null, null);
		}
	}
	
	class ShopAdapter extends AbsMoreDataAdapter<ShopInfo> {
		public ShopAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayoutRes(int position) {
			return R.layout.item_mall_shop;
		}

		@Override
		protected Object createReuseViewTag(int position, View convertView) {
			ViewHolder vh = new ViewHolder();
			vh.vLogo = (ImageView) convertView.findViewById(R.id.item_mall_shop_logo);
			vh.vName = (TextView) convertView.findViewById(R.id.item_mall_shop_name);
			vh.vPhone = (TextView) convertView.findViewById(R.id.item_mall_shop_phone);
			vh.vAddr = (TextView) convertView.findViewById(R.id.item_mall_shop_addr);
			return vh;
		}

		@Override
		protected void bindDataToReuseViewTag(int position, Object vtag) {
			ViewHolder vh = (ViewHolder) vtag;
			ShopInfo shop = getItem(position);
			
			ImageLoader.getInstance().displayImage(shop.getShoplogo(), vh.vLogo);
			vh.vName.setText(shop.getShopname());
			vh.vPhone.setText("商家电话：" + shop.getShopphone());
			vh.vAddr.setText("位置: " + shop.getShopaddr());
		}
		
		class ViewHolder {
			ImageView vLogo;
			TextView vName;
			TextView vPhone;
			TextView vAddr;
		}
	}
}
