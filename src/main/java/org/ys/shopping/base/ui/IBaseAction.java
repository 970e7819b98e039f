/*
 * Shared actions for screens and fragments: navigation, toasts, a loading dialog, a login check,
 * login broadcasts and network state. BaseActivity supplies ActionImpl as the implementation.
 */
package org.ys.shopping.base.ui;

import android.content.Context;

import org.ys.shopping.service.LoginStateReceiver;

public interface IBaseAction {

    public Context getContext();

    public void forward(Class<?> activityClz);

    public void forward(Class<?> activityClz, int requestCode);

    public void toast(String txt);

    public void showLoadingDialog();

    public void dismissLoadingDialog();

    public boolean checkLogin();

    public void registerLoginReceiver(LoginStateReceiver receiver);

    public boolean isNetConnected();

    public boolean isWifiConnected();

}
