/*
 * Registration screen that collects a phone number, password and SMS code, requests the code, and
 * submits the registration through Api with inner callbacks. The get-code button checks only the
 * phone, while checkRegInfo gates the submit on the agreement toggle and every field. Both click
 * paths store the entered phone in mInputName, which the callbacks later read for the toast and
 * the saved login name. On a successful registration the callback saves the login data and calls
 * refreshViews, which sets the activity result and swaps the form for the inflated success panel.
 */
package org.ys.shopping.door;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.ReqRegister;
import org.ys.shopping.api.request.ReqSMSCode;
import org.ys.shopping.api.response.BaseResponse;
import org.ys.shopping.api.response.RespLogin;
import org.ys.shopping.app.YsConstant;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.ui.BaseActivity;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.YsTextUtils;

/**
 * 注册页----进入由手
 */
public class RegisterActivity extends BaseActivity {

	/**
	 * Result code returned to the caller through setResult once registration succeeds.
	 */
	public static final int RESULT_LOGIN = 101; 
	
	private View vRegPanel;
	private ViewStub vStub;
	private EditText vInputName,vInputPwd,vInputCode; 
	private TextView vGetCode,vYsInfo,vYsInfoCheck,vYsNext;
	
	/**
	 * Values copied from the inputs at click time; the request builders and callbacks read these
	 * fields, not the EditTexts.
	 */
	private String mInputName,mInputPwd,mInputCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_register);
	}
	
	@Override
	protected void findViews() {
		vRegPanel = findViewById(R.id.reg_panel);
		vInputName = (EditText)findViewById(R.id.reg_input_phone);
		vInputPwd = (EditText)findViewById(R.id.reg_input_pwd);
		vInputCode = (EditText)findViewById(R.id.reg_input_code_et);
		vGetCode = (TextView)findViewById(R.id.reg_get_code_btn);
		vYsInfo = (TextView)findViewById(R.id.reg_protocal_link);
		vYsInfoCheck = (TextView)findViewById(R.id.reg_protocal_checkbox);
		vYsNext = (TextView)findViewById(R.id.reg_do_next);
		vStub = (ViewStub)findViewById(R.id.reg_success_panel);
	}

	@Override
	protected void initViews() {
		vTitle.setText("注册");
		// The agreement starts accepted; the selected state of this TextView stands in for a
		// checkbox value that checkRegInfo tests.
		vYsInfoCheck.setSelected(true);
		vYsInfoCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean sel = vYsInfoCheck.isSelected();
				vYsInfoCheck.setSelected(!sel);
			}
		});
		extractMention2Link(vYsInfo);
		vGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInputName = vInputName.getText().toString();
				// Only a non-empty string that passes isPhoneNum triggers the SMS request;
				// anything else just shows a toast.
				if(!YsTextUtils.isEmptyText(mInputName) && YsTextUtils.isPhoneNum(mInputName)){
					doRequestSMSCode();
				}else{
					mAction.toast("请填写正确的手机号");
				}
			}
		});
		vYsNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkRegInfo();
			}
		});
	}

    private void extractMention2Link(TextView v){ 
    	// Clearing the auto-link mask leaves only the pattern link added below on this text.
    	v.setAutoLinkMask(0);
    	Pattern pt = Pattern.compile("由手协议");
		Linkify.TransformFilter mTransform = new Linkify.TransformFilter() {
			@Override
			public String transformUrl(Matcher match, String url) {
				return "";
			}
		};
		String path_url = "youshou://view_protocal";
		Linkify.addLinks(v, pt, path_url, null, mTransform);
    }

	@Override
	protected void refreshViews() {
		// Tells the calling activity, via result code 101, that a new account is now logged in.
		setResult(RESULT_LOGIN);
		// ViewStub.inflate works only once, so this method must run at most once per activity; the
		// shown code calls it only after a successful registration.
		TextView tv = (TextView)vStub.inflate().findViewById(R.id.reg_do_todoor);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Hiding the form leaves only the success panel, whose button closes the screen.
		vRegPanel.setVisibility(View.GONE);
	}

	@Override
	protected void doRequestData() {
		
	}
	
	private void doRequestSMSCode(){
		ReqSMSCode req = new ReqSMSCode();
		req.setPhonenum(mInputName);
		Api.postReqSMSCode(req, new CodeCallBack(mAction));
	}
	
	private void doRequestRegInfo(){
		ReqRegister req = new ReqRegister();
		req.setPhonenum(mInputName);
		req.setPassword(mInputPwd);
		req.setCheckcode(mInputCode);
		Api.postReqRegister(req, new RegCallBack(mAction));
	}
	
	/**
	 * Checks run in the order agreement, phone, password, code, and stop at the first failure with
	 * its own toast; only when all pass is the registration sent.
	 */
	private void checkRegInfo(){
		if(!vYsInfoCheck.isSelected())
			mAction.toast("请先同意由手协议");
		else {
			mInputName = vInputName.getText().toString();
			if(YsTextUtils.isEmptyText(mInputName) || !YsTextUtils.isPhoneNum(mInputName))
				mAction.toast("请填写正确的手机号");
			else {
				mInputPwd = vInputPwd.getText().toString();
				if(YsTextUtils.isEmptyText(mInputPwd))
					mAction.toast("请填写密码");
				else {
					mInputCode = vInputCode.getText().toString();
					if(YsTextUtils.isEmptyText(mInputCode))
						mAction.toast("请输入验证码");
					else
						doRequestRegInfo();
				}
			}
		}
	}
	
	class CodeCallBack extends JsonCallBack{
		public CodeCallBack(IBaseAction action) {
			super(action);
		}
		@Override
		public void handleFail(HttpException he, String content) {
			mAction.toast("发送短信失败");
		}
		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				BaseResponse resp = YsTextUtils.GSON.fromJson(response.result, BaseResponse.class);
				if(resp.isSuccess()){
					mAction.toast("短信已发送到"+mInputName+"，注意查收");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached when the body fails to parse or reports no success, giving the send-failed
			// toast; the return above skips this on success.
			handleFail(null, response.result);
		}
	}
	
	class RegCallBack extends JsonCallBack{
		
		public RegCallBack(IBaseAction action) {
			super(action);
		}
		@Override
		public void handleFail(HttpException he, String content) {
			// content is the server result code when the body parsed, and code 2 means the phone
			// is already registered; the raw body passed from the parse-failure path gets the
			// generic message.
			if("2".equals(content))
				mAction.toast("不能重复注册");
			else
				mAction.toast("注册失败");
		}
		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				RespLogin resp = YsTextUtils.GSON.fromJson(response.result, RespLogin.class);
				if(resp.isSuccess()){
					//保存token、uid
					YsPrefs.saveLoginInfo(resp.getToken(),resp.getUid(),YsConstant.USER_NORMAL);
					// Stores the phone the user registered with as the remembered login name.
					YsPrefs.saveStrValue(YsPrefs.YS_LOGIN_NAME, mInputName);
					//显示注册成功面板
					refreshViews();
				}else
					handleFail(null, resp.getResultcode());
			} catch (Exception e) {
				e.printStackTrace();
				handleFail(null, response.result);
			}
		}
	}
	

}
