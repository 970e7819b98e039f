/*
 * Hosts four tab fragments in one container and switches between them by showing the selected
 * fragment and hiding the rest. initViews creates or recovers the fragments, refreshViews applies
 * mTabIndex to both the tab views and the fragments, and onClick changes mTabIndex. The shopcart
 * and user tabs (indexes 2 and 3) need a login: when there is none, the wanted index is kept and
 * mLoginReceiver switches to it only after a successful login, unregistering itself on either
 * outcome.
 */
package org.ys.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import org.ys.shopping.base.ui.BaseActivity;
import org.ys.shopping.base.utils.XLog;
import org.ys.shopping.service.LoginStateReceiver;
import org.ys.shopping.ui.frag.IndexFragment;
import org.ys.shopping.ui.frag.NearByFragment;
import org.ys.shopping.ui.frag.ShopcartFragment;
import org.ys.shopping.ui.frag.UserFragment;

public class MainActivity extends BaseActivity 
							implements View.OnClickListener{

	/** Tab视图 */
	private View[] vTabs;
	/** Fragment */
	private Fragment[] mFragments;
	/** Fragment 管理者 */
	private FragmentManager mFM;
	
	/** 当前Tab序号 */
	private int mTabIndex;
	/** 登录后 跳转到的Tab页 */
	private int mTabIndexBeforeLogin;
	/** 是否正在登录中 */
	private boolean isOnLogining;
	
	private LoginStateReceiver mLoginReceiver = 
			new LoginStateReceiver() {
		@Override
		protected void onLoginFail() {
			// isOnLogining is reset on both outcomes, so onDestroy does not unregister this
			// receiver a second time.
			isOnLogining = false;
			unregisterReceiver(this);
		}
		@Override
		protected void onLogin() {
			isOnLogining = false;
			unregisterReceiver(this);
			// Only a successful login moves to the tab that was clicked; for example, tapping the
			// user tab (3) while logged out lands on tab 3 here.
			mTabIndex = mTabIndexBeforeLogin;
			refreshViews();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only mTabIndex is set here; the shopcart tab becomes visible when onResume next calls
		// refreshViews.
		XLog.i("main activity :  on new intent");
		super.onNewIntent(intent);
		// 强制跳转到购物车页面
		mTabIndex = 2;
	}

	@Override
	protected void findViews() {
		vTabs = new View[4];
		vTabs[0] = findViewById(R.id.main_tab_index);
		vTabs[1] = findViewById(R.id.main_tab_nearby);
		vTabs[2] = findViewById(R.id.main_tab_shopcart);
		vTabs[3] = findViewById(R.id.main_tab_user);
	}

	@Override
	protected void initViews() {
		mFragments = new Fragment[4];
		mFragments[0] = new IndexFragment();
		mFragments[1] = new NearByFragment();
		mFragments[2] = new ShopcartFragment();
		mFragments[3] = new UserFragment();
		
		mFM = getSupportFragmentManager();
		FragmentTransaction trans = mFM.beginTransaction();
		for (int i = 0; i < 4; i++) {
			// 重建时(如旋转屏幕)沿用系统恢复的Fragment, 不再重复添加
			Fragment restored = mFM.findFragmentByTag("" + i);
			if (restored != null) {
				mFragments[i] = restored;
			} else {
				// The tags "0" to "3" are what findFragmentByTag looks up on recreation, so each
				// tag must equal its array index.
				trans.add(R.id.main_content, mFragments[i], "" + i);
			}
			vTabs[i].setOnClickListener(this);
		}
		trans.commit();
		// This value is not restored from saved state, so a recreated activity starts again on tab
		// 0.
		mTabIndex = 0;
	}

	@Override
	protected void refreshViews() {
		FragmentTransaction trans = mFM.beginTransaction();
		for (int i = 0; i < 4; i++) {
			vTabs[i].setSelected(i == mTabIndex);
			if (i == mTabIndex) {
				trans.show(mFragments[i]);
			} else {
				trans.hide(mFragments[i]);
			}
		}
		trans.commit();
	}

	@Override
	protected void doRequestData() {
		//do nothing
	}

	@Override
	public void onClick(View v) {
		final int index;
		switch (v.getId()) {
		// Any unknown view id falls through to the first tab.
		default:
		case R.id.main_tab_index:
			index = 0;	
			break;
		case R.id.main_tab_nearby:
			index = 1;
			break;
		case R.id.main_tab_shopcart:
			index = 2;
			break;
		case R.id.main_tab_user:
			index = 3;
			break;
		}
		if (index == mTabIndex) {	
			return;
		}
		if (index == 2 || index == 3) {
			// A logged-out user stays on the current tab, and the click is remembered in
			// mTabIndexBeforeLogin for mLoginReceiver.
			if (!mAction.checkLogin()) {
				isOnLogining = true;
				mAction.registerLoginReceiver(mLoginReceiver);
				mTabIndexBeforeLogin = index;
				return;
			}
		}
		mTabIndex = index;
		refreshViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isOnLogining) {
			unregisterReceiver(mLoginReceiver);
		}
	}
}
