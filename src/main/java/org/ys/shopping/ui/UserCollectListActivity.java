/*
 * Lists the shops the logged-in user has saved. doRequestData posts a plain packed request, and
 * CollectCall puts the returned shop list into the adapter. The delete link in each row posts a
 * ReqDelCollect with that shop's id. After a successful delete, DelShopCall shows a toast and
 * calls requestServerData so that the whole list is fetched again. A row tap opens the shop page.
 */
package org.ys.shopping.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.request.ReqDelCollect;
import org.ys.shopping.api.response.BaseResponse;
import org.ys.shopping.api.response.RespCollect;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.base.ui.BaseListActivity;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.ui.model.ShopInfo;

/** 用户收藏的店铺列表 */
public class UserCollectListActivity extends BaseListActivity {
	private CollectAdapter mAdapter;

	@Override
	protected void initViews() {
		super.initViews();
		vTitle.setText("我的收藏");
		mAdapter = new CollectAdapter(this);
		vList.setAdapter(mAdapter);
		vEmpty.setText("您还没有收藏任何店铺");
		vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// The tapped row's shop id is passed to ShopActivity.
				actionForwardShop(mAdapter.getItem(position).getSid());
			}
		});
	}

	@Override
	protected boolean needVerifyLogin() {
		return true;
	}

	@Override
	protected void refreshViews() {
	}

	@Override
	protected void doRequestData() {
		BaseRequest req = new BaseRequest();
		BaseRequest.pack(req);
		Api.postReqCollect(req, new CollectCall(mAction));
	}

	private void actionDelShop(String sid) {
		// The request is packed before the shop id is set, and the id is the only field added
		// here.
		ReqDelCollect req = new ReqDelCollect();
		BaseRequest.pack(req);
		req.setSid(sid);
		Api.postReqDelCollect(req, new DelShopCall(mAction));
	}

	private void actionForwardShop(String sid) {
		ShopActivity.jump(this, sid);
	}

	class CollectAdapter extends AbsMoreDataAdapter<ShopInfo> {

		public CollectAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayoutRes(int position) {
			return R.layout.item_collect_shop;
		}

		@Override
		protected Object createReuseViewTag(int position, View convertView) {
			ViewHolder vh = new ViewHolder();
			vh.vActionDel = (TextView) convertView
					.findViewById(R.id.item_collect_shop_action_del);
			vh.vActionForward = (TextView) convertView
					.findViewById(R.id.item_collect_shop_action_forward);
			vh.vAddress = (TextView) convertView
					.findViewById(R.id.item_collect_shop_addr);
			vh.vName = (TextView) convertView
					.findViewById(R.id.item_collect_shop_name);
			vh.vPhone = (TextView) convertView
					.findViewById(R.id.item_collect_shop_phone);
			vh.vLogo = (ImageView) convertView
					.findViewById(R.id.item_collect_shop_logo);
			return vh;
		}

		@Override
		protected void bindDataToReuseViewTag(int position, Object vtag) {
			final ShopInfo info = getItem(position);
			ViewHolder vh = (ViewHolder) vtag;
			ImageLoader.getInstance().displayImage(info.getShoplogo(), vh.vLogo);
			// The listener is set again on every bind because row views are reused. The final info
			// it captures makes the delete target the shop shown in that row at bind time.
			vh.vActionDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionDelShop(info.getSid());
				}
			});
			vh.vName.setText(info.getShopname());
			vh.vAddress.setText(info.getShopaddr());
			vh.vPhone.setText(info.getShopphone());
		}

		class ViewHolder {
			TextView vActionDel, vActionForward, vName, vAddress, vPhone;
			ImageView vLogo;
		}
	}

	class CollectCall extends JsonCallBack {

		public CollectCall(IBaseAction action) {
			super(action);
		}

		@Override
		public void handleFail(HttpException he, String content) {
			// Any failure replaces the rows with null, so the empty text is used for both no
			// favourites and a failed load.
			mAdapter.setNewDatas(null);
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				RespCollect resp = YsTextUtils.GSON.fromJson(response.result,
						RespCollect.class);
				if (resp.isSuccess()) {
					mAdapter.setNewDatas(resp.getShoplist());
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A parse error or a non-success response is routed to handleFail along with the raw
			// body.
			handleFail(null, response.result);
		}
	}

	class DelShopCall extends JsonCallBack {

		public DelShopCall(IBaseAction action) {
			super(action);
		}

		@Override
		public void handleFail(HttpException he, String content) {
			mAction.toast("删除失败");
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				BaseResponse resp = YsTextUtils.GSON.fromJson(response.result,
						BaseResponse.class);
				if (resp.isSuccess()) {
					mAction.toast("删除成功");
					// After a delete the list is reloaded from the server rather than having the
					// row removed locally.
					requestServerData();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any parse error or non-success response ends in the "删除失败" toast through handleFail.
			handleFail(null, response.result);
		}
	}
}
