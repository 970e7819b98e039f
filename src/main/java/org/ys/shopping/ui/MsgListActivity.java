/*
 * Shows the logged-in user's message box as a list and lets each message be deleted. doRequestData
 * posts a bare request, and MsgCallBack turns the reply into a new MsgAdapter set on the list.
 * Each row's delete label calls deleteMsgBox. A successful delete runs the list request again, so
 * the screen reloads from the server. The list view, empty view and title come from
 * BaseListActivity.
 */
package org.ys.shopping.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.request.ReqDelMsgBox;
import org.ys.shopping.api.response.BaseResponse;
import org.ys.shopping.api.response.RespMsgBox;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.base.ui.BaseListActivity;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.ui.model.MsgBox;

/**
 * 消息盒子
 */
public class MsgListActivity extends BaseListActivity {
	/**
	 * Null until the first successful load, then replaced by a new adapter on each later one.
	 */
	private MsgAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// vEmpty and vTitle must already exist after super.onCreate, since they are used right
		// after it.
		super.onCreate(savedInstanceState);
		vEmpty.setText("\u8fd8\u6ca1\u6709\u4efb\u4f55\u6d88\u606f");
		vTitle.setText("\u6d88\u606f\u76d2\u5b50");
	}

	@Override
	protected void doRequestData() {
		BaseRequest req = new BaseRequest();
		// Only the packed base request is sent; no other fields are set.
		BaseRequest.pack(req);
		Api.postReqMsgBox(req, new MsgCallBack(mAction));
	}

	@Override
	protected boolean needVerifyLogin() {
		return true;
	}

	/**
	 * Deletes one message by its nid without touching the local list; MsgDelCall reloads the list
	 * on success.
	 */
	private void deleteMsgBox(String msgid) {
		ReqDelMsgBox req = new ReqDelMsgBox();
		req.setNid(msgid);
		BaseRequest.pack(req);
		Api.postReqDelMsgBox(req, new MsgDelCall(mAction));
	}

	@Override
	protected void refreshViews() {
	}

	/**
	 * 删除消息盒子回调
	 * 
	 */
	class MsgDelCall extends JsonCallBack {
		public MsgDelCall(IBaseAction action) {
			super(action);
		}

		@Override
		public void handleFail(HttpException he, String content) {
			mAction.toast("\u5220\u9664\u6d88\u606f\u5931\u8d25");
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				BaseResponse resp = YsTextUtils.GSON.fromJson(response.result,
						BaseResponse.class);
				if (resp.isSuccess()) {
					mAction.toast("\u5220\u9664\u6d88\u606f\u6210\u529f");
					// Reloads the whole list rather than removing the row, so the screen matches
					// the server after the delete.
					requestServerData();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Parse errors and non-success replies both end here with the raw body, which shows
			// the failure toast.
			handleFail(null, response.result);
		}
	}

	/**
	 * 消息盒子回调
	 * 
	 */
	class MsgCallBack extends JsonCallBack {
		public MsgCallBack(IBaseAction action) {
			super(action);
		}

		@Override
		public void handleFail(HttpException he, String content) {
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				RespMsgBox resp = YsTextUtils.GSON.fromJson(response.result,
						RespMsgBox.class);
				if (resp.isSuccess()) {
					// A fresh adapter is made on each load, so the previous adapter and its data
					// are dropped.
					mAdapter = new MsgAdapter(mAction.getContext());
					mAdapter.setNewDatas(resp.getMsglist());
					vList.setAdapter(mAdapter);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			handleFail(null, response.result);
		}
	}

	/**
	 * 适配器
	 */
	class MsgAdapter extends AbsMoreDataAdapter<MsgBox> {

		public MsgAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public int getLayoutRes(int position) {
			return R.layout.item_msg_box;
		}

		@Override
		protected Object createReuseViewTag(int position, View convertView) {
			ViewHolder vh = new ViewHolder();
			vh.vLogo = (ImageView) convertView
					.findViewById(R.id.item_msg_box_logo);
			vh.vTitle = (TextView) convertView
					.findViewById(R.id.item_msg_box_title);
			vh.vContent = (TextView) convertView
					.findViewById(R.id.item_msg_box_content);
			vh.vDel = (TextView) convertView
					.findViewById(R.id.item_msg_box_del);
			return vh;
		}

		@Override
		protected void bindDataToReuseViewTag(int position, Object vtag) {
			ViewHolder vh = (ViewHolder) vtag;
			final MsgBox data = getItem(position);

			vh.vTitle.setText(data.getMsg_titile());
			vh.vContent.setText(data.getMsg_content());
			// The listener is set on every bind, so a recycled row deletes the message now bound
			// to it, not an earlier one.
			vh.vDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteMsgBox(data.getNid());
				}
			});

			// The logo loads asynchronously into the recycled row's image view.
			ImageLoader.getInstance().displayImage(data.getMsg_img(), vh.vLogo);
		}

		class ViewHolder {
			ImageView vLogo;
			TextView vTitle;
			TextView vContent;
			TextView vDel;
		}
	}

}
