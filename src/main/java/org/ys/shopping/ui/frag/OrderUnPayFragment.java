/*
 * Lists unpaid orders grouped by shop. doRequestData posts a packed BaseRequest, and UnPayCall
 * drops shops with no goods before filling the adapter. Each row shows the shop name and one
 * inflated view per goods item. It also shows a subtotal line whose amount after the colon is
 * drawn in red.
 */
package org.ys.shopping.ui.frag;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.ys.shopping.api.response.RespOrderUnpay;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.ui.model.OrderGoods;
import org.ys.shopping.ui.model.OrderShop;

/**
 * 未完成订单，未支付的订单
 */
public class OrderUnPayFragment extends CommListFragment<OrderShop> {
		
	@Override
	protected CharSequence getEmptyText() {
		return "没有未完成订单";
	}
	
	@Override
	protected AbsMoreDataAdapter<OrderShop> getListAdapter() {
		return new OrderUnPayAdapter(getActivity());
	}

	@Override
	protected void refreshViews() {
	}

	@Override
	protected void doRequestData() {
		BaseRequest req = new BaseRequest();
		// pack fills in the request's shared fields before it is posted.
		BaseRequest.pack(req);
		
		Api.postReqOrderNoPay(req, new UnPayCall(mAction));
	}
	
	class OrderUnPayAdapter extends AbsMoreDataAdapter<OrderShop> {
		public OrderUnPayAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayoutRes(int position) {
			return R.layout.item_order_unpay;
		}

		@Override
		protected Object createReuseViewTag(int position, View convertView) {
			ViewHolder vh = new ViewHolder();
			vh.vShopname = (TextView) convertView.findViewById(R.id.item_order_unpay_shop_name);
			vh.vGoodsContent = (LinearLayout) convertView.findViewById(R.id.item_order_unpay_goods_content);
			vh.vSubTotal = (TextView) convertView.findViewById(R.id.item_order_unpay_goods_subtotal);
			return vh;
		}

		@Override
		protected void bindDataToReuseViewTag(int position, Object vtag) {
			OrderShop shop = getItem(position);
			ViewHolder vh = (ViewHolder) vtag;
			
			vh.vShopname.setText(shop.getShopname());
			int count = 0;
			int price = 0;
			// Both values share one try block. If totalnum fails to parse, price stays 0 as well.
			// If only totalmoney fails, the count is kept.
			try {
				count = Integer.parseInt(shop.getTotalnum());
				// Money is turned into an integer in hundredths, for example "12.5" gives 1250.
				price = Math.round(Float.parseFloat(shop.getTotalmoney()) * 100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Example: totalnum "3" and totalmoney "12.5" give count 3 and price 1250. The line
			// reads "共计3件商品   应付:" followed by parsePrice(1250).
			vh.vSubTotal.setText(buildSubTotalInfo(count, price));
			
			// 每个商品的信息
			vh.vGoodsContent.removeAllViews();
			// getGoodslist is not null-checked here; UnPayCall only passes shops whose list is
			// non-null and non-empty.
			for (OrderGoods goods : shop.getGoodslist()) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_goods, vh.vGoodsContent, false);
				ImageLoader.getInstance().displayImage(goods.getGoodsimg(), (ImageView) view.findViewById(R.id.item_order_goods_logo));
				TextView tv = (TextView) view.findViewById(R.id.item_order_goods_desc);
				tv.setText(goods.getGoodsdesc());
				tv = (TextView) view.findViewById(R.id.item_order_goods_price);
				tv.setText("价格： " + YsTextUtils.displayPrice(goods.getPrice()));
				tv = (TextView) view.findViewById(R.id.item_order_goods_count);
				tv.setText("数量: " + goods.getNum());
				// The holder's container is reused across rows, which is why removeAllViews runs
				// first; otherwise the previous shop's goods would stay and pile up.
				vh.vGoodsContent.addView(view);
			}
		}

		// 共计x件商品   应付:价格，价格部分标红
		private CharSequence buildSubTotalInfo(int count, int price) {
			String info = "共计" + count + "件商品   应付:" + YsTextUtils.parsePrice(price);
			SpannableStringBuilder sb = new SpannableStringBuilder(info);
			// The count is an integer, so the first ':' is the one after "应付" and the red span
			// covers exactly the amount. Exclusive bounds keep text inserted at either edge
			// uncoloured.
			sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.def_red)), 
					info.indexOf(":") + 1, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return sb;
		}

		class ViewHolder {
			TextView vShopname;
			LinearLayout vGoodsContent;
			TextView vSubTotal;
		}
	}
	
	class UnPayCall extends JsonCallBack {
		public UnPayCall(IBaseAction action) {
			super(action);
		}

		@Override
		public void handleFail(HttpException he, String content) {
			mAdapter.setNewDatas(null);
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				RespOrderUnpay resp = YsTextUtils.GSON.fromJson(response.result, RespOrderUnpay.class);
				if (resp.isSuccess()) {
					List<OrderShop> shoplist = new ArrayList<OrderShop>();
					// 剔除 没有商品的店铺
					for (OrderShop shop : resp.getOrderlist()) {
						if (shop.getGoodslist() != null && shop.getGoodslist().size() > 0) {
							shoplist.add(shop);
						}
					}
					mAdapter.setNewDatas(shoplist);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Reached on any parse exception or on a reply not marked a success, so the list is
			// emptied in both cases.
			handleFail(null, null);
		}
		
	}
}
