/*
 * Shows the "my account" tab, building one of two action panels from the stored user type the
 * first time the fragment becomes visible, and requesting the user's info every time it is
 * revealed. Buttons on both panels route through onClick, which opens list or detail screens,
 * starts a version check or asks to log out. InfoCallBack saves the returned user to prefs and
 * fills the name label. VersionCall compares the installed version code with the server's and,
 * when the server's is higher, offers a download that installs the APK once it finishes. Failures
 * and the no-update case both end in a toast.
 */
package org.ys.shopping.ui.frag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.response.RespUser;
import org.ys.shopping.api.response.RespVersion;
import org.ys.shopping.app.YsConstant;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.dialog.DownLoadDialog;
import org.ys.shopping.base.ui.BaseFragment;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.EnvUtils;
import org.ys.shopping.base.utils.XLog;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.door.LoginActivity;
import org.ys.shopping.ui.CustomerMsgListActivity;
import org.ys.shopping.ui.MerchantDataActivity;
import org.ys.shopping.ui.UserCollectListActivity;
import org.ys.shopping.ui.UserOrderListActivity;

/**
 * 我的由手
 *
 * 普通用户 与 商家用户 视图不一样
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Account name label. It is looked up only in initViewsByType, so it stays null until the
     * fragment has been shown once.
     */
    private TextView vUserName;
    /**
     * Built on first use and reused for every later logout prompt.
     */
    private Dialog mExitDialog;
    /**
     * A new dialog replaces this one on each update offer because the message text changes. Its
     * cancel button dismisses whichever dialog is current.
     */
    private Dialog mVersionConfirmDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("qh", "user fragment create");
        // Marks that neither panel is inflated yet. onHiddenChanged clears the flag after the
        // first reveal.
        isFirst = true;
    }

    private boolean isFirst;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("qh", "user fragment hidden "+hidden);
        // Acts only when the fragment becomes visible. Hiding it does nothing beyond the base
        // call.
        if (!hidden) {
            // A ViewStub can be inflated only once, so the panel is built on the first reveal and
            // later reveals only refresh the data.
            if (isFirst && !hidden) {
                initViewsByType();
                isFirst = false;
            }
            // Runs on every reveal, so the account name is fetched again each time the tab is
            // shown.
            requestServerData();
        }
    }

    private void initViewsByType() {
        vUserName = (TextView) vRoot.findViewById(R.id.frag_user_name);
        //普通用户
        if (YsConstant.USER_NORMAL.equals(YsPrefs.getStrValue(YsPrefs.YS_USER_TYPE))) {
            ViewStub vs = (ViewStub) vRoot.findViewById(R.id.user_normal_panel);
            View root = vs.inflate();
            root.findViewById(R.id.user_normal_action_to_collects).setOnClickListener(this);
            root.findViewById(R.id.user_normal_action_to_exit).setOnClickListener(this);
            root.findViewById(R.id.user_normal_action_to_orders).setOnClickListener(this);
            root.findViewById(R.id.user_normal_action_to_newversion).setOnClickListener(this);
        }
        //商家用户
        else if (YsConstant.USER_MERCHANT.equals(YsPrefs.getStrValue(YsPrefs.YS_USER_TYPE))) {
            ViewStub vs = (ViewStub) vRoot.findViewById(R.id.user_merchant_panel);
            View root = vs.inflate();
            root.findViewById(R.id.user_merchant_action_to_exit).setOnClickListener(this);
            root.findViewById(R.id.user_merchant_action_to_msg_list).setOnClickListener(this);
            root.findViewById(R.id.user_merchant_action_to_data).setOnClickListener(this);
            root.findViewById(R.id.user_merchant_action_to_newversion).setOnClickListener(this);
        } else {
            XLog.i("USER TYPE : [" + YsPrefs.getStrValue(YsPrefs.YS_USER_TYPE) + "]");
        }
    }

    @Override
    protected View findViews(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.frag_user, container, false);
    }

    @Override
    protected void initViews() {
        vTitle.setText("我的由手");
    }

    @Override
    protected void refreshViews() {

    }

    @Override
    protected void doRequestData() {
        // Sends a request with no extra fields after BaseRequest.pack prepares it. The reply is
        // handled by InfoCallBack.
        BaseRequest req = new BaseRequest();
        BaseRequest.pack(req);
        Api.postReqUserInfo(req, new InfoCallBack(mAction));
    }

    @Override
    public void onClick(View v) {
        // Both panels share this listener. The update button and the exit button of each panel map
        // to the same action.
        switch (v.getId()) {
            case R.id.user_merchant_action_to_data:
                actionToData();
                break;
            case R.id.user_merchant_action_to_msg_list:
                actionMsgList();
                break;
            case R.id.user_merchant_action_to_newversion:
            case R.id.user_normal_action_to_newversion:
                actionCheckVersion();
                break;
            case R.id.user_merchant_action_to_exit:
            case R.id.user_normal_action_to_exit:
                actionExit();
                break;
            case R.id.user_normal_action_to_orders:
                actionOrders();
                break;
            case R.id.user_normal_action_to_collects:
                mAction.forward(UserCollectListActivity.class);
                break;
        }
    }

    /**
     * 商家资料
     */
    private void actionToData() {
        mAction.forward(MerchantDataActivity.class);
    }

    /**
     * 订单列表页
     */
    private void actionOrders() {
        mAction.forward(UserOrderListActivity.class);
    }

    /**
     * 消息管理
     */
    private void actionMsgList() {
        mAction.forward(CustomerMsgListActivity.class);
    }

    /**
     * 检查版本
     */
    private void actionCheckVersion() {
        Api.postReqUpdateInfo(new VersionCall(mAction));
    }

    /**
     * 退出当前登录
     */
    private void actionExit() {
        showExitDialog();
    }

    //确认退出对话框
    private void showExitDialog() {
        if (mExitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Confirming clears the saved login, finishes the hosting activity and then opens
            // LoginActivity.
            builder.setTitle("退出当前帐号").setMessage("是否退出当前帐号?").setPositiveButton("确定退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    YsPrefs.exitLoginInfo();
                    getActivity().finish();
                    mAction.forward(LoginActivity.class);
                }
            }).
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mExitDialog.dismiss();
                        }
                    });
            mExitDialog = builder.create();
        }
        mExitDialog.show();
    }

    /**
     * 提示有最新版本
     */
    private void showVersionDialog(final String url, String info) {
        // url is final because the positive button's listener captures it.
        XLog.i("版本信息: " + info);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("版本更新").setMessage(info).setPositiveButton("确定更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downLoad(url);
            }
        }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mVersionConfirmDialog.dismiss();
                    }
                });
        mVersionConfirmDialog = builder.create();
        mVersionConfirmDialog.show();
    }

    private void downLoad(String url) {
        // The same EnvUtils.getApkFile path is the download target and, on success, the file
        // passed to the installer.
        DownLoadDialog dialog = new DownLoadDialog(getActivity(), url, EnvUtils.getApkFile());
        dialog.setDownEvent(new DownLoadDialog.DownEvent() {
            @Override
            public void onSuccess() {
                mAction.toast("下载成功");
                EnvUtils.installApk(EnvUtils.getApkFile());
            }

            @Override
            public void onFail() {
                mAction.toast("下载失败");
            }
        });
        dialog.show();
    }

    /**
     * 获取用户信息
     */
    class InfoCallBack extends JsonCallBack {

        public InfoCallBack(IBaseAction action) {
            super(action);
        }

        @Override
        public void handleFail(HttpException he, String content) {
            mAction.toast("获取用户信息失败");
        }

        @Override
        public void handleSuccess(ResponseInfo<String> response) {
            // A parse error, a null result, a missing user or a non-success reply all fall through
            // to handleFail with the raw body.
            try {
                RespUser resp = YsTextUtils.GSON.fromJson(response.result, RespUser.class);
                if (resp.isSuccess()) {
                    YsPrefs.saveUserInfo(resp.getUser());
                    // Only a successful reply updates the label, shown as the account prefix
                    // followed by the username.
                    vUserName.setText("帐号： " + resp.getUser().getUsername());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleFail(null, response.result);
        }

    }


    /**
     * 获取用户版本号信息
     */
    class VersionCall extends JsonCallBack {

        public VersionCall(IBaseAction action) {
            super(action);
        }

        @Override
        public void handleFail(HttpException he, String content) {
            // This text appears on every failure path: network errors, unparsable replies and a
            // server code that is not higher.
            mAction.toast("当前已经是最新版本");
        }

        @Override
        public void handleSuccess(ResponseInfo<String> response) {
            try {
                RespVersion resp = YsTextUtils.GSON.fromJson(response.result, RespVersion.class);
                if (resp.isSuccess()) {
                    int mycode = EnvUtils.getVersionCode();
                    // The server sends the code as a string. A non-numeric value throws here, is
                    // caught below and ends in the same toast.
                    int servercode = Integer.parseInt(resp.getVersioncode());
                    XLog.i("当前版本:" + mycode + ",最新版本:" + servercode);
                    // Example: installed 3 and server 5 offers the update; installed 5 and server
                    // 5 does not.
                    if (mycode < servercode) {
                        showVersionDialog(resp.getApkurl(), resp.getVersioninfo());
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the reply is not a success, when the server code is not higher, or when
            // parsing threw.
            handleFail(null, null);
        }

    }

}
