/*
 * Shows the shops and goods of one category, whose number comes in through the intent and is kept
 * in mType. onCreate sets the title from that number and asks the base class to load data.
 * doRequestData's response fills the sort, area and category popups and builds a mixed list of
 * banner, shop and goods rows. Choosing an entry in any popup hides that list and shows a second
 * list of goods from a sub-category request. mType == 1 selects the cloth popup and the cloth
 * response class in two separate places, so both checks must stay in step.
 */
package org.ys.shopping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import org.ys.shopping.api.request.ReqClassShop;
import org.ys.shopping.api.request.ReqClassShopBase;
import org.ys.shopping.api.response.RespClassShop;
import org.ys.shopping.api.response.RespClothShop;
import org.ys.shopping.api.response.RespOtherShop;
import org.ys.shopping.api.response.RespSubClassGoods;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.base.ui.BaseActivity;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.base.widget.ClassPopCallBack;
import org.ys.shopping.base.widget.ClassTabView;
import org.ys.shopping.base.widget.ClothClassPop;
import org.ys.shopping.base.widget.SimpleClassPop;
import org.ys.shopping.ui.model.ClassGoods;
import org.ys.shopping.ui.model.ClassShop;
import org.ys.shopping.ui.model.ShopTypeGoods;
import org.ys.shopping.ui.model.TypeItem;

public class ShopListByClassActivity extends BaseActivity {
	private static final String KEY_TYPE = "key_type";
	private SimpleClassPop mSortPop;
	private SimpleClassPop mAreaPop;
	/**
	 * Only one of mTypeOther and mTypeCloth is created in initViews, chosen by mType == 1, and the
	 * other stays null.
	 */
	private SimpleClassPop mTypeOther;
	private ClothClassPop mTypeCloth;

	private ClassShopAdapter mAdapter;
	private ListView vShopList;
	private TextView vEmpty;
	private GoodsAdapter mGoodsAdapter;
	private ListView vGoodsList;

	/** 跳转此页Activity */
	public static void jump(Context ctx, int clothId) {
		Intent it = new Intent(ctx, ShopListByClassActivity.class);
		// The id is stored under KEY_TYPE and read back in onCreate as mType.
		it.putExtra(KEY_TYPE, clothId);
		ctx.startActivity(it);
	}

	/** 分类类型，默认为1 */
	private int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 1. Values outside 1 to 7 are not rejected here: the title falls
		// back to the class_1 string, and any value other than 1 takes the non-cloth path.
		mType = getIntent().getIntExtra(KEY_TYPE, 1);
		setContentView(R.layout.activity_shop_list);
		Log.i("qh", "分类: " + mType);
		initTitle();
		requestServerData();
	}

	@Override
	protected void findViews() {
		// initViews uses every view found here, so these lookups must have run before it.
		vTabClass = (ClassTabView) findViewById(R.id.shop_list_class1);
		vTabArea = (ClassTabView) findViewById(R.id.shop_list_class2);
		vTabSort = (ClassTabView) findViewById(R.id.shop_list_class3);
		vShopList = (ListView) findViewById(R.id.comm_list);
		vEmpty = (TextView) findViewById(R.id.comm_empty_tv);
		vGoodsList = (ListView) findViewById(R.id.goods_list);
	}

	private void initTitle() {
		String classstr;
		switch (mType) {
		// default is placed directly above case 1 so it falls through into it; for example mType 9
		// shows the class_1 title.
		default:
		case 1:
			classstr = getResources().getString(R.string.class_1);
			break;
		case 2:
			classstr = getResources().getString(R.string.class_2);
			break;
		case 3:
			classstr = getResources().getString(R.string.class_3);
			break;
		case 4:
			classstr = getResources().getString(R.string.class_4);
			break;
		case 5:
			classstr = getResources().getString(R.string.class_5);
			break;
		case 6:
			classstr = getResources().getString(R.string.class_6);
			break;
		case 7:
			classstr = getResources().getString(R.string.class_7);
			break;
		}
		vTitle.setText(classstr);
	}

	/** 顶部标签View */
	private ClassTabView vTabClass, vTabArea, vTabSort;

	@Override
	protected void initViews() {
		vTabClass.setTabTitle("分类");
		vTabArea.setTabTitle("区域");
		vTabSort.setTabTitle("排序");
		mSortPop = new SimpleClassPop(this, vTabSort, "sort");
		// Each popup callback forwards the tag it receives as the search type and the chosen
		// item's id as tid. Before requesting, it swaps the mixed shop list for the goods list.
		mSortPop.setPopCall(new ClassPopCallBack() {
			@Override
			public void onTypeChooseCallBack(String tag, TypeItem item) {
				vShopList.setVisibility(View.GONE);
				vGoodsList.setVisibility(View.VISIBLE);
				doRequestSubClassShop(tag, item.getId());
			}
		});
		mAreaPop = new SimpleClassPop(this, vTabArea, "area");
		mAreaPop.setPopCall(new ClassPopCallBack() {
			@Override
			public void onTypeChooseCallBack(String tag, TypeItem item) {
				vShopList.setVisibility(View.GONE);
				vGoodsList.setVisibility(View.VISIBLE);
				doRequestSubClassShop(tag, item.getId());
			}
		});
		// Same condition as in ClassCallBack.handleSuccess, which casts the response and fills
		// whichever popup was created here.
		if (mType == 1) {
			mTypeCloth = new ClothClassPop(this, vTabClass);
			mTypeCloth.setPopCall(new ClassPopCallBack() {
				@Override
				public void onTypeChooseCallBack(String tag, TypeItem item) {
					vShopList.setVisibility(View.GONE);
					vGoodsList.setVisibility(View.VISIBLE);
					doRequestSubClassShop(tag, item.getId());
				}
			});
		} else {
			mTypeOther = new SimpleClassPop(this, vTabClass, "type");
			mTypeOther.setPopCall(new ClassPopCallBack() {
				@Override
				public void onTypeChooseCallBack(String tag, TypeItem item) {
					vShopList.setVisibility(View.GONE);
					vGoodsList.setVisibility(View.VISIBLE);
					doRequestSubClassShop(tag, item.getId());
				}
			});
		}

		// 列表
		vEmpty.setText("没有搜索到相关店铺或商品");
		// Both lists share vEmpty as their empty view, so its text serves for shops and for goods.
		vShopList.setEmptyView(vEmpty);
		mAdapter = new ClassShopAdapter(this);
		vShopList.setAdapter(mAdapter);
		vShopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Advertising rows match neither branch, so tapping the banner does nothing.
				ClassItem item = mAdapter.getItem(position);
				if (item.type == ClassItem.TYPE_SHOP) {
					ShopActivity.jump(mAction.getContext(), item.shop.getSid());
				} else if (item.type == ClassItem.TYPE_GOODS) {
					GoodsActivity.jump(mAction.getContext(), item.goods.getGid());
				}
			}
		});

		// 分页商品列表
		mGoodsAdapter = new GoodsAdapter(this);
		vGoodsList.setAdapter(mGoodsAdapter);
		vGoodsList.setEmptyView(vEmpty);
		// The goods list starts hidden and is shown only after a popup choice; no code here
		// switches back to the shop list.
		vGoodsList.setVisibility(View.GONE);
		vGoodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GoodsActivity.jump(ShopListByClassActivity.this,
						mGoodsAdapter.getItem(position).getGid());
			}
		});
	}

	@Override
	protected void refreshViews() {
	}

	@Override
	protected void doRequestData() {
		// The category number is sent as a string tid; for example mType 3 is sent as "3".
		ReqClassShopBase req = new ReqClassShopBase();
		BaseRequest.pack(req);
		req.setTid(mType + "");
		Api.postReqClassShop(req, new ClassCallBack(mAction));
	}

	private void doRequestSubClassShop(String type, String tid) {
		vShopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GoodsActivity.jump(ShopListByClassActivity.this,
						mGoodsAdapter.getItem(position).getGid());
			}
		});

		ReqClassShop shop = new ReqClassShop();
		shop.setTid(tid);
		shop.setSearchtype(type);
		// The area always comes from the stored preference, not from the area popup; an area
		// choice only supplies the tag and tid.
		shop.setArea(YsPrefs.getStrValue(YsPrefs.YS_SELECT_AREA));
		BaseRequest.pack(shop);
		Api.postReqClassShopSub(shop, new SubClassCall(mAction));
	}

	class ClassCallBack extends JsonCallBack {
		public ClassCallBack(IBaseAction action) {
			super(action);
		}

		@Override
		public void handleFail(HttpException he, String content) {
			// A failed request hands null to the shop adapter in place of a row list.
			mAdapter.setNewDatas(null);
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				RespClassShop resp;
				// The concrete response class must match mType, because the casts to RespClothShop
				// and RespOtherShop below rely on it.
				if (mType == 1) {
					resp = YsTextUtils.GSON.fromJson(response.result,
							RespClothShop.class);
				} else {
					resp = YsTextUtils.GSON.fromJson(response.result,
							RespOtherShop.class);
				}
				// Without success nothing is updated. A parse error or a null list is only
				// printed, and the current rows and popups are left as they were.
				if (resp.isSuccess()) {
					mSortPop.setPopData(resp.getSortlist());
					mAreaPop.setPopData(resp.getArealist());
					if (mType == 1) {
						mTypeCloth.setPopData(((RespClothShop) resp)
								.getTypelist());
					} else {
						mTypeOther.setPopData(((RespOtherShop) resp)
								.getTypelist());
					}
					buildItems(resp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the rows in display order: an optional banner first, then each shop followed by at
	 * most three of its goods. For example, a banner and two shops with 5 and 1 goods give 1 + 1 +
	 * 3 + 1 + 1 = 7 rows.
	 */
	private void buildItems(RespClassShop shops) {
		List<ClassItem> items = new ArrayList<ClassItem>();
		if (!YsTextUtils.isEmptyText(shops.getType_banner_img())) {
			items.add(ClassItem.newAdItem(shops.getType_banner_img()));
		}
		for (ClassShop shop : shops.getShoplist()) {
			items.add(ClassItem.newShopItem(shop));
			int goodsCount = 0;
			for (ClassGoods goods : shop.getGoods()) {
				goodsCount++;
				items.add(ClassItem.newGoodsItem(goods));
				// The count is checked after adding, so a shop with more than three goods
				// contributes exactly three rows, and one with fewer contributes all of them.
				if (goodsCount >= 3) {
					break;
				}
			}
		}
		mAdapter.setNewDatas(items);
	}

	/**
	 * One row of the mixed list. Only the field matching type is set: adURL for TYPE_AD, shop for
	 * TYPE_SHOP, goods for TYPE_GOODS. The type values are returned directly as adapter view
	 * types, so they must stay within 0 to getViewTypeCount() - 1.
	 */
	static class ClassItem {
		public static final int TYPE_AD = 0;
		public static final int TYPE_SHOP = 1;
		public static final int TYPE_GOODS = 2;
		int type;
		String adURL;
		ClassShop shop;
		ClassGoods goods;

		public static ClassItem newAdItem(String adurl) {
			ClassItem item = new ClassItem();
			item.type = TYPE_AD;
			item.adURL = adurl;
			return item;
		}

		public static ClassItem newShopItem(ClassShop shop) {
			ClassItem item = new ClassItem();
			item.type = TYPE_SHOP;
			item.shop = shop;
			return item;
		}

		public static ClassItem newGoodsItem(ClassGoods goods) {
			ClassItem item = new ClassItem();
			item.type = TYPE_GOODS;
			item.goods = goods;
			return item;
		}
	}

	/**
	 * Adapter for the mixed list. The row type picks the layout, the holder built for a reused
	 * view, and the bind method, and all three must agree for each type.
	 */
	class ClassShopAdapter extends AbsMoreDataAdapter<ClassItem> {

		public ClassShopAdapter(Context context) {
			super(context);
		}

		private ImageLoader mLoader = ImageLoader.getInstance();

		@Override
		public int getItemViewType(int position) {
			return getItem(position).type;
		}

		@Override
		public int getViewTypeCount() {
			// Three view types, one per ClassItem type constant 0, 1 and 2.
			return 3;
		}

		@Override
		public int getLayoutRes(int position) {
			int layoutRes;
			int type = getItemViewType(position);
			if (type == ClassItem.TYPE_AD) {
				layoutRes = R.layout.item_ad_fix;
			} else if (type == ClassItem.TYPE_SHOP) {
				layoutRes = R.layout.item_class_shop;
			} else if (type == ClassItem.TYPE_GOODS) {
				layoutRes = R.layout.item_class_shop_goods;
			} else {
				throw new IllegalArgumentException("错误的Item类型");
			}
			return layoutRes;
		}

		@Override
		protected Object createReuseViewTag(int position, View view) {
			// Advertising rows keep the view itself as their tag; bindAd casts it to ImageView, so
			// the root of item_ad_fix must be an ImageView.
			Object tag = view;
			int type = getItemViewType(position);
			if (type == ClassItem.TYPE_AD) {
				// do nothing;
			} else if (type == ClassItem.TYPE_SHOP) {
				ShopViewHolder svh = new ShopViewHolder();
				svh.vLogo = (ImageView) view
						.findViewById(R.id.item_class_shop_logo);
				svh.vName = (TextView) view
						.findViewById(R.id.item_class_shop_name);
				svh.vAddr = (TextView) view
						.findViewById(R.id.item_class_shop_address);
				svh.vPhone = (TextView) view
						.findViewById(R.id.item_class_shop_phone);
				tag = svh;
			} else if (type == ClassItem.TYPE_GOODS) {
				GoodsViewHolder gvh = new GoodsViewHolder();
				gvh.vLogo = (ImageView) view
						.findViewById(R.id.item_class_shop_goods_logo);
				gvh.vName = (TextView) view
						.findViewById(R.id.item_class_shop_goods_name);
				gvh.vPrice = (TextView) view
						.findViewById(R.id.item_class_shop_goods_price);
				tag = gvh;
			} else {
				throw new IllegalArgumentException("错误的Item类型");
			}
			return tag;
		}

		@Override
		protected void bindDataToReuseViewTag(int position, Object vtag) {
			int type = getItemViewType(position);
			ClassItem item = getItem(position);
			if (type == ClassItem.TYPE_AD) {
				bindAd(item, (ImageView) vtag);
			} else if (type == ClassItem.TYPE_SHOP) {
				bindShop(item, (ShopViewHolder) vtag);
			} else if (type == ClassItem.TYPE_GOODS) {
				bindGoods(item, (GoodsViewHolder) vtag);
			} else {
				throw new IllegalArgumentException("错误的Item类型");
			}
		}

		private void bindAd(ClassItem item, ImageView view) {
			mLoader.displayImage(item.adURL, view);
		}

		private void bindShop(ClassItem item, ShopViewHolder svh) {
			// Logo, name, phone and address come straight from the ClassShop.
			mLoader.displayImage(item.shop.getShoplogo(), svh.vLogo);
			svh.vName.setText(item.shop.getShopname());
			svh.vPhone.setText(item.shop.getShopphone());
			svh.vAddr.setText(item.shop.getShopaddr());
		}

		private void bindGoods(ClassItem item, GoodsViewHolder gvh) {
			mLoader.displayImage(item.goods.getGoodsimg(), gvh.vLogo);
			gvh.vName.setText(item.goods.getGoodsdesc());
			// The price passes through YsTextUtils.displayPrice before it is shown.
			gvh.vPrice.setText(YsTextUtils.displayPrice(item.goods.getPrice()));
		}

		class ShopViewHolder {
			ImageView vLogo;
			TextView vName, vPhone, vAddr;
		}

		class GoodsViewHolder {
			ImageView vLogo;
			TextView vName, vPrice;
		}
	}

	/**
	 * Adapter for the sub-category goods list; every row uses the same layout and holder.
	 */
	class GoodsAdapter extends AbsMoreDataAdapter<ShopTypeGoods> {

		public GoodsAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayoutRes(int position) {
			return R.layout.item_type_goods;
		}

		@Override
		protected Object createReuseViewTag(int position, View convertView) {
			ViewHolder vh = new ViewHolder();
			vh.vDesc = (TextView) convertView
					.findViewById(R.id.item_type_goods_desc);
			vh.vPrice = (TextView) convertView
					.findViewById(R.id.item_type_goods_price);
			vh.vLogo = (ImageView) convertView
					.findViewById(R.id.item_type_goods_logo);
			return vh;
		}

		@Override
		protected void bindDataToReuseViewTag(int position, Object vtag) {
			ShopTypeGoods goods = getItem(position);
			ViewHolder vh = (ViewHolder) vtag;
			ImageLoader.getInstance().displayImage(goods.getGoodsimg(),
					vh.vLogo);
			vh.vDesc.setText(goods.getGoodsdesc());
			vh.vPrice.setText(YsTextUtils.displayPrice(goods.getPrice()));
		}

		class ViewHolder {
			TextView vDesc, vPrice;
			ImageView vLogo;
		}
	}

	/**
	 * Handles the sub-category goods response for the list shown after a popup choice.
	 */
	class SubClassCall extends JsonCallBack {

		public SubClassCall(IBaseAction action) {
			super(action);
		}

		@Override
		public void handleFail(HttpException he, String content) {
			mGoodsAdapter.setNewDatas(null);
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				RespSubClassGoods subGoods = YsTextUtils.GSON.fromJson(
						response.result, RespSubClassGoods.class);
				if (subGoods.isSuccess()) {
					// On success the returned goods list replaces the goods rows.
					mGoodsAdapter.setNewDatas(subGoods.getGoodlist());
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reached on a non-success response or a parse error, so those cases also clear the
			// goods list through handleFail.
			handleFail(null, null);
		}
	}
}
