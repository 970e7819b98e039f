/*
 * Shows the shops of one mall on one floor at a time, and lets the user switch floors from a
 * dialog. The mall id comes in through the intent that jump builds, and the current floor is held
 * in mCurFloorInfo; doRequestData sends both. MallCall puts the returned shops into MallAdapter
 * and replaces mAvailFloors with the floors the response lists. Picking a different floor in
 * showFloorDialog updates the label and requests again. Until a response arrives, the list is
 * empty and only floor "1" is offered.
 */
package org.ys.shopping.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.request.ReqMallShop;
import org.ys.shopping.api.response.RespMallShop;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.base.ui.BaseActivity;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.ui.model.ShopInfo;

/**
 * 商区当前层级下，所有的店铺
 */
public class MallShopListActivity extends BaseActivity {
	private static final String KEY_MALLID = "key_mallid";
	private static final String KEY_MALLNAME = "key_mallname";

	// view cache
	private ListView vList;
	private TextView vEmpty, vCurFloor;
	private View vSelectPanel;

	// data cache
	private String mMallId;
	private MallAdapter mAdapter;
	private Floor mCurFloorInfo;
	private ArrayList<Floor> mAvailFloors;

	/**
	 * Callers start the screen through this, so both extras use the keys that onCreate and
	 * initViews read back.
	 */
	public static void jump(Context ctx, String mallId, String mallName) {
		Intent intent = new Intent(ctx, MallShopListActivity.class);
		intent.putExtra(KEY_MALLID, mallId);
		intent.putExtra(KEY_MALLNAME, mallName);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any request, because doRequestData sends this id as the mall.
		mMallId = getIntent().getStringExtra(KEY_MALLID);
		setContentView(R.layout.activity_mall_shop);

		// doRequestData also reads mCurFloorInfo.id, so the floor set up in initViews must exist
		// before a request is sent.
		requestServerData();
	}

	@Override
	protected void findViews() {
		vList = (ListView) findViewById(R.id.comm_list);
		vEmpty = (TextView) findViewById(R.id.comm_empty_tv);
		vCurFloor = (TextView) findViewById(R.id.mall_shop_cur_floor);
		vSelectPanel = findViewById(R.id.mall_shop_select_panel);
	}

	@Override
	protected void initViews() {
		vEmpty.setText("\u6ca1\u6709\u76f8\u5173\u5e97\u94fa\u4fe1\u606f");
		vTitle.setText(getIntent().getStringExtra(KEY_MALLNAME));

		mAdapter = new MallAdapter(this);
		// Starting with no data lets the empty view registered below show until the first
		// response.
		mAdapter.setNewDatas(null);
		vList.setAdapter(mAdapter);

		// 按钮, 列表点击响应
		vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the adapter's current data, which MallCall replaces on each
				// response.
				ShopInfo its = mAdapter.getItem(position);
				ShopActivity.jump(MallShopListActivity.this, its.getSid());
			}
		});

		vList.setEmptyView(vEmpty);
		vSelectPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFloorDialog();
			}
		});

		// 初始假设1楼有选择
		mCurFloorInfo = new Floor();
		// Floor "1" is a placeholder until the server's floor list arrives. Its name is the id
		// plus the same suffix that buildFloorList uses, so a rebuilt floor "1" equals this one.
		mCurFloorInfo.id = "1";
		mCurFloorInfo.name = "1 \u697c";
		vCurFloor.setText(mCurFloorInfo.name);

		// 初始假设1楼有信息
		mAvailFloors = new ArrayList<>();
		// Seeding the list with the current floor keeps the dialog from being empty before any
		// response.
		mAvailFloors.add(mCurFloorInfo);
	}

	@Override
	protected void refreshViews() {
	}

	@Override
	protected void doRequestData() {
		ReqMallShop data = new ReqMallShop();
		BaseRequest.pack(data);
		data.setMid(mMallId);
		data.setFloor(mCurFloorInfo.id);
		Api.postReqMallShop(data, new MallCall(mAction));
	}

	private void showFloorDialog() {
		String[] items = buildItems();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u9009\u62e9\u697c\u5c42");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is an index into the array from buildItems, which follows mAvailFloors
				// order, so it maps straight back to a Floor.
				Floor choose = mAvailFloors.get(which);
				// Compares by value. After a response rebuilds the list, picking floor "1" again
				// gives a new object equal to the current one, so no request is sent.
				if (!choose.equals(mCurFloorInfo)) {
					mCurFloorInfo = choose;
					vCurFloor.setText(mCurFloorInfo.name);
					requestServerData();
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Copies floor names in list order, so item i of the dialog is mAvailFloors index i.
	 */
	private String[] buildItems() {
		int size = mAvailFloors.size();
		String[] items = new String[size];
		for (int i = 0; i < size; i++) {
			items[i] = mAvailFloors.get(i).name;
		}
		return items;
	}

	/**
	 * A null array keeps the current floors; an empty array clears them, and the dialog then lists
	 * nothing. Each id becomes a floor named id plus a space and a fixed suffix, e.g. "3" gives "3
	 * " followed by the suffix.
	 */
	private void buildFloorList(String[] floorids) {
		if (floorids != null) {
			mAvailFloors.clear();
			for (String floorid : floorids) {
				Floor floor = new Floor();
				floor.id = floorid;
				floor.name = floor.id + " \u697c";
				mAvailFloors.add(floor);
			}
		}
	}

	class Floor {
		String id;
		String name;

		/**
		 * Expects a non-null Floor as argument; two floors are equal only when both id and name
		 * match.
		 */
		@Override
		public boolean equals(Object o) {
			Floor other = (Floor) o;
			return id.equals(other.id) && name.equals(other.name);
		}
	}

	/**
	 * 服务器回调
	 */
	class MallCall extends JsonCallBack {
		public MallCall(IBaseAction action) {
			super(action);
		}

		@Override
		public void handleFail(HttpException he, String content) {
			// A failed or rejected load empties the list, which brings back the empty view; the
			// floor choices stay as they were.
			mAdapter.setNewDatas(null);
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				// A null or malformed body throws inside the try and ends in handleFail, the same
				// as a response that is not a success.
				RespMallShop resp = YsTextUtils.GSON.fromJson(response.result,
						RespMallShop.class);
				if (resp.isSuccess()) {
					mAdapter.setNewDatas(resp.getShoplist());
					// Floors are rebuilt after the shops are set, so the next dialog offers the
					// floors this response listed.
					buildFloorList(resp.getFloorlist());
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			handleFail(null, null);
		}
	}

	/**
	 * 适配器
	 */
	class MallAdapter extends AbsMoreDataAdapter<ShopInfo> {

		public MallAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public int getLayoutRes(int position) {
			return R.layout.item_mall_shop;
		}

		@Override
		protected Object createReuseViewTag(int position, View convertView) {
			ViewHolder vh = new ViewHolder();
			vh.vLogo = (ImageView) convertView
					.findViewById(R.id.item_mall_shop_logo);
			vh.vName = (TextView) convertView
					.findViewById(R.id.item_mall_shop_name);
			vh.vPhone = (TextView) convertView
					.findViewById(R.id.item_mall_shop_phone);
			vh.vAddr = (TextView) convertView
					.findViewById(R.id.item_mall_shop_addr);
			return vh;
		}

		@Override
		protected void bindDataToReuseViewTag(int position, Object vtag) {
			ViewHolder vh = (ViewHolder) vtag;
			ShopInfo shop = getItem(position);

			// The logo loads asynchronously through the shared image loader into the recycled
			// row's view.
			ImageLoader.getInstance().displayImage(shop.getShoplogo(),
					vh.vLogo);

			vh.vName.setText(shop.getShopname());
			// Phone and address are shown after fixed prefixes.
			vh.vPhone.setText("\u5546\u5bb6\u7535\u8bdd\uff1a" + shop.getShopphone());
			vh.vAddr.setText("\u4f4d\u7f6e: " + shop.getShopaddr());
		}

		class ViewHolder {
			ImageView vLogo;
			TextView vName;
			TextView vPhone;
			TextView vAddr;
		}
	}
}
