/*
 * Runs the launch path through ShopTestCase helpers. The splash starts the location service and
 * finishes. Then either the four-page guide or MainActivity follows, depending on the guided flag
 * in YsPrefs. Further tests check several things: which area the home shows from a saved choice or
 * location, which tabs need a login, how tab pages survive recreation, and what the home loads
 * with and without a network.
 */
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

/** Start, guide, main screen tabs and the home data. */
public class AppStartTest extends ShopTestCase {

	@Test
	public void firstStartShowsGuideWhoseLastPageOpensMain() {
		SplashActivity splash = start(SplashActivity.class);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The splash must start LocSelfService before finishing, whichever screen follows.
		assertEquals(LocSelfService.class.getName(), service.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		GuideActivity guide = next(splash, GuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.guide_viewpager);
		IconPageIndicator dots = guide.findViewById(R.id.guide_indicator);
		assertEquals(4, pager.getAdapter().getCount());
		// There is one indicator dot for each guide page, and the first is selected at start.
		assertEquals(4, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());

		// Index 3 is the last of the four pages; the dot selection must follow it there.
		pager.setCurrentItem(3);
		waitUntil(() -> true);
		assertTrue(dots.getChildAt(3).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());
		assertFalse(YsPrefs.isNotFirstInstall());
		// The button is taken from the pager's last child view, which here holds the page just
		// scrolled to. Clicking it must set the not-first-install flag and open MainActivity.
		pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.guide_jump).performClick();

		assertTrue(YsPrefs.isNotFirstInstall());
		next(guide, MainActivity.class);
	}

	@Test
	public void laterStartOpensMainAtOnce() {
		// Marking the guide as done makes the splash go straight to MainActivity.
		YsPrefs.setGuidedState();
		MainActivity main = next(start(SplashActivity.class), MainActivity.class);
		// no choice and no location: the default area's own shops, and nothing saved as the choice
		assertEquals("茂名", ((TextView) main.findViewById(R.id.title_index_area)).getText().toString());
		waitUntil(() -> ((ViewPager) main.findViewById(R.id.index_recommend_viewpager)).getAdapter() != null);
		main.findViewById(R.id.index_recommend_shop1).performClick();
		// On the default area's home, the first recommended shop opens sid 14.
		assertEquals("14", shadowOf(main).getNextStartedActivity().getStringExtra("sid"));
		assertNull(YsPrefs.getStrValue(YsPrefs.YS_SELECT_AREA));

		// With a saved location, its city becomes both the shown area and the saved area choice.
		YsPrefs.saveLocationInfo("成都", "春熙路", "104.0780", "30.6560");
		MainActivity located = next(start(SplashActivity.class), MainActivity.class);
		assertEquals("成都", ((TextView) located.findViewById(R.id.title_index_area)).getText().toString());
		assertEquals("成都", YsPrefs.getStrValue(YsPrefs.YS_SELECT_AREA));
	}

	@Test
	public void cartAndUserTabsAskForLogin() {
		MainActivity main = start(MainActivity.class);
		// While logged out, the cart and user tabs start LoginActivity and leave the index tab
		// selected; the nearby tab switches with no login.
		main.findViewById(R.id.main_tab_shopcart).performClick();
		next(main, LoginActivity.class);
		assertTrue(main.findViewById(R.id.main_tab_index).isSelected());
		main.findViewById(R.id.main_tab_user).performClick();
		next(main, LoginActivity.class);
		main.findViewById(R.id.main_tab_nearby).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.findViewById(R.id.main_tab_nearby).isSelected());

		// each tab's title bar shows at its 48dp height
		login(main, USER_PHONE, "0");
		int[] tabs = {R.id.main_tab_index, R.id.main_tab_nearby, R.id.main_tab_shopcart, R.id.main_tab_user};
		// Tab 0 is skipped. The other tabs' fragments are found by their index as a string tag, so
		// tab 1 is tagged "1".
		for (int i = 1; i < 4; i++) {
			main.findViewById(tabs[i]).performClick();
			waitUntil(() -> true);
			View title = main.getSupportFragmentManager().findFragmentByTag("" + i).getView().findViewById(R.id.title_title);
			assertTrue(title.isShown());
			// 48dp in pixels is 48 times the density, rounded: 72 at density 1.5, 96 at 2.0.
			assertEquals(Math.round(48 * main.getResources().getDisplayMetrics().density), title.getHeight());
		}

		// recreated (a rotation), it holds one page a tab and shows only the current one
		ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
		// recreate rebuilds the activity as a configuration change would; the content must still
		// hold four pages, with only the first visible, rather than duplicates.
		again.recreate();
		ViewGroup pages = again.get().findViewById(R.id.main_content);
		assertEquals(4, pages.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(i == 0, pages.getChildAt(i).getVisibility() == View.VISIBLE);
		}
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
		// The indicator gets one dot for each recommended page.
		assertEquals(shops.getAdapter().getCount(), dots.getChildCount());
		// The supported areas come from the home reply and are saved in this order.
		assertEquals(Arrays.asList("成都", "绵阳", "茂名"), YsPrefs.getSupportAreas());
	}

	@Test
	public void homeWithoutNetworkPostsNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is cleared before checkNetEnv and before MainActivity starts. The
		// home request then fails at once, with a toast, no loading dialog, no recommended adapter
		// and no saved areas.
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
