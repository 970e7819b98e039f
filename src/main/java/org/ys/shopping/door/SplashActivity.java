/*
 * Routes app launch: starts LocSelfService, picks the first screen from YsPrefs.isNotFirstInstall,
 * and closes itself.
 */
package org.ys.shopping.door;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.ys.shopping.MainActivity;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.service.LocSelfService;

/**
 * 启动页: 开始定位, 首次安装进入引导页, 否则进入主界面
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, LocSelfService.class));
		startActivity(new Intent(this, YsPrefs.isNotFirstInstall() ? MainActivity.class : GuideActivity.class));
		// Finishing at once keeps this screen out of the back stack.
		finish();
	}
}
