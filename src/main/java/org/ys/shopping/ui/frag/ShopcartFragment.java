/*
 * Shows the user's shopping cart as a flat list of shop header rows, each followed by its goods
 * rows, lets the user tick rows and totals the ticked goods. A server response arrives through
 * InfoCall and is stored in mShopcart, and refreshViews rebuilds mItems from it. The adapter and
 * the summary bar both read mItems, so the selection state lives on the Item objects themselves.
 * Every tick calls a sync method, then notifyDataSetChanged and buildItemsInfo. Delete posts the
 * selected goods ids and reloads on success, while checkout groups the selected goods by shop into
 * a JSON model for the order confirmation screen.
 */
package org.ys.shopping.ui.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.request.ReqDelShopcart;
import org.ys.shopping.api.response.BaseResponse;
import org.ys.shopping.api.response.RespShopcart;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.base.ui.BaseFragment;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.XLog;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.ui.GoodsActivity;
import org.ys.shopping.ui.OrderConfirmActivity;
import org.ys.shopping.ui.ShopActivity;
import org.ys.shopping.ui.model.ConfirmOrderModel;
import org.ys.shopping.ui.model.ShopcartGoods;
import org.ys.shopping.ui.model.ShopcartShop;

public class ShopcartFragment extends BaseFragment {

	private View vContent;
	private TextView vEmpty;
	private ListView vList;
	private TextView vAll;
	private TextView vCount;
	private TextView vPrice;
	private TextView vActionDel;
	private TextView vActionOrder;

	private List<Item> mItems;
	private RespShopcart mShopcart;
	private ShopcartAdapter mAdapter;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is created once and later cleared and refilled by buildItems rather than
		// replaced, and this same instance is handed to the adapter.
		mItems = new ArrayList<Item>();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only while visible; onHiddenChanged issues the same request when a hidden fragment
		// is shown again.
		if (!isHidden())
			requestServerData();
	}

	@Override
	protected View findViews(LayoutInflater inflater, @Nullable ViewGroup container) {
		View view = inflater.inflate(R.layout.frag_shopcart, container, false);
		vContent = view.findViewById(R.id.shopcart_content);
		vEmpty = (TextView) view.findViewById(R.id.comm_empty_tv);
		vList = (ListView) view.findViewById(R.id.shopcart_list);
		vAll = (TextView) view.findViewById(R.id.shopcart_check_all);
		vPrice = (TextView) view.findViewById(R.id.shopcart_price);
		vCount = (TextView) view.findViewById(R.id.shopcart_count);
		vActionDel = (TextView) view.findViewById(R.id.shopcart_action_del);
		vActionOrder = (TextView) view.findViewById(R.id.shopcart_action_buy);
		return view;
	}

	@Override
	protected void initViews() {
		vTitle.setText("购物车");
		((TextView) vRoot.findViewById(R.id.comm_empty_tv)).setText("您的购物车还是空的");

		vAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new state is the inverse of the view's current state and is pushed to shop
				// and goods rows alike; buildItemsInfo then recomputes vAll from the shop rows.
				boolean select = v.isSelected();
				v.setSelected(!select);
				syncAllItems(!select);
				mAdapter.notifyDataSetChanged();
				buildItemsInfo();
			}
		});

		mAdapter = new ShopcartAdapter(getActivity());
		vList.setAdapter(mAdapter);

		// 结算
		vActionOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				actionToOrder();
			}
		});

		// 删除
		vActionDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				actionDelGoods();
			}
		});
	}

	@Override
	protected void refreshViews() {
		buildItems();

		// The empty view shows when there is no response or no shops at all; a shop with zero
		// goods still adds a header row, so it counts as content.
		if (mShopcart != null && mItems.size() > 0) {
			vEmpty.setVisibility(View.GONE);
			vContent.setVisibility(View.VISIBLE);
			mAdapter.setNewDatas(mItems);
			buildItemsInfo();
		} else {
			vEmpty.setVisibility(View.VISIBLE);
			vContent.setVisibility(View.GONE);
		}
	}

	/**
	 * Flattens shops into rows, e.g. shop A with goods a1 and a2 plus shop B with b1 gives [A, a1,
	 * a2, B, b1], each goods row pointing at its shop row. New Items start unselected, so every
	 * reload clears the user's ticks.
	 */
	private void buildItems() {
		mItems.clear();
		if (mShopcart != null) {
			List<ShopcartShop> shops = mShopcart.getOrderlist();
			for (ShopcartShop shop : shops) {
				Item ishop = Item.buildShopItem(shop);
				mItems.add(ishop);
				for (ShopcartGoods goods : shop.getGoodslist()) {
					Item igoods = Item.buildGoodsItem(goods, ishop);
					mItems.add(igoods);
				}
			}
		}
	}

	/**
	 * Select-all ends true only if every shop row is selected, and stays true when there are none.
	 * The count is the number of selected goods rows, not the sum of their quantities. Each
	 * selected row adds the value YsTextUtils.parseInt derives from its num and price, and
	 * YsTextUtils.parsePrice formats that total.
	 */
	private void buildItemsInfo() {
		boolean isAll = true;
		int price = 0;
		int count = 0;
		for (Item item : mItems) {
			if (item.type == Item.TYPE_SHOP) {
				if (!item.isSelected) {
					isAll = false;
				}
			} else if (item.type == Item.TYPE_GOODS && item.isSelected) {
				count++;
				price += YsTextUtils.parseInt(item.goods.getNum(), item.goods.getPrice());
			}
		}
		String priceinfo = YsTextUtils.parsePrice(price);
		vPrice.setText("总价:" + priceinfo);
		vCount.setText("共" + count + "件");
		vAll.setSelected(isAll);
	}

	private void syncShopToGoods(Item shop) {
		for (Item item : mItems) {
			// Matches by reference to the shop row, not by shop id.
			if ((item.type == Item.TYPE_GOODS) && item.parent == shop) {
				item.isSelected = shop.isSelected;
			}
		}
	}

	/**
	 * If any other goods row of the same shop is still unselected, the shop is unselected;
	 * otherwise the shop takes this row's state. E.g. with a1 ticked and a2 unticked, ticking a2
	 * finds no unselected sibling, so shop A becomes selected.
	 */
	private void syncGoodsToShop(Item goods) {
		for (Item item : mItems) {
			if (item != goods) {
				if (item.type == Item.TYPE_GOODS && item.parent == goods.parent && !item.isSelected) {
					goods.parent.isSelected = false;
					return;
				}
			}
		}
		goods.parent.isSelected = goods.isSelected;
	}

	private void syncAllItems(boolean isall) {
		for (Item item : mItems) {
			item.isSelected = isall;
		}
	}

	@Override
	protected void doRequestData() {
		BaseRequest req = new BaseRequest();
		BaseRequest.pack(req);
		Api.postReqShorcart(req, new InfoCall(mAction));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			requestServerData();
		}
	}

	/**
	 * Joins the selected gids with '#' and splits them back, e.g. 12 and 34 give "12#34#" and then
	 * ["12","34"], because String.split drops trailing empty strings. The array is wrapped in
	 * GoodsList and sent as one JSON string.
	 */
	private void actionDelGoods() {
		StringBuilder sb = new StringBuilder();
		for (Item item : mItems) {
			if (item.type == Item.TYPE_GOODS && item.isSelected) {
				sb.append(item.goods.getGid()).append("#");
			}
		}
		if (sb.length() == 0) {
			mAction.toast("请先选择商品");
		} else {
			ReqDelShopcart.GoodsList goodslist = new ReqDelShopcart.GoodsList();
			goodslist.setGids(sb.toString().split("#"));
			ReqDelShopcart req = new ReqDelShopcart();
			req.setGids(YsTextUtils.GSON.toJson(goodslist));
			BaseRequest.pack(req);
			Api.postReqDelShopcart(req, new DelCall(mAction));
		}
	}

	/** 结算 */
	private void actionToOrder() {
		// Walks the rows in order; each shop row flushes the previous shop if it collected any
		// selected goods and then opens a new list. Shops without selected goods are left out. The
		// ShopcartShop objects from mShopcart are reused, so their goods lists are replaced by the
		// selected subset.
		List<ShopcartShop> shopList = new ArrayList<ShopcartShop>();
		ShopcartShop tempshop = null;
		List<ShopcartGoods> tempgoodslist = null;
		for (Item item : mItems) {
			if (item.type == Item.TYPE_SHOP) {
				if (tempshop == null || tempshop != item.shop) {
					if (tempgoodslist != null && tempgoodslist.size() > 0) {
						tempshop.setGoodslist(tempgoodslist);
						shopList.add(tempshop);
					}
					tempshop = item.shop;
					tempgoodslist = new ArrayList<ShopcartGoods>();
				}
			}
			if (item.type == Item.TYPE_GOODS && item.isSelected) {
				tempgoodslist.add(item.goods);
			}
		}
		// Flushes the last shop, which no later shop row would trigger.
		if (tempgoodslist != null && tempgoodslist.size() > 0) {
			tempshop.setGoodslist(tempgoodslist);
			shopList.add(tempshop);
		}
		if (shopList.size() <= 0) {
			mAction.toast("请先选择商品");
		} else {
			ConfirmOrderModel model = new ConfirmOrderModel();
			model.setShoplist(shopList);
			String json = YsTextUtils.GSON.toJson(model);
			XLog.i("select : " + json);
			OrderConfirmActivity.jump(getActivity(), json);
		}
	}

	class InfoCall extends JsonCallBack {

		public InfoCall(IBaseAction action) {
			super(action);
		}

		/**
		 * Clearing mShopcart makes refreshViews show the empty view.
		 */
		@Override
		public void handleFail(HttpException he, String content) {
			mShopcart = null;
			refreshViews();
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				RespShopcart resp = YsTextUtils.GSON.fromJson(response.result, RespShopcart.class);
				if (resp.isSuccess()) {
					mShopcart = resp;
					refreshViews();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached when isSuccess is false or when parsing or the check throws, so all of these
			// are treated as a failed load.
			handleFail(null, response.result);
		}

	}

	class DelCall extends JsonCallBack {

		public DelCall(IBaseAction action) {
			super(action);
		}

		@Override
		public void handleFail(HttpException he, String content) {
			mAction.toast("删除失败");
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				BaseResponse resp = YsTextUtils.GSON.fromJson(response.result, BaseResponse.class);
				if (resp.isSuccess()) {
					mAction.toast("删除成功");
					// Reloading rebuilds every row, so the remaining goods all come back
					// unselected.
					requestServerData();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handleFail(null, null);
		}

	}

	/**
	 * One list row: type decides whether shop or goods is set, and parent is set only on goods
	 * rows.
	 */
	static class Item {
		public static final int TYPE_SHOP = 0;
		public static final int TYPE_GOODS = 1;

		Item parent;
		int type;
		boolean isSelected;

		ShopcartShop shop;
		ShopcartGoods goods;

		static Item buildShopItem(ShopcartShop shop) {
			Item item = new Item();
			item.shop = shop;
			item.type = Item.TYPE_SHOP;
			return item;
		}

		static Item buildGoodsItem(ShopcartGoods goods, Item ishop) {
			Item item = new Item();
			item.type = Item.TYPE_GOODS;
			item.goods = goods;
			item.parent = ishop;
			return item;
		}
	}

	/**
	 * Renders the two row types from the shared mItems and routes checkbox clicks back to the
	 * fragment's sync methods.
	 */
	class ShopcartAdapter extends AbsMoreDataAdapter<Item> {

		public ShopcartAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayoutRes(int position) {
			int type = getItem(position).type;
			if (type == Item.TYPE_SHOP) {
				return R.layout.item_shopcart_shop;
			} else if (type == Item.TYPE_GOODS) {
				return R.layout.item_shopcart_goods;
			}
			throw new IllegalArgumentException("错误的item类型");
		}

		@Override
		public int getViewTypeCount() {
			// getItemViewType returns Item.type directly, which works only because the type values
			// are 0 and 1, below this count of 2.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).type;
		}

		@Override
		protected Object createReuseViewTag(int position, View convertView) {
			Object o;
			int type = getItem(position).type;
			if (type == Item.TYPE_SHOP) {
				ShopViewHolder svh = new ShopViewHolder();
				o = svh;
				svh.vCheck = (TextView) convertView.findViewById(R.id.item_shopcart_shop_checkbox);
				svh.vLogo = (ImageView) convertView.findViewById(R.id.item_shopcart_shop_logo);
				svh.vName = (TextView) convertView.findViewById(R.id.item_shopcart_shop_name);
			} else if (type == Item.TYPE_GOODS) {
				GoodsViewHolder gvh = new GoodsViewHolder();
				o = gvh;
				gvh.vLogo = (ImageView) convertView.findViewById(R.id.item_shopcart_goods_logo);
				gvh.vCheck = (TextView) convertView.findViewById(R.id.item_shopcart_goods_checkbox);
				gvh.vCount = (TextView) convertView.findViewById(R.id.item_shopcart_goods_num);
				gvh.vDesc = (TextView) convertView.findViewById(R.id.item_shopcart_goods_desc);
				gvh.vPrice = (TextView) convertView.findViewById(R.id.item_shopcart_goods_price);
				gvh.vJumper = convertView.findViewById(R.id.item_shopcart_goods_jumper);
			} else {
				throw new IllegalArgumentException("错误的item类型");
			}
			return o;
		}

		@Override
		protected void bindDataToReuseViewTag(int position, Object vtag) {
			final Item item = getItem(position);
			int type = item.type;
			if (type == Item.TYPE_SHOP) {
				bindShopItem(item, (ShopViewHolder) vtag);
			} else if (type == Item.TYPE_GOODS) {
				bindGoodsItem(item, (GoodsViewHolder) vtag);
			} else {
				throw new IllegalArgumentException("错误的item类型");
			}
		}

		private void bindShopItem(final Item item, ShopViewHolder svh) {
			svh.vName.setText(item.shop.getShopname());
			svh.vName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShopActivity.jump(mContext, item.shop.getSid());
				}
			});

			// Listeners are reattached on every bind because row views are recycled, and each
			// listener holds the final item for this position.
			svh.vCheck.setSelected(item.isSelected);
			svh.vCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					XLog.i("item check box click : shop");
					// The new state is the inverse of what the checkbox currently shows;
					// notifyDataSetChanged then redraws the goods rows changed by syncShopToGoods.
					item.isSelected = !v.isSelected();
					syncShopToGoods(item);
					notifyDataSetChanged();
					buildItemsInfo();
				}
			});

		}

		private void bindGoodsItem(final Item item, GoodsViewHolder gvh) {
			gvh.vCheck.setSelected(item.isSelected);
			gvh.vCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					XLog.i("item check box click : goods");
					// syncGoodsToShop may change the parent shop row, so the whole list is redrawn
					// and the totals are recomputed.
					item.isSelected = !v.isSelected();
					syncGoodsToShop(item);
					notifyDataSetChanged();
					buildItemsInfo();
				}
			});
			// Loads the goods image through the Universal Image Loader singleton into the recycled
			// ImageView.
			ImageLoader.getInstance().displayImage(item.goods.getGoodsimg(), gvh.vLogo);
			gvh.vDesc.setText(item.goods.getGoodsdesc());
			gvh.vCount.setText("数量: " + item.goods.getNum());
			gvh.vPrice.setText("价格: " + item.goods.getPrice());
			gvh.vJumper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoodsActivity.jump(mContext, item.goods.getGid());
				}
			});
		}

		class ShopViewHolder {
			ImageView vLogo;
			TextView vName;
			TextView vCheck;
		}

		class GoodsViewHolder {
			ImageView vLogo;
			TextView vDesc;
			TextView vCount;
			TextView vCheck;
			TextView vPrice;
			View vJumper;
		}
	}

}
