/*
 * Abstract receiver that maps LoginActivity's login and unlogin broadcast actions to onLogin and
 * onLoginFail; subclasses supply both, and any other action is ignored.
 */
package org.ys.shopping.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.ys.shopping.door.LoginActivity;

/**
 * 登录成功或失败的回调
 */
public abstract class LoginStateReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(LoginActivity.ACTION_LOGIN.equals(action)){
			//登录成功
			onLogin();
		}else if(LoginActivity.ACTION_UNLOGIN.equals(action)){
			//登录失败
			onLoginFail();
		}
	}

	/**
	 * 登录成功
	 */
	protected abstract void onLogin();
	
	/**
	 * 登录失败
	 */
	protected abstract void onLoginFail();
	
}
