/*
 * Carries out the shared screen actions of IBaseAction for one Context, which BaseActivity
 * supplies as itself. Starting activities, toasts, the loading dialog and receiver registration
 * all go through that context. forward with a request code, and checkLogin through it, need the
 * context to be a FragmentActivity so that results return to that screen.
 */
package org.ys.shopping.base.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import org.ys.shopping.app.YsConstant;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.dialog.LoadingDialog;
import org.ys.shopping.door.LoginActivity;
import org.ys.shopping.service.LoginStateReceiver;

public class ActionImpl implements IBaseAction {

    private Context mContext;

    private LoadingDialog mLoadingDialog;

    public ActionImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void forward(Class<?> activityClz) {
        Intent intent = new Intent(mContext, activityClz);
        mContext.startActivity(intent);
    }

    @Override
    public void forward(Class<?> activityClz, int requestCode) {
        Intent intent = new Intent(mContext, activityClz);

        // Only an Activity can receive results, so a plain Context here throws ClassCastException.
        FragmentActivity act = (FragmentActivity) mContext;
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public void toast(String txt) {
        Toast.makeText(mContext, txt, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoadingDialog() {
        // One dialog is created lazily and reused by later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // Must follow a showLoadingDialog call, because that call creates the dialog.
        mLoadingDialog.dismiss();
    }

    @Override
    public boolean checkLogin() {

        boolean result = true;

        String token = YsPrefs.getStrValue(YsPrefs.YS_USER_TOKEN);

        // Only a null token counts as logged out. The login outcome returns to the host's
        // onActivityResult under request code 100, which BaseListActivity handles.
        if (token == null) {
            forward(LoginActivity.class, 100);
            result = false;
        }
        return result;
    }

    @Override
    public void registerLoginReceiver(LoginStateReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginActivity.ACTION_LOGIN);
        filter.addAction(LoginActivity.ACTION_UNLOGIN);

        // Listens for both the login and logout actions. The receiver is registered against
        // mContext, and nothing here unregisters it, so the caller owns that step.
        mContext.registerReceiver(receiver, filter);
    }

    @Override
    public boolean isNetConnected() {
        // Returns a shared static flag rather than checking the system on each call.
        return YsConstant.isNetConnected;
    }

    @Override
    public boolean isWifiConnected() {
        return YsConstant.isNetConnectedByWIFI;
    }
}
