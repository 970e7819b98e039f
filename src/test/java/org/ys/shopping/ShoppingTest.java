/*
 * End-to-end tests of the buyer's screens against the test server. Each test starts from a
 * DummyActivity host that is logged in as the normal user. Screens are opened the way the app
 * opens them, through jump helpers or clicks. The launched intent is then taken with next, and the
 * test waits for the server data to appear. The private helpers wrap common steps: shop and goods
 * open a page and wait for its name, addToCart fills the cart through goods pages, cartTab
 * switches MainActivity to the cart and waits for its reload, and toast clicks a view and returns
 * the toast that follows.
 */
package org.ys.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.widget.AdScrollView;
import org.ys.shopping.base.widget.IconPageIndicator;
import org.ys.shopping.door.LoginActivity;
import org.ys.shopping.ui.DummyActivity;
import org.ys.shopping.ui.GoodsActivity;
import org.ys.shopping.ui.GoodsListActivity;
import org.ys.shopping.ui.OrderConfirmActivity;
import org.ys.shopping.ui.PhotoViewActivity;
import org.ys.shopping.ui.ShopActivity;
import org.ys.shopping.ui.UserCollectListActivity;
import org.ys.shopping.ui.UserOrderListActivity;

/** Shop page, goods page, cart, order confirm, orders, collections. */
public class ShoppingTest extends ShopTestCase {

	/**
	 * Logged-in activity that launches the pages under test; its launches are read back with next.
	 */
	private DummyActivity host;

	@Before
	public void logIn() {
		// The login callback needs an activity for its ActionImpl. Role "0" is the normal user;
		// UserTest logs the merchant in with "1".
		host = start(DummyActivity.class);
		login(host, USER_PHONE, "0");
	}

	@Test
	public void shopPage() {
		// The counts asserted below come from shop 2's goods on the test server: 3 goods in all, 2
		// new ones and 1 coupon.
		ShopActivity shop = shop("2");
		assertEquals("型男衣橱", text(shop, R.id.shop_name));
		assertEquals("3\n全部商品", text(shop, R.id.shop_all_goods));
		assertEquals("2\n最新上架", text(shop, R.id.shop_new_goods));
		assertEquals("1\n优惠券", text(shop, R.id.shop_discount));
		// Three ad pages and one indicator dot each, with the first dot selected at the start.
		assertEquals(3, ((ViewPager) shop.findViewById(R.id.shop_viewpager_ads)).getAdapter().getCount());
		IconPageIndicator dots = shop.findViewById(R.id.shop_viewpager_indicator);
		assertEquals(3, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		ListView list = shop.findViewById(R.id.shop_content_list);
		assertEquals(3, list.getAdapter().getCount());
		View row = row(list, 1);
		assertEquals("牛津纺衬衫", text(row, R.id.shop_goods_item_desc));
		assertEquals("¥119.00", text(row, R.id.shop_goods_item_price2));
		row = row(list, 2);
		assertEquals("立领夹克", text(row, R.id.shop_goods_item_desc));
		// Row 2 fills only its left cell. The right cell is INVISIBLE, so it keeps its space but
		// is not shown.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.shop_goods_item_right).getVisibility());
		row.findViewById(R.id.shop_goods_item_left).performClick();
		// Only the intent is read here, so no goods page is built.
		assertEquals("7", shadowOf(shop).getNextStartedActivity().getStringExtra("key_gid"));

		int[] ids = {R.id.shop_all_goods, R.id.shop_new_goods, R.id.shop_discount};
		String[] titles = {"全部商品", "最新上架", "商家优惠"};
		int[] counts = {3, 2, 1};
		// Each header button opens GoodsListActivity. next consumes that intent, so each pass sees
		// only its own launch.
		for (int i = 0; i < 3; i++) {
			shop.findViewById(ids[i]).performClick();
			GoodsListActivity goods = next(shop, GoodsListActivity.class);
			ListView gl = goods.findViewById(R.id.comm_list);
			// The list loads asynchronously, so the count is checked only after the first items
			// arrive.
			waitUntil(() -> gl.getAdapter().getCount() > 0);
			assertEquals(titles[i], text(goods, R.id.title_title));
			assertEquals(counts[i], gl.getAdapter().getCount());
		}
		// toast resets the shadow first, so an earlier toast cannot be mistaken for this one.
		assertEquals("收藏成功，请进入我的收藏中查看", toast(shop.findViewById(R.id.shop_collect)));
	}

	@Test
	public void goodsPage() {
		// Goods 1 belongs to the first shop and costs 159.00, a figure the cart and order tests
		// build on.
		GoodsActivity g = goods(host, "1");
		assertEquals("¥159.00", text(g, R.id.goods_price));
		assertEquals("锦绣女装", text(g, R.id.goods_shop_name));
		AdScrollView ads = g.findViewById(R.id.goods_ads);
		// instantiateItem builds the page view for index 1 directly, so its click handler can fire
		// without scrolling the pager.
		assertEquals(3, ads.getAdapter().getCount());
		((View) ads.getAdapter().instantiateItem(ads, 1)).performClick();
		PhotoViewActivity photos = next(g, PhotoViewActivity.class);
		ViewPager pager = photos.findViewById(R.id.frag_photo_viewpager);
		// The viewer opens on the clicked image, and its tip is one-based: index 1 shows 2/3 and
		// index 2 shows 3/3.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", text(photos, R.id.frag_photo_tips));
		pager.setCurrentItem(2);
		assertEquals("3/3", text(photos, R.id.frag_photo_tips));

		g.findViewById(R.id.goods_action_call).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否电话联系商家028-61230001?", shadowOf(dialog).getMessage().toString());
		// The positive button starts the dialer. waitUntil with a constant true just idles the
		// main looper once, so work posted by the click runs.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> true);
		// The dial intent is read from the application's shadow, not the activity's.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:028-61230001", dial.getDataString());

		assertEquals("已加入购物车", toast(g.findViewById(R.id.goods_action_shopcart)));
		// An empty message is refused with a toast. Once the text is set, the same button sends
		// the message.
		assertEquals("发送留言不能为空", toast(g.findViewById(R.id.goods_send_message)));
		((EditText) g.findViewById(R.id.goods_message_tomerchant)).setText("有M码吗");
		assertEquals("留言成功", toast(g.findViewById(R.id.goods_send_message)));

		g.findViewById(R.id.goods_action_order).performClick();
		OrderConfirmActivity oc = next(g, OrderConfirmActivity.class);
		// Ordering from the goods page checks out only this item, so the total equals its price.
		assertEquals("总金额 159.00", text(oc, R.id.confirm_order_total_price));
	}

	@Test
	public void cartFromGoodsPageSelectsDeletesAndChecksOut() {
		// Goods 2 and 5 are added through host. Goods 1 is then added from a page that
		// MainActivity starts.
		addToCart("2", "5");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		GoodsActivity g = goods(main, "1");
		assertEquals("已加入购物车", toast(g.findViewById(R.id.goods_action_shopcart)));
		// The cart button returns to MainActivity with CLEAR_TOP. The test hands that intent to
		// the existing instance through pause, newIntent and resume, and expects the cart tab to
		// be selected.
		g.findViewById(R.id.title_shopcart).performClick();
		Intent it = shadowOf(g).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), it.getComponent().getClassName());
		assertTrue((it.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		c.pause().newIntent(it).resume();
		assertTrue(main.findViewById(R.id.main_tab_shopcart).isSelected());

		ListView list = main.findViewById(R.id.shopcart_list);
		// The five rows are the first shop's header, goods 2 and goods 1 (price 159.00), the
		// second shop's header, and goods 5.
		waitUntil(() -> list.getAdapter().getCount() == 5);
		assertEquals("锦绣女装", text(row(list, 0), R.id.item_shopcart_shop_name));
		assertEquals("价格: 159.00", text(row(list, 2), R.id.item_shopcart_goods_price));
		// Row 1 is goods 2. Row 3 is the second shop's header, whose box selects that shop's only
		// goods, 5. The worked total is 89.00 + 139.00 = 228.00 for 2 items.
		check(list, 1);
		check(list, 3);
		assertEquals("共2件", text(main, R.id.shopcart_count));
		assertEquals("总价:228.00", text(main, R.id.shopcart_price));
		assertEquals("删除成功", toast(main.findViewById(R.id.shopcart_action_del)));
		// Deleting leaves the first shop's header and goods 1. The selection is emptied, so the
		// count drops to 0.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("共0件", text(main, R.id.shopcart_count));

		// Only goods 1 is left, so select-all then buy gives a total of 159.00.
		OrderConfirmActivity oc = checkoutAll(main);
		assertEquals("总金额 159.00", text(oc, R.id.confirm_order_total_price));
	}

	@Test
	public void cartSelectionKeepsShopsCountAndTotalInStep() {
		// Rows: 0 is the first shop's header, 1 and 2 are its goods worth 99.80 and 29.90, 3 is
		// the second shop's header, and 4 is its goods worth 139.00.
		addToCart("20", "20", "21", "5");
		MainActivity main = cartTab();
		ListView list = main.findViewById(R.id.shopcart_list);
		View all = main.findViewById(R.id.shopcart_check_all);
		// With nothing checked, buy and delete only show a toast and start no activity.
		assertEquals("请先选择商品", toast(main.findViewById(R.id.shopcart_action_buy)));
		assertEquals("请先选择商品", toast(main.findViewById(R.id.shopcart_action_del)));
		assertNull(shadowOf(main).getNextStartedActivity());

		check(list, 1);
		// Checking one of the shop's two goods leaves the header unchecked. Checking both also
		// checks the header: 99.80 + 29.90 = 129.70.
		assertFalse(box(list, 0).isSelected());
		assertEquals("共1件 总价:99.80", footer(main));
		check(list, 2);
		assertTrue(box(list, 0).isSelected());
		// Select-all stays off while the second shop is unchecked.
		assertFalse(all.isSelected());
		assertEquals("共2件 总价:129.70", footer(main));
		check(list, 1);
		assertFalse(box(list, 0).isSelected());
		// Checking the second shop's header checks its only goods row: 29.90 + 139.00 = 168.90.
		check(list, 3);
		assertTrue(box(list, 4).isSelected());
		assertEquals("共2件 总价:168.90", footer(main));
		// Select-all checks every goods row: 99.80 + 29.90 + 139.00 = 268.70.
		all.performClick();
		assertTrue(all.isSelected());
		assertEquals("共3件 总价:268.70", footer(main));
		// Unchecking a shop header clears that shop's goods and also select-all.
		check(list, 3);
		assertFalse(all.isSelected());
		assertFalse(box(list, 4).isSelected());
		// The first click checks all again and the second clears all, leaving 0 items and 0.00.
		all.performClick();
		all.performClick();
		assertEquals("共0件 总价:0.00", footer(main));
	}

	@Test
	public void orderConfirm() {
		// The first shop gets two of goods 1 and one of goods 2; the second shop gets goods 5.
		// That gives seven rows: for each shop a header, its goods rows and a subtotal.
		addToCart("1", "1", "2", "5");
		OrderConfirmActivity oc = checkoutAll(cartTab());
		LinearLayout rows = oc.findViewById(R.id.confirm_order_content);
		assertEquals(7, rows.getChildCount());
		assertEquals("锦绣女装", text(rows.getChildAt(0), R.id.item_confirm_order_shopname));
		assertEquals("x2", text(rows.getChildAt(1), R.id.item_confirm_order_goods_count));
		// The two of goods 1 on one row come to 2 × 159.00 = 318.00, and goods 2 brings the total
		// to 407.00 for 3 items. The grand total 546.00 adds the second shop's 139.00.
		assertEquals("共计3件商品   合计:407.00", text(rows.getChildAt(3), R.id.item_confirm_order_subtotal_info));
		assertEquals("型男衣橱", text(rows.getChildAt(4), R.id.item_confirm_order_shopname));
		assertEquals("共计1件商品   合计:139.00", text(rows.getChildAt(6), R.id.item_confirm_order_subtotal_info));
		assertEquals("总金额 546.00", text(oc, R.id.confirm_order_total_price));
		assertEquals("提交成功", toast(oc.findViewById(R.id.confirm_order_submit)));
		// A successful submit closes the confirm screen.
		assertTrue(oc.isFinishing());
	}

	@Test
	public void unpaidOrdersAfterSubmit() {
		// Goods 12 comes from a third shop, so the three unpaid orders asserted below are one per
		// shop.
		addToCart("1", "1", "5", "12");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		OrderConfirmActivity oc = checkoutAll(cartTab(c.get()));
		assertEquals("提交成功", toast(oc.findViewById(R.id.confirm_order_submit)));
		// Pause and resume make the cart reload. The submitted goods are gone, and the cart hides
		// its content view.
		c.pause().resume();
		waitUntil(() -> c.get().findViewById(R.id.shopcart_content).getVisibility() == View.GONE);

		UserOrderListActivity orders = start(UserOrderListActivity.class);
		// The left tab is selected at the start and holds no orders, so its empty text shows.
		assertTrue(orders.findViewById(R.id.comm_tab_left).isSelected());
		assertEquals("没有已完成订单", text(tab(orders, 0), R.id.comm_empty_tv));
		// The right tab's list loads only after the tab is clicked.
		orders.findViewById(R.id.comm_tab_right).performClick();
		assertTrue(orders.findViewById(R.id.comm_tab_right).isSelected());
		ListView list = tab(orders, 1).findViewById(R.id.comm_list);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		View row = row(list, 0);
		assertEquals("锦绣女装", text(row, R.id.item_order_unpay_shop_name));
		// One order row for the first shop: goods 1 twice, 2 × 159.00 = 318.00.
		assertEquals("共计2件商品   应付:318.00", text(row, R.id.item_order_unpay_goods_subtotal));
		assertEquals("数量: 2", text(row, R.id.item_order_goods_count));
		assertEquals("共计1件商品   应付:139.00", text(row(list, 1), R.id.item_order_unpay_goods_subtotal));
		assertEquals("共计1件商品   应付:8.40", text(row(list, 2), R.id.item_order_unpay_goods_subtotal));
	}

	@Test
	public void collections() {
		// Both shops are collected; the toasts are consumed but not checked.
		for (String sid : new String[] {"1", "4"}) {
			toast(shop(sid).findViewById(R.id.shop_collect));
		}
		UserCollectListActivity col = start(UserCollectListActivity.class);
		ListView list = col.findViewById(R.id.comm_list);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		View row = row(list, 1);
		assertEquals("蜀香火锅", text(row, R.id.item_collect_shop_name));
		assertEquals("028-61230004", text(row, R.id.item_collect_shop_phone));
		// A row click opens that row's shop, which then loads its name from the server.
		list.performItemClick(row, 1, 1);
		ShopActivity shop = next(col, ShopActivity.class);
		waitUntil(() -> "蜀香火锅".equals(text(shop, R.id.shop_name)));
		// Deleting row 0 leaves one collection, the shop opened above.
		assertEquals("删除成功", toast(row(list, 0).findViewById(R.id.item_collect_shop_action_del)));
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("蜀香火锅", text(row(list, 0), R.id.item_collect_shop_name));
	}

	@Test
	public void refusedSubmitLoggedOutAndUnknownGoods() {
		GoodsActivity g = goods(host, "1");
		g.findViewById(R.id.goods_action_order).performClick();
		OrderConfirmActivity oc = next(g, OrderConfirmActivity.class);
		// Replacing only the token keeps the user id, but the server refuses the submit, so the
		// screen stays open.
		YsPrefs.saveLoginInfo("stale", YsPrefs.getStrValue(YsPrefs.YS_USER_ID), "0");
		assertEquals("提交失败", toast(oc.findViewById(R.id.confirm_order_submit)));
		assertFalse(oc.isFinishing());

		// With the login cleared, both the cart button and the order button open LoginActivity.
		YsPrefs.saveLoginInfo(null, null, null);
		g.findViewById(R.id.goods_action_shopcart).performClick();
		next(g, LoginActivity.class);
		g.findViewById(R.id.goods_action_order).performClick();
		next(g, LoginActivity.class);

		// An unknown goods id makes the load fail: the empty text shows and the content view is
		// gone.
		GoodsActivity.jump(host, "999");
		GoodsActivity none = next(host, GoodsActivity.class);
		waitUntil(() -> "获取商品信息失败".equals(text(none, R.id.comm_empty_tv)));
		assertEquals(View.GONE, none.findViewById(R.id.goods_content).getVisibility());
	}

	/**
	 * A non-empty shop name means the shop reply has been shown.
	 */
	private ShopActivity shop(String sid) {
		ShopActivity.jump(host, sid);
		ShopActivity shop = next(host, ShopActivity.class);
		waitUntil(() -> text(shop, R.id.shop_name).length() > 0);
		return shop;
	}

	/**
	 * Static, so it can start from any activity, MainActivity included.
	 */
	private static GoodsActivity goods(Activity from, String gid) {
		GoodsActivity.jump(from, gid);
		GoodsActivity g = next(from, GoodsActivity.class);
		waitUntil(() -> text(g, R.id.goods_name).length() > 0);
		return g;
	}

	/**
	 * Each add goes through a goods page started from host and must be confirmed by its toast.
	 * Duplicates are added again.
	 */
	private void addToCart(String... gids) {
		for (String gid : gids) {
			assertEquals("已加入购物车", toast(goods(host, gid).findViewById(R.id.goods_action_shopcart)));
		}
	}

	private MainActivity cartTab() {
		return cartTab(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	/** The hidden cart loads once as the main screen starts; waits for that and the tab's reload. */
	private static MainActivity cartTab(MainActivity main) {
		ListView list = main.findViewById(R.id.shopcart_list);
		// The first load is awaited before the observer is attached. A later onChanged can then
		// only come from the reload that the tab click starts.
		waitUntil(() -> list.getAdapter().getCount() > 0);
		boolean[] reloaded = {false};
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				reloaded[0] = true;
			}
		});
		main.findViewById(R.id.main_tab_shopcart).performClick();
		waitUntil(() -> reloaded[0]);
		return main;
	}

	private static OrderConfirmActivity checkoutAll(MainActivity main) {
		// Select-all then buy passes every cart row to the confirm screen.
		main.findViewById(R.id.shopcart_check_all).performClick();
		main.findViewById(R.id.shopcart_action_buy).performClick();
		return next(main, OrderConfirmActivity.class);
	}

	/**
	 * Finds a pager page by the tag that FragmentPagerAdapter gives it, android:switcher:<pager
	 * id>:<position>.
	 */
	private static View tab(UserOrderListActivity orders, int i) {
		return orders.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.comm_tab_pager + ":" + i).getView();
	}

	private static String toast(View button) {
		// Cleared first, so a toast from an earlier step cannot satisfy the wait.
		ShadowToast.reset();
		button.performClick();
		waitUntil(() -> lastToast() != null);
		return lastToast();
	}

	private static View row(ListView list, int i) {
		// Builds a new row view from the adapter instead of reading an on-screen child, so rows
		// that are not laid out can still be read and clicked.
		return list.getAdapter().getView(i, null, list);
	}

	private static View box(ListView list, int i) {
		View row = row(list, i);
		View box = row.findViewById(R.id.item_shopcart_goods_checkbox);
		// Goods rows carry a goods checkbox; shop header rows carry a shop checkbox instead.
		return box != null ? box : row.findViewById(R.id.item_shopcart_shop_checkbox);
	}

	private static void check(ListView list, int i) {
		box(list, i).performClick();
	}

	private static String footer(Activity main) {
		// Joins the two texts with one space, for example 共2件 总价:129.70.
		return text(main, R.id.shopcart_count) + " " + text(main, R.id.shopcart_price);
	}

	private static String text(Activity a, int id) {
		// Searching from the decor view finds views anywhere in the window.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
