package org.ys.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.utils.EnvUtils;
import org.ys.shopping.base.widget.AdScrollView;
import org.ys.shopping.base.widget.IconPageIndicator;
import org.ys.shopping.door.GuideActivity;
import org.ys.shopping.door.LoginActivity;
import org.ys.shopping.door.SplashActivity;
import org.ys.shopping.service.LocSelfService;

import java.util.Arrays;

/** Jobs 1 to 4: start, guide, main screen tabs and the home data. */
public class AppStartTest extends ShopTestCase {

	@Test
	public void firstStartShowsGuideWhoseLastPageOpensMain() {
		SplashActivity splash = start(SplashActivity.class);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocSelfService.class.getName(), service.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		GuideActivity guide = next(splash, GuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.guide_viewpager);
		IconPageIndicator dots = guide.findViewById(R.id.guide_indicator);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());

		pager.setCurrentItem(3);
		waitUntil(() -> true);
		assertTrue(dots.getChildAt(3).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());
		assertFalse(YsPrefs.isNotFirstInstall());
		pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.guide_jump).performClick();

		assertTrue(YsPrefs.isNotFirstInstall());
		next(guide, MainActivity.class);
	}

	@Test
	public void laterStartOpensMainAtOnce() {
		YsPrefs.setGuidedState();
		next(start(SplashActivity.class), MainActivity.class);
	}

	@Test
	public void cartAndUserTabsAskForLogin() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_tab_shopcart).performClick();
		next(main, LoginActivity.class);
		assertTrue(main.findViewById(R.id.main_tab_index).isSelected());
		main.findViewById(R.id.main_tab_user).performClick();
		next(main, LoginActivity.class);
		main.findViewById(R.id.main_tab_nearby).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.findViewById(R.id.main_tab_nearby).isSelected());
	}

	@Test
	public void homeShowsAdsAndRecommendedShopsOfTheArea() {
		YsPrefs.setGuidedState();
		YsPrefs.saveStrValue(YsPrefs.YS_SELECT_AREA, "绵阳");
		MainActivity main = next(start(SplashActivity.class), MainActivity.class);
		final ViewPager shops = main.findViewById(R.id.index_recommend_viewpager);
		waitUntil(() -> shops.getAdapter() != null);

		AdScrollView ads = main.findViewById(R.id.index_scroll_ads);
		assertTrue(ads.getAdapter().getCount() > 0);
		assertTrue(shops.getAdapter().getCount() > 0);
		IconPageIndicator dots = main.findViewById(R.id.index_recommend_indicator);
		assertEquals(shops.getAdapter().getCount(), dots.getChildCount());
		assertEquals(Arrays.asList("成都", "绵阳"), YsPrefs.getSupportAreas());
	}

	@Test
	public void homeWithoutNetworkPostsNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		EnvUtils.checkNetEnv();
		MainActivity main = start(MainActivity.class);
		waitUntil(() -> true);
		assertEquals("请求失败,未连接网络", lastToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(((ViewPager) main.findViewById(R.id.index_recommend_viewpager)).getAdapter());
		assertTrue(YsPrefs.getSupportAreas().isEmpty());
	}
}
