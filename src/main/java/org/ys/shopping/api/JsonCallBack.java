/*
 * Adapts the xUtils string RequestCallBack to the screen that started a request. A loading dialog
 * is shown when the request starts and dismissed before either outcome goes to the subclass's
 * handleFail or handleSuccess. Both outcomes are logged with the class name of mAction's context.
 */
package org.ys.shopping.api;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.XLog;

/**
 * 服务器端回调数据处理
 */
public abstract class JsonCallBack extends RequestCallBack<String> {

	private IBaseAction mAction;
	
	public JsonCallBack(IBaseAction action) {
		mAction = action;
	}

	@Override
	public void onStart() {
		handleUIWaiting();
	}
	
	/**
	 * Subclasses can override this to suppress or replace the dialog; handleUIGoing must then undo
	 * whatever this shows.
	 */
	protected void handleUIWaiting() {
		mAction.showLoadingDialog();
	}
	
	protected void handleUIGoing() {
		mAction.dismissLoadingDialog();
	}

	public abstract void handleFail(HttpException exception, String msg);
	
	public abstract void handleSuccess(ResponseInfo<String> responseInfo);
	
	@Override
	public void onFailure(HttpException he, String msg) {
		XLog.i("HTTP失败返回， " + mAction.getContext().getClass().getName() + " : " + msg);
		handleUIGoing();
		handleFail(he, msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		XLog.i("HTTP成功返回， " + mAction.getContext().getClass().getName() + " : " + responseInfo.result);
		handleUIGoing();
		handleSuccess(responseInfo);
	}
}
