/*
 * Logs a user in by phone number, password and role, then reports the outcome three ways: an
 * activity result, a broadcast sent in onDestroy, and opening MainActivity when none exists. Input
 * checks run before the request, and the role is taken from which toggle is selected at submit
 * time. On success the token, uid, role and login name are written to YsPrefs, and finishSelf
 * reads the token back to choose the result. A success result from RegisterActivity takes the same
 * finishing path.
 */
package org.ys.shopping.door;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.ys.shopping.MainActivity;
import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.ReqLogin;
import org.ys.shopping.api.response.RespLogin;
import org.ys.shopping.app.YsConstant;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.app.YsUIManager;
import org.ys.shopping.base.ui.BaseActivity;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.XLog;
import org.ys.shopping.base.utils.YsTextUtils;

public class LoginActivity extends BaseActivity {
	/**
	 * Broadcast actions sent from onDestroy, chosen by whether a token is stored.
	 */
	public static final String ACTION_LOGIN = "ysshop_logined";
	public static final String ACTION_UNLOGIN = "ysshop_login_fail";
	/**
	 * Result codes for the caller; RESULT_LOGIN_FAIL is set in onCreate as the default.
	 */
	public static final int RESULT_LOGIN = 1001;
	public static final int RESULT_LOGIN_FAIL = 1000;

	private TextView vRegJumper, vLogin, vUserMerchant, vUserNormal,
			vForgetPwd;
	private EditText vInputName, vInputPwd;
	private String mLoginName, mLoginPwd, mLoginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Leaving by back without logging in reports failure to the caller.
		setResult(RESULT_LOGIN_FAIL);
	}

	@Override
	protected void findViews() {
		vRegJumper = (TextView) findViewById(R.id.title_reg);
		vLogin = (TextView) findViewById(R.id.login_do_login);
		vInputName = (EditText) findViewById(R.id.login_input_name);
		vInputPwd = (EditText) findViewById(R.id.login_input_pwd);
		vUserMerchant = (TextView) findViewById(R.id.login_check_merchant);
		vUserNormal = (TextView) findViewById(R.id.login_check_normal_user);
		vForgetPwd = (TextView) findViewById(R.id.login_forget_pwd);
	}

	@Override
	protected void initViews() {
		vRegJumper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens registration with request code 1; its result comes back through
				// onActivityResult.
				mAction.forward(RegisterActivity.class, 1);
			}
		});
		vUserNormal.setSelected(true);
		mLoginType = YsConstant.USER_NORMAL;
		// The two role toggles change only selection, and checkLoginInfo turns the selection into
		// mLoginType on submit.
		vUserMerchant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vUserMerchant.setSelected(true);
				vUserNormal.setSelected(false);
			}
		});
		vUserNormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vUserMerchant.setSelected(false);
				vUserNormal.setSelected(true);
			}
		});
		vLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkLoginInfo();
			}
		});
		
		vForgetPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAction.toast("功能即将开放,敬请期待");
			}
		});
	}

	/**
	 * An empty name is rejected before the password is read, so only the first missing field is
	 * reported.
	 */
	private void checkLoginInfo() {
		mLoginName = vInputName.getText().toString();
		if (YsTextUtils.isEmptyText(mLoginName)) {
			mAction.toast("请填写用户名");
			return;
		}

		mLoginPwd = vInputPwd.getText().toString();
		if (YsTextUtils.isEmptyText(mLoginPwd)) {
			mAction.toast("请填写密码");
			return;
		}

		mLoginType = vUserMerchant.isSelected() ? YsConstant.USER_MERCHANT : YsConstant.USER_NORMAL;

		doRequestData();
	}

	@Override
	protected void refreshViews() {

	}

	@Override
	protected void doRequestData() {
		ReqLogin reqlogin = new ReqLogin();
		reqlogin.setPassword(mLoginPwd);
		reqlogin.setPhonenum(mLoginName);
		reqlogin.setRole(mLoginType);
		XLog.i("登录信息: " + mLoginName + " , " + mLoginType);
		Api.postReqLogin(reqlogin, new LoginCallBack(mAction));
	}

	class LoginCallBack extends JsonCallBack {

		public LoginCallBack(IBaseAction action) {
			super(action);
		}

		/**
		 * Also called from handleSuccess with a null exception when the reply cannot be parsed or
		 * is not a success.
		 */
		@Override
		public void handleFail(HttpException e, String msg) {
			LoginActivity.this.mAction.toast("登录失败");
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			// Any parse exception or a false isSuccess falls through to the failure toast below.
			try {
				RespLogin resp = YsTextUtils.GSON.fromJson(response.result,
						RespLogin.class);
				if (resp.isSuccess()) {
					YsPrefs.saveLoginInfo(resp.getToken(), resp.getUid(),
							mLoginType);
					YsPrefs.saveStrValue(YsPrefs.YS_LOGIN_NAME, mLoginName);
					finishSelf();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handleFail(null, response.result);
		}
	}

	/**
	 * The result is chosen from the token in YsPrefs, not from the reply, so a token stored
	 * earlier also counts as logged in.
	 */
	private void finishSelf() {
		String token = YsPrefs.getStrValue(YsPrefs.YS_USER_TOKEN);
		if (token == null) {
			setResult(RESULT_LOGIN_FAIL);
		} else {
			setResult(RESULT_LOGIN);
		}
		finish();
		
		// 若主界面不存在, 则打开主界面
		if (!YsUIManager.INSTANCE.hasMainActivity()) {
			mAction.forward(MainActivity.class);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The broadcast is sent on every exit from this activity, successful or not, based on the
		// stored token.
		String token = YsPrefs.getStrValue(YsPrefs.YS_USER_TOKEN);
		if (token == null) {
			sendBroadcast(new Intent(ACTION_UNLOGIN));
		} else {
			sendBroadcast(new Intent(ACTION_LOGIN));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful registration finishes login the same way as a successful login; other
		// results leave this activity open.
		if (resultCode == RegisterActivity.RESULT_LOGIN) {
			finishSelf();
		}
	}
}
