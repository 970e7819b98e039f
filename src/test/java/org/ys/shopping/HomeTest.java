/*
 * Tests the home screen, and the shop lists it leads to, against ShopTestCase's local ShopServer.
 * Lists are read through their adapters: rows builds each row, clickRow fires the item click, and
 * pop returns a category popup's list. extra checks and consumes each started intent. Later tests
 * stop the server so that failed replies leave each list empty with its own text.
 */
package org.ys.shopping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.widget.AdScrollView;
import org.ys.shopping.ui.BusinessDistrictActivity;
import org.ys.shopping.ui.DummyActivity;
import org.ys.shopping.ui.GoodsActivity;
import org.ys.shopping.ui.GoodsListActivity;
import org.ys.shopping.ui.MallShopListActivity;
import org.ys.shopping.ui.SelectAreaActivity;
import org.ys.shopping.ui.ShopActivity;
import org.ys.shopping.ui.ShopListByClassActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

public class HomeTest extends ShopTestCase {

	@Before
	public void locate() {
		// Saved before each test, this location's city is the area used when no area choice is
		// saved.
		YsPrefs.saveLocationInfo("成都", "春熙路", "104.0780", "30.6560");
	}

	@Test
	public void homeCarouselAdsRecommendedShopsAndComingSoon() {
		MainActivity main = start(MainActivity.class);
		AdScrollView ads = main.findViewById(R.id.index_scroll_ads);
		ViewPager rec = main.findViewById(R.id.index_recommend_viewpager);
		waitUntil(() -> rec.getAdapter() != null);
		// The 成都 home has three carousel ads and two pages of recommended shops.
		assertEquals(3, ads.getAdapter().getCount());
		assertEquals(2, rec.getAdapter().getCount());
		// The first ad opens shop 1, and the first recommended shop opens shop 4.
		ads.getChildAt(0).performClick();
		assertEquals("1", extra(main, ShopActivity.class, "sid"));
		main.findViewById(R.id.index_recommend_shop1).performClick();
		assertEquals("4", extra(main, ShopActivity.class, "sid"));
		// after a failed reload the ads still shown still open their shops
		server.stop();
		main.sendBroadcast(new Intent(SelectAreaActivity.ACTION_SELECT).putExtra("key_area", "绵阳"));
		waitUntil(() -> "获取信息失败".equals(lastToast()));
		ads.getChildAt(1).performClick();
		assertEquals("4", extra(main, ShopActivity.class, "sid"));

		// The carousel moves only while the index tab shows: one step within 4 seconds, none in 9
		// seconds on the nearby tab, and one more within 5 seconds back on the index tab.
		idle(4);
		assertEquals(1, ads.getCurrentItem());
		main.findViewById(R.id.main_tab_nearby).performClick();
		idle(9);
		assertEquals(1, ads.getCurrentItem());
		main.findViewById(R.id.main_tab_index).performClick();
		idle(5);
		assertEquals(2, ads.getCurrentItem());

		// Each of these three entries opens DummyActivity with the coming-soon text.
		for (int id : new int[] {R.id.index_flash_sale_panel, R.id.index_second_hand_door, R.id.index_local_business_door}) {
			main.findViewById(id).performClick();
			assertEquals("该功能即将上线，敬请期待", text(next(main, DummyActivity.class), R.id.comm_empty_tv));
		}
	}

	@Test
	public void areaChoiceIsSavedBroadcastAndReloadsHome() {
		MainActivity main = start(MainActivity.class);
		AdScrollView ads = main.findViewById(R.id.index_scroll_ads);
		waitUntil(() -> ads.getAdapter() != null);
		// The nearby tab is loaded first with six shops, so the later count of four shows it
		// reloaded for the new area.
		main.findViewById(R.id.main_tab_nearby).performClick();
		waitUntil(() -> nearbyList(main).getAdapter().getCount() == 6);
		main.findViewById(R.id.main_tab_index).performClick();
		main.findViewById(R.id.title_index_area).performClick();
		SelectAreaActivity sel = next(main, SelectAreaActivity.class);
		assertEquals("成都", text(sel, R.id.select_area_gps));
		ListView list = sel.findViewById(R.id.select_area_support_list);
		assertEquals("[成都, 绵阳, 茂名]", rows(list, 0).toString());
		// Row 1 is 绵阳. Choosing it reloads the home to two ads, updates the title and the saved
		// choice, and shows a switching toast.
		clickRow(list, 1);
		waitUntil(() -> ads.getAdapter().getCount() == 2);
		assertEquals("绵阳", text(main, R.id.title_index_area));
		assertEquals("绵阳", YsPrefs.getStrValue(YsPrefs.YS_SELECT_AREA));
		assertEquals("正在切换城市", lastToast());
		// The area screen finishes itself only after a delay, so two seconds pass before the
		// check.
		idle(2);
		assertTrue(sel.isFinishing());

		// the recommended pages and, shown again, the nearby tab hold the new area's shops
		ViewPager rec = main.findViewById(R.id.index_recommend_viewpager);
		// 绵阳 has one recommended page, whose first shop is sid 5.
		waitUntil(() -> rec.getChildCount() == 1);
		rec.getChildAt(0).findViewById(R.id.index_recommend_shop1).performClick();
		assertEquals("5", extra(main, ShopActivity.class, "sid"));
		main.findViewById(R.id.main_tab_nearby).performClick();
		waitUntil(() -> nearbyList(main).getAdapter().getCount() == 4);
		assertEquals("惠民超市", rows(nearbyList(main), R.id.item_mall_shop_name).get(0));
	}

	@Test
	public void areaTheServerDoesNotHoldShowsNoShops() {
		// The server does not hold 上海. The home gets an adapter with zero pages, and the nearby
		// tab shows its empty text.
		YsPrefs.saveStrValue(YsPrefs.YS_SELECT_AREA, "上海");
		MainActivity main = start(MainActivity.class);
		ViewPager rec = main.findViewById(R.id.index_recommend_viewpager);
		waitUntil(() -> rec.getAdapter() != null);
		assertEquals(0, rec.getAdapter().getCount());
		main.findViewById(R.id.main_tab_nearby).performClick();
		assertEmpty(nearbyList(main), "附近没有由手店铺信息");
	}

	@Test
	public void searchOpensGoodsListAndIgnoresBlankKey() {
		MainActivity main = start(MainActivity.class);
		EditText input = main.findViewById(R.id.title_search_input);
		// A key of only spaces starts nothing; a real key opens GoodsListActivity titled with 搜索-
		// before the key.
		input.setText("  ");
		main.findViewById(R.id.title_search).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		input.setText("裙");
		main.findViewById(R.id.title_search).performClick();
		GoodsListActivity goods = next(main, GoodsListActivity.class);
		assertEquals("搜索-裙", text(goods, R.id.title_title));
		ListView list = goods.findViewById(R.id.comm_list);
		waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals("[纯棉碎花连衣裙 夏季新款, 高腰A字半身裙]", rows(list, R.id.item_type_goods_desc).toString());
		// Row 1, the second result, is goods id 3, passed under key_gid.
		clickRow(list, 1);
		assertEquals("3", extra(goods, GoodsActivity.class, "key_gid"));
	}

	@Test
	public void categoriesListShopsAndPopsFillGoodsList() {
		MainActivity main = start(MainActivity.class);
		int[] entries = {R.id.goods_spec_class1, R.id.goods_spec_class2, R.id.goods_spec_class3, R.id.goods_spec_class4,
				R.id.goods_spec_class5, R.id.goods_spec_class6, R.id.goods_spec_class7};
		// row types: 0 banner, 1 shop, 2 goods (up to three a shop)
		String[] types = {"012221222", "0122", "012", "0122", "012", "0", "0"};
		List<ShopListByClassActivity> cats = new ArrayList<>();
		for (int i = 0; i < 7; i++) {
			main.findViewById(entries[i]).performClick();
			ShopListByClassActivity cat = next(main, ShopListByClassActivity.class);
			ListView list = cat.findViewById(R.id.comm_list);
			waitUntil(() -> list.getAdapter().getCount() > 0);
			// Each row's view type is appended as a digit, so "0122" is a banner, one shop and two
			// of its goods, and "0" is a banner with no shops.
			String t = "";
			for (int r = 0; r < list.getAdapter().getCount(); r++) {
				t += list.getAdapter().getItemViewType(r);
			}
			assertEquals(types[i], t);
			cats.add(cat);
		}
		ShopListByClassActivity cloth = cats.get(0);
		ListView shops = cloth.findViewById(R.id.comm_list);
		// Row 1 is the first shop, since row 0 is the banner.
		clickRow(shops, 1);
		assertEquals("1", extra(cloth, ShopActivity.class, "sid"));

		// The first level lists four groups. Choosing 女装 replaces the same list with its subtypes,
		// and choosing 连衣裙 then loads one goods row.
		ListView pop = pop(cloth, R.id.shop_list_class1);
		assertEquals("[女装, 男装, 童装, 情侣]", rows(pop, 0).toString());
		clickRow(pop, 0);
		assertEquals("[上衣, 下装, 连衣裙, 鞋]", rows(pop, 0).toString());
		clickRow(pop, 2);
		ListView goods = cloth.findViewById(R.id.goods_list);
		waitUntil(() -> goods.getAdapter().getCount() == 1);
		// Showing goods hides the shop list and puts the goods list in its place.
		assertEquals(View.GONE, shops.getVisibility());
		assertEquals(View.VISIBLE, goods.getVisibility());
		// Choices in the second and third popups each reload the goods list, first to three rows
		// and then to seven.
		clickRow(pop(cloth, R.id.shop_list_class2), 1);
		waitUntil(() -> goods.getAdapter().getCount() == 3);
		assertEquals("[修身长袖牛津纺衬衫, 弹力修身休闲长裤, 春秋立领夹克外套]", rows(goods, R.id.item_type_goods_desc).toString());
		clickRow(pop(cloth, R.id.shop_list_class3), 3);
		waitUntil(() -> goods.getAdapter().getCount() == 7);
		clickRow(goods, 0);
		assertEquals("7", extra(cloth, GoodsActivity.class, "key_gid"));

		ShopListByClassActivity food = cats.get(1);
		// In the food category, a first-level choice loads its goods directly, here two rows.
		clickRow(pop(food, R.id.shop_list_class1), 0);
		ListView foodGoods = food.findViewById(R.id.goods_list);
		waitUntil(() -> foodGoods.getAdapter().getCount() == 2);
		assertEquals("[鸳鸯锅底 双人套餐, 新鲜牛毛肚 一份]", rows(foodGoods, R.id.item_type_goods_desc).toString());
	}

	@Test
	public void businessDistrictMallFloorsAndShop() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.goods_spec_class8).performClick();
		BusinessDistrictActivity district = next(main, BusinessDistrictActivity.class);
		ListView malls = district.findViewById(R.id.comm_list);
		waitUntil(() -> malls.getAdapter().getCount() > 0);
		assertEquals("[春熙广场, 天府广场]", rows(malls, R.id.item_mall_name).toString());
		assertEquals("[111m, 1.2km]", rows(malls, R.id.item_mall_distance).toString());
		// Opening the first mall shows its name as the title and lists the first floor's shop.
		clickRow(malls, 0);
		MallShopListActivity mall = next(district, MallShopListActivity.class);
		assertEquals("春熙广场", text(mall, R.id.title_title));
		ListView shops = mall.findViewById(R.id.comm_list);
		waitUntil(() -> shops.getAdapter().getCount() > 0);
		assertEquals("[锦绣女装]", rows(shops, R.id.item_mall_shop_name).toString());
		ShadowAlertDialog floors = floorDialog(mall);
		assertArrayEquals(new CharSequence[] {"1 楼", "2 楼", "3 楼"}, floors.getItems());
		// Item 1 is the second floor, so the floor label and the list switch to its two shops.
		floors.clickOnItem(1);
		waitUntil(() -> shops.getAdapter().getCount() == 2);
		assertEquals("2 楼", text(mall, R.id.mall_shop_cur_floor));
		assertEquals("[型男衣橱, 丽人美发]", rows(shops, R.id.item_mall_shop_name).toString());
		clickRow(shops, 1);
		assertEquals("7", extra(mall, ShopActivity.class, "sid"));
	}

	@Test
	public void nearbyTabListsAreaShopsNearestFirst() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_tab_nearby).performClick();
		ListView list = nearbyList(main);
		waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals("[锦绣女装, 蜀香火锅, 丽人美发, 型男衣橱, 悦居酒店, 星光KTV]", rows(list, R.id.item_mall_shop_name).toString());
		// Row 2 is shop 7, the same shop listed on the mall's second floor.
		clickRow(list, 2);
		assertEquals("7", extra(main, ShopActivity.class, "sid"));
	}

	@Test
	public void failedOrRefusedRepliesLeaveListsOnEmptyText() {
		YsPrefs.saveStrValue(YsPrefs.YS_SELECT_AREA, "成都");
		// The server does not know mall 9, so its list ends empty with the no-shops text even
		// while the server runs.
		MallShopListActivity unknown = mall("9");
		assertEmpty(unknown.findViewById(R.id.comm_list), "没有相关店铺信息");
		MallShopListActivity mall = mall("1");
		ListView shops = mall.findViewById(R.id.comm_list);
		waitUntil(() -> shops.getAdapter().getCount() == 1);
		// Each list screen is loaded once while the server is up, so the later failures are
		// reloads of screens that had data.
		ShopListByClassActivity cloth = start(ShopListByClassActivity.class);
		ListView goods = cloth.findViewById(R.id.goods_list);
		waitUntil(() -> ((ListView) cloth.findViewById(R.id.comm_list)).getAdapter().getCount() > 0);
		clickRow(pop(cloth, R.id.shop_list_class2), 0);
		waitUntil(() -> goods.getAdapter().getCount() == 4);
		MainActivity main = start(MainActivity.class);
		// Waiting until the latest dialog has closed lets MainActivity's start-up loading finish
		// before the server stops.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

		// The port is kept so the restarted server answers at the same address.
		int port = server.getPort();
		server.stop();
		// Each reload below fails with the server down and must leave its list empty with that
		// screen's own text.
		floorDialog(mall).clickOnItem(2);
		assertEmpty(shops, "没有相关店铺信息");
		clickRow(pop(cloth, R.id.shop_list_class2), 1);
		assertEmpty(goods, "没有搜索到相关店铺或商品");
		assertEmpty(start(BusinessDistrictActivity.class).findViewById(R.id.comm_list), "没有附近商圈的数据");
		main.findViewById(R.id.main_tab_nearby).performClick();
		assertEmpty(nearbyList(main), "附近没有由手店铺信息");

		// shown again after a failure, the nearby tab asks again
		server = ShopServer.start(port);
		// Switching away and back makes the nearby tab ask again after its failure, this time
		// getting six shops.
		main.findViewById(R.id.main_tab_index).performClick();
		main.findViewById(R.id.main_tab_nearby).performClick();
		waitUntil(() -> nearbyList(main).getAdapter().getCount() == 6);
	}

	private static void idle(int seconds) {
		// Advances the main looper's clock and runs tasks that fall due, with no real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String extra(Activity from, Class<?> clz, String key) {
		// Consumes the next started intent, so successive calls check starts in order; it fails if
		// the intent is for another class.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(clz.getName(), it.getComponent().getClassName());
		return it.getStringExtra(key);
	}

	/** The texts of a list's rows: the row itself (id 0) or its view with that id. */
	private static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh with getView rather than read from the screen, so rows not laid
			// out are included.
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
		}
		return texts;
	}

	private static void clickRow(ListView list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		waitUntil(() -> true);
	}

	private static ListView pop(Activity a, int tab) {
		a.findViewById(tab).performClick();
		// Reads the newest popup window, so the tab click must be what opens it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.class_pop_simple_list);
	}

	private static ShadowAlertDialog floorDialog(Activity mall) {
		mall.findViewById(R.id.mall_shop_select_panel).performClick();
		// Reads the newest alert dialog, which the panel click must have opened.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static ListView nearbyList(MainActivity main) {
		// getView is null until that fragment's view exists, so the nearby tab must have been
		// shown first.
		return main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.comm_list);
	}

	private static MallShopListActivity mall(String mid) {
		Intent it = new Intent().putExtra("key_mallid", mid);
		return Robolectric.buildActivity(MallShopListActivity.class, it).setup().get();
	}

	private static void assertEmpty(ListView list, String empty) {
		// Waits until the list is empty and the newest dialog has closed. getLatestDialog must not
		// be null here, so some dialog must have been shown before.
		waitUntil(() -> list.getAdapter().getCount() == 0 && !ShadowDialog.getLatestDialog().isShowing());
		// The empty view must be shown and must be a TextView holding the expected text.
		assertTrue(list.getEmptyView().isShown());
		assertEquals(empty, ((TextView) list.getEmptyView()).getText().toString());
	}
}
