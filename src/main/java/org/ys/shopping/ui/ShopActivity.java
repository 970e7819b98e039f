/*
 * Shows one shop's page from the shop id passed in the launching intent, and closes at once if
 * that id is empty. It posts a shop request, and ShopCallBack stores the parsed Shop in mShop and
 * calls refreshViews. refreshViews fills a list header (banner, name, three counts and a hot-goods
 * pager) and a two-column goods list. Failure sets mShop to null and empties the list. The three
 * count views do nothing while mShop is null, and the collect button posts a favorite request only
 * for a logged-in user.
 */
package org.ys.shopping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.request.ReqShop;
import org.ys.shopping.api.request.ReqShopCollect;
import org.ys.shopping.api.response.BaseResponse;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.base.adapter.AbstractViewPagerAdapter;
import org.ys.shopping.base.ui.BaseActivity;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.base.widget.IconPageIndicator;
import org.ys.shopping.base.widget.IconPagerAdapter;
import org.ys.shopping.ui.model.Shop;
import org.ys.shopping.ui.model.ShopGoods;

/**
 * 店铺
 */
public class ShopActivity extends BaseActivity implements OnClickListener {
	/**
	 * Intent extra key written by jump and read back in onCreate.
	 */
	private static final String KEY_SID = "sid";

	/**
	 * A null or empty sid is still sent, and the started activity then shows a toast and finishes.
	 */
	public static void jump(Context mContext, String sid) {
		Intent it = new Intent(mContext, ShopActivity.class);
		it.putExtra(KEY_SID, sid);
		mContext.startActivity(it);
	}

	private ImageLoader mLoader;
	private String mSID;
	private Shop mShop;
	private ListView vContent;
	private GoodsAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSID = getIntent().getStringExtra(KEY_SID);
		// Checked before setContentView, so an invalid id finishes without inflating the layout or
		// creating mLoader.
		if (YsTextUtils.isEmptyText(mSID)) {
			mAction.toast("非法店铺ID");
			finish();
			return;
		}
		setContentView(R.layout.activity_shop);
		mLoader = ImageLoader.getInstance();
		requestServerData();
	}

	@Override
	protected void findViews() {
		vContent = (ListView) findViewById(R.id.shop_content_list);
		// The header is passed with null data and marked not selectable, and it is added before
		// setAdapter.
		vContent.addHeaderView(findHeadView(), null, false);
		mAdapter = new GoodsAdapter(this);
		vContent.setAdapter(mAdapter);
	}

	private ImageView vShopAd;
	private TextView vShopCollect;
	private TextView vShopName;
	private ViewPager vAdsPager;
	private IconPageIndicator vAdsIndicator;
	private TextView vAll;
	private TextView vNew;
	private TextView vDiscount;

	/**
	 * Inflated with the list as parent only for layout params, since addHeaderView attaches it.
	 * The fields it assigns are dereferenced later by initViews and refreshViews, so it must run
	 * first.
	 */
	private View findHeadView() {
		View vhead = LayoutInflater.from(this).inflate(R.layout.head_shop_list, vContent, false);
		vShopName = (TextView) vhead.findViewById(R.id.shop_name);
		vShopAd = (ImageView) vhead.findViewById(R.id.shop_ad);
		vShopCollect = (TextView) vhead.findViewById(R.id.shop_collect);
		vAdsPager = (ViewPager) vhead.findViewById(R.id.shop_viewpager_ads);
		vAdsIndicator = (IconPageIndicator) vhead.findViewById(R.id.shop_viewpager_indicator);
		vAll = (TextView) vhead.findViewById(R.id.shop_all_goods);
		vAll.setOnClickListener(this);
		vNew = (TextView) vhead.findViewById(R.id.shop_new_goods);
		vNew.setOnClickListener(this);
		vDiscount = (TextView) vhead.findViewById(R.id.shop_discount);
		vDiscount.setOnClickListener(this);
		return vhead;
	}

	@Override
	protected void initViews() {
		vTitle.setText("由手店铺");
		vShopCollect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// No request is built or sent unless checkLogin returns true.
				if (mAction.checkLogin()) {
					ReqShopCollect req = new ReqShopCollect();
					req.setSid(mSID);
					// The sid is set before pack, the same order doRequestData uses.
					BaseRequest.pack(req);
					Api.postReqShopCollect(req, new CollectCall(mAction));
				}
			}
		});
	}

	@Override
	protected void refreshViews() {
		// With no shop only the list is cleared; header texts and images keep what they showed
		// before.
		if (mShop == null) {
			mAdapter.setNewDatas(null);
		} else {
			mLoader.displayImage(mShop.getAd_img(), vShopAd);
			vShopName.setText(mShop.getShop_name());
			// Each count goes on its own line above its label: a total of 12 shows as "12" over
			// "全部商品".
			vAll.setText(mShop.getGoods_total() + "\n全部商品");
			vNew.setText(mShop.getGoods_new() + "\n最新上架");
			vDiscount.setText(mShop.getGoods_discount() + "\n优惠券");
			// With no hot goods list the pager and its dots are hidden; otherwise a new adapter is
			// built on every refresh.
			if (mShop.getHotgoodslist() == null) {
				vAdsPager.setVisibility(View.GONE);
				vAdsIndicator.setVisibility(View.GONE);
			} else {
				HotAdAdapter adapter = new HotAdAdapter(mShop.getHotgoodslist());
				vAdsPager.setAdapter(adapter);
				vAdsIndicator.setViewPager(vAdsPager);
			}
			mAdapter.setNewDatas(mShop.getGoodslist());
		}
	}

	@Override
	protected void doRequestData() {
		ReqShop req = new ReqShop();
		req.setSid(mSID);
		BaseRequest.pack(req);
		Api.postReqShop(req, new ShopCallBack(mAction));
	}

	class ShopCallBack extends JsonCallBack {

		public ShopCallBack(IBaseAction action) {
			super(action);
		}

		/**
		 * Clearing mShop also makes onClick ignore the three count views until a later successful
		 * load.
		 */
		@Override
		public void handleFail(HttpException he, String content) {
			mShop = null;
			refreshViews();
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				// A parse exception or a response that is not successful falls through to
				// handleFail with the raw body.
				Shop shop = YsTextUtils.GSON.fromJson(response.result, Shop.class);
				if (shop.isSuccess()) {
					// Qualified to assign the activity's field from inside the inner callback.
					ShopActivity.this.mShop = shop;
					refreshViews();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handleFail(null, response.result);
		}

	}

	@Override
	public void onClick(View v) {
		// Clicks before a shop has loaded are ignored, because the target needs the loaded shop's
		// sid.
		if (mShop == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.shop_all_goods:
			GoodsListActivity.jump(this, mShop.getSid(), GoodsListActivity.TYPE_ALL);
			break;
		case R.id.shop_new_goods:
			GoodsListActivity.jump(this, mShop.getSid(), GoodsListActivity.TYPE_NEW);
			break;
		case R.id.shop_discount:
			GoodsListActivity.jump(this, mShop.getSid(), GoodsListActivity.TYPE_DISCOUNT);
			break;
		}
	}

	/**
	 * Only reports the outcome of a favorite request with a toast; no page state changes.
	 */
	class CollectCall extends JsonCallBack {

		public CollectCall(IBaseAction action) {
			super(action);
		}

		@Override
		public void handleFail(HttpException he, String content) {
			mAction.toast("收藏失败");
		}

		@Override
		public void handleSuccess(ResponseInfo<String> resp) {
			try {
				BaseResponse baseResp = YsTextUtils.GSON.fromJson(resp.result, BaseResponse.class);
				// A response that parses but is not successful, or a parse exception, falls
				// through to the failure toast as an HTTP failure does.
				if (baseResp.isSuccess()) {
					mAction.toast("收藏成功，请进入我的收藏中查看");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handleFail(null, resp.result);
		}
	}

	/**
	 * One pager page per hot goods item, and every dot in the indicator uses the same selector
	 * drawable.
	 */
	class HotAdAdapter extends AbstractViewPagerAdapter<ShopGoods> implements IconPagerAdapter {

		public HotAdAdapter(List<ShopGoods> data) {
			super(data);
		}

		@Override
		public View newView(ViewGroup container, final int position) {
			View view = LayoutInflater.from(mAction.getContext()).inflate(R.layout.item_ad, container, false);
			// The item_ad root view is cast straight to ImageView, so that layout's root must be
			// an ImageView.
			mLoader.displayImage(getItem(position).getGoodsimg(), (ImageView) view);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Uses the page's captured position to open the goods shown on that page.
					GoodsActivity.jump(mAction.getContext(), getItem(position).getGid());
				}
			});
			return view;
		}

		@Override
		public int getIconResId(int index) {
			return R.drawable.selector_ads_dot;
		}

	}

	/**
	 * Each list row shows two goods side by side, so adapter positions count rows, not goods.
	 */
	class GoodsAdapter extends AbsMoreDataAdapter<ShopGoods> {

		public GoodsAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayoutRes(int position) {
			return R.layout.item_shop_goods;
		}

		@Override
		public int getCount() {
			// Rounds size/2 up: 4 goods give 2 rows, 5 give 3, and a null list gives 0.
			int count = 0;
			if (mDatas != null) {
				int size = mDatas.size();
				boolean isEvenCount;
				if (size % 2 == 0) {
					isEvenCount = true;
				} else {
					isEvenCount = false;
				}
				if (isEvenCount) {
					count = size / 2;
				} else {
					count = size / 2 + 1;
				}
			}
			return count;
		}

		@Override
		protected Object createReuseViewTag(int position, View convertView) {
			// Looks up the views for both halves of the row once, so binding can reuse them.
			ViewHolder vh = new ViewHolder();
			vh.vImg = (ImageView) convertView.findViewById(R.id.shop_goods_item_logo);
			vh.vDesc = (TextView) convertView.findViewById(R.id.shop_goods_item_desc);
			vh.vPrice = (TextView) convertView.findViewById(R.id.shop_goods_item_price);
			vh.vImg2 = (ImageView) convertView.findViewById(R.id.shop_goods_item_logo2);
			vh.vDesc2 = (TextView) convertView.findViewById(R.id.shop_goods_item_desc2);
			vh.vPrice2 = (TextView) convertView.findViewById(R.id.shop_goods_item_price2);
			vh.vRight = convertView.findViewById(R.id.shop_goods_item_right);
			vh.vLeft = convertView.findViewById(R.id.shop_goods_item_left);
			return vh;

		}

		@Override
		protected void bindDataToReuseViewTag(int position, Object vtag) {
			ViewHolder vh = (ViewHolder) vtag;
			// Row n shows goods 2n and 2n+1, so row 2 shows goods 4 and 5.
			int left = position * 2;
			int right = left + 1;
			final ShopGoods leftgoods = mDatas.get(left);
			ImageLoader.getInstance().displayImage(leftgoods.getGoodsimg(), vh.vImg);
			String goodsname = leftgoods.getGoodsname();
			vh.vDesc.setText(goodsname);
			vh.vPrice.setText(YsTextUtils.displayPrice(leftgoods.getPrice()));
			// The listener is replaced on every bind, so a recycled row opens its current goods
			// and not the goods it held before.
			vh.vLeft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					GoodsActivity.jump(mContext, leftgoods.getGid());
				}
			});

			// The last row of an odd-sized list has no right goods: with 5 goods, row 2 gets right
			// = 5, which is not a valid index. INVISIBLE keeps the right cell's space in the
			// layout.
			if (right >= mDatas.size()) {
				// 没有第二个商品了
				vh.vRight.setVisibility(View.INVISIBLE);
			} else {
				final ShopGoods rightgoods = mDatas.get(right);
				// Visibility is set back because a recycled row may have been hidden as a last odd
				// row.
				vh.vRight.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(rightgoods.getGoodsimg(), vh.vImg2);
				vh.vDesc2.setText(rightgoods.getGoodsname());
				vh.vPrice2.setText(YsTextUtils.displayPrice(rightgoods.getPrice()));
				vh.vRight.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						GoodsActivity.jump(mContext, rightgoods.getGid());
					}
				});
			}

		}

		/**
		 * Holds the views for the left and right goods of one row.
		 */
		class ViewHolder {
			TextView vDesc;
			TextView vPrice;
			TextView vDesc2;
			TextView vPrice2;
			ImageView vImg;
			ImageView vImg2;
			View vRight;
			View vLeft;
		}

	}

}
