/*
 * Protocol screen that fetches the agreement text from the server and shows it in a single
 * TextView. doRequestData posts the request, and YsCallBack stores the returned content in mYsInfo
 * and calls refreshViews to display it; failures write an error message into the same view.
 */
package org.ys.shopping.door;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.response.RespYsInfo;
import org.ys.shopping.base.ui.BaseActivity;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.YsTextUtils;

/**
 * 由手协议
 */
public class YsActivity extends BaseActivity {
	
	private TextView vYsInfo;
	/**
	 * Starts empty, so refreshViews shows blank text before a successful response.
	 */
	private String mYsInfo = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_protocal);
		requestServerData();
	}
	
	@Override
	protected void findViews() {
		vYsInfo = (TextView)findViewById(R.id.protocal_info);
	}

	@Override
	protected void initViews() {
		vTitle.setText("由手用户协议");
	}

	@Override
	protected void refreshViews() {
		vYsInfo.setText(mYsInfo);
	}

	@Override
	protected void doRequestData() {
		BaseRequest req = new BaseRequest();
		BaseRequest.pack(req);
		Api.postReqYsInfo(req, new YsCallBack(mAction));
	}
	
	class YsCallBack extends JsonCallBack{
		public YsCallBack(IBaseAction action) {
			super(action);
		}
		@Override
		public void handleFail(HttpException he, String content) {
			vYsInfo.setText("获取协议失败");
		}
		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				RespYsInfo resp = YsTextUtils.GSON.fromJson(response.result, RespYsInfo.class);
				if(resp.isSuccess()){
					mYsInfo = resp.getContent();
					refreshViews();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached when parsing throws or the server reports failure; the message replaces the
			// protocol text rather than appearing as a toast.
			handleFail(null, response.result);
		}
	}

}
