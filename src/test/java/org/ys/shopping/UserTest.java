/*
 * Tests login, registration, the user tab, the message lists, merchant statistics, the version
 * check and logout, each against the server that ShopTestCase starts. Most steps drive real
 * screens. Clicks go through click, which also asserts that a listener handled them, and text goes
 * in through type. Login screens are completed from the intent the app itself started. Some setup
 * goes to the server directly. login stores a token, call sends a raw Api request and asserts
 * resultcode 1, and smsCode reads the verification code from what is printed while the code is
 * requested.
 */
package org.ys.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.request.ReqGoodsToShopcart;
import org.ys.shopping.api.request.ReqShop;
import org.ys.shopping.api.request.ReqSubmitOrder;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.dialog.DownLoadDialog;
import org.ys.shopping.base.dialog.LoadingDialog;
import org.ys.shopping.base.utils.EnvUtils;
import org.ys.shopping.door.LoginActivity;
import org.ys.shopping.door.RegisterActivity;
import org.ys.shopping.door.YsActivity;
import org.ys.shopping.ui.CustomerMsgListActivity;
import org.ys.shopping.ui.GoodsActivity;
import org.ys.shopping.ui.MerchantDataActivity;
import org.ys.shopping.ui.MsgListActivity;
import org.ys.shopping.ui.UserCollectListActivity;
import org.ys.shopping.ui.UserOrderListActivity;
import org.ys.shopping.ui.model.GoodsSubmit;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Login, register, user tab, messages, merchant data, version update, exit. */
public class UserTest extends ShopTestCase {

	@Test
	public void loginFromCartTabShowsCart() {
		// Opening the cart tab while logged out starts LoginActivity. After logging in, the cart
		// fragment, tagged 2, must be shown and the one tagged 0 hidden.
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_shopcart);
		loginOnScreen(main, USER_PHONE, false);
		assertEquals("0", YsPrefs.getStrValue(YsPrefs.YS_USER_TYPE));
		waitUntil(() -> main.findViewById(R.id.main_tab_shopcart).isSelected());
		assertFalse(main.getSupportFragmentManager().findFragmentByTag("2").isHidden());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isHidden());
	}

	@Test
	public void registerWithServerCodeLeadsBackLoggedIn() {
		YsPrefs.saveStrValue(YsPrefs.YS_LOGIN_NAME, USER_PHONE); // an earlier account's login on this device
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.title_reg);
		RegisterActivity reg = next(login, RegisterActivity.class);
		type(reg, R.id.reg_input_phone, "13900000009");
		type(reg, R.id.reg_input_pwd, "abc123");
		// The code has to come from the printed output; an invented code is refused, as the next
		// test shows.
		type(reg, R.id.reg_input_code_et, smsCode(reg, "13900000009"));
		click(reg, R.id.reg_do_next);
		// The to-door button only exists after registration succeeds, when the input panel is
		// hidden.
		waitUntil(() -> reg.findViewById(R.id.reg_do_todoor) != null);
		assertEquals(View.GONE, reg.findViewById(R.id.reg_panel).getVisibility());
		click(reg, R.id.reg_do_todoor);
		assertTrue(reg.isFinishing());
		// The register screen's result code is passed to the login screen by hand. Login then
		// finishes with RESULT_LOGIN and starts MainActivity.
		shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), shadowOf(reg).getResultCode(), null);
		assertTrue(login.isFinishing());
		assertEquals(LoginActivity.RESULT_LOGIN, shadowOf(login).getResultCode());
		MainActivity main = next(login, MainActivity.class);
		click(main, R.id.main_tab_user);
		TextView name = main.findViewById(R.id.frag_user_name);
		// Registration left the new account logged in, so the user tab shows its number.
		waitUntil(() -> "帐号： 13900000009".equals(name.getText().toString()));

		// a message to the seller carries the registered number
		GoodsActivity.jump(main, "1");
		GoodsActivity goods = next(main, GoodsActivity.class);
		waitUntil(() -> text(goods, R.id.goods_name).length() > 0);
		type(goods, R.id.goods_message_tomerchant, "周日营业吗");
		click(goods, R.id.goods_send_message);
		waitUntil(() -> "留言成功".equals(lastToast()));
		// Clearing the login first lets login wait for the merchant's new token.
		YsPrefs.exitLoginInfo();
		login(main, MERCHANT_PHONE, "1");
		ListView list = start(CustomerMsgListActivity.class).findViewById(R.id.comm_list);
		// The two customer messages the merchant already has, plus the new one in row 2.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("手机号: 13900000009", text(list.getAdapter().getView(2, null, list), R.id.item_customer_msg_phone));
	}

	@Test
	public void loginRefusesEmptyFieldsWrongPasswordAndRole() {
		LoginActivity login = start(LoginActivity.class);
		// These checks run locally, in order (name, then password), so lastToast is read without
		// waiting.
		click(login, R.id.login_forget_pwd);
		assertEquals("功能即将开放,敬请期待", lastToast());
		click(login, R.id.login_do_login);
		assertEquals("请填写用户名", lastToast());
		type(login, R.id.login_input_name, USER_PHONE);
		click(login, R.id.login_do_login);
		assertEquals("请填写密码", lastToast());
		type(login, R.id.login_input_pwd, "654321");
		click(login, R.id.login_do_login);
		// A wrong password reaches the server and fails there.
		waitUntil(() -> "登录失败".equals(lastToast()));
		type(login, R.id.login_input_pwd, PASSWORD);
		// Choosing merchant deselects the normal role. The right password still fails under that
		// role. The reset is needed because the earlier toast had the same text.
		click(login, R.id.login_check_merchant);
		assertFalse(login.findViewById(R.id.login_check_normal_user).isSelected());
		ShadowToast.reset();
		click(login, R.id.login_do_login);
		waitUntil(() -> "登录失败".equals(lastToast()));
		assertFalse(login.isFinishing());
		assertNull(YsPrefs.getStrValue(YsPrefs.YS_USER_TOKEN));
		// choosing the normal user again logs in with that role
		click(login, R.id.login_check_normal_user);
		click(login, R.id.login_do_login);
		waitUntil(() -> login.isFinishing());
		assertEquals("0", YsPrefs.getStrValue(YsPrefs.YS_USER_TYPE));
	}

	@Test
	public void registerChecksInOrderAndAgreementLinkOpensServerText() {
		RegisterActivity reg = start(RegisterActivity.class);
		type(reg, R.id.reg_input_phone, "1390000000");
		// This click unchecks the agreement box, so the first check to fail is the agreement.
		click(reg, R.id.reg_protocal_checkbox);
		click(reg, R.id.reg_do_next);
		assertEquals("请先同意由手协议", lastToast());
		click(reg, R.id.reg_protocal_checkbox);
		click(reg, R.id.reg_do_next);
		// A 10-digit number fails the phone check. The checks run agreement, phone, password,
		// code, then the server.
		assertEquals("请填写正确的手机号", lastToast());
		ShadowToast.reset();
		// Requesting a code applies the same phone check.
		click(reg, R.id.reg_get_code_btn);
		assertEquals("请填写正确的手机号", lastToast());
		type(reg, R.id.reg_input_phone, "13900000009");
		click(reg, R.id.reg_do_next);
		assertEquals("请填写密码", lastToast());
		type(reg, R.id.reg_input_pwd, "abc123");
		click(reg, R.id.reg_do_next);
		assertEquals("请输入验证码", lastToast());
		type(reg, R.id.reg_input_code_et, "123456");
		click(reg, R.id.reg_do_next);
		// An invented code passes the local checks but is refused by the server.
		waitUntil(() -> "注册失败".equals(lastToast()));
		type(reg, R.id.reg_input_phone, USER_PHONE);
		click(reg, R.id.reg_do_next);
		waitUntil(() -> "不能重复注册".equals(lastToast()));

		// Fires the link's URLSpan directly. The youshou intent must resolve to YsActivity through
		// the package manager, and YsActivity loads the agreement text asynchronously.
		TextView link = reg.findViewById(R.id.reg_protocal_link);
		((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].onClick(link);
		Intent view = shadowOf(reg).getNextStartedActivity();
		assertEquals("youshou://view_protocal", view.getDataString());
		assertEquals(YsActivity.class.getName(), reg.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		TextView text = Robolectric.buildActivity(YsActivity.class, view).setup().get().findViewById(R.id.protocal_info);
		waitUntil(() -> text.getText().toString().startsWith("由手用户协议\n1. 用户注册时须提供真实的手机号码"));
	}

	@Test
	public void userTabShowsAccountAndMerchantPanel() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_user);
		// Logging in as merchant from the user tab shows the merchant panel: the data action is
		// present and the normal user's orders action is absent.
		loginOnScreen(main, MERCHANT_PHONE, true);
		assertEquals("1", YsPrefs.getStrValue(YsPrefs.YS_USER_TYPE));
		TextView name = main.findViewById(R.id.frag_user_name);
		waitUntil(() -> ("帐号： " + MERCHANT_PHONE).equals(name.getText().toString()));
		assertTrue(main.findViewById(R.id.main_tab_user).isSelected());
		assertNotNull(main.findViewById(R.id.user_merchant_action_to_data));
		assertNull(main.findViewById(R.id.user_normal_action_to_orders));
	}

	@Test
	public void normalPanelByStoredTypeAndRefusedInfo() {
		// With a stale token and stored type 0, the user-info request fails, yet the normal panel
		// is still shown from the stored type.
		YsPrefs.saveLoginInfo("stale", "1", "0");
		MainActivity main = userTab();
		waitUntil(() -> "获取用户信息失败".equals(lastToast()));
		assertNull(main.findViewById(R.id.user_merchant_action_to_data));
		click(main, R.id.user_normal_action_to_collects);
		assertEquals(UserCollectListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.user_normal_action_to_orders);
		assertEquals(UserOrderListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messageBoxListsAndDeletes() {
		MainActivity main = start(MainActivity.class);
		login(main, USER_PHONE, "0");
		click(main, R.id.title_msg);
		ListView list = next(main, MsgListActivity.class).findViewById(R.id.comm_list);
		// The adapter is set only once the list arrives, so the wait is for the adapter itself.
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("系统通知", text(row, R.id.item_msg_box_title));
		// Deleting the first message leaves the shop message at the top.
		row.findViewById(R.id.item_msg_box_del).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("删除消息成功", lastToast());
		assertEquals("锦绣女装", text(list.getAdapter().getView(0, null, list), R.id.item_msg_box_title));
	}

	@Test
	public void customerMessagesListAndDelete() {
		login(start(MainActivity.class), MERCHANT_PHONE, "1");
		MainActivity main = userTab();
		click(main, R.id.user_merchant_action_to_msg_list);
		ListView list = next(main, CustomerMsgListActivity.class).findViewById(R.id.comm_list);
		// The merchant sees two customer messages. Deleting the first, from the normal user,
		// leaves the other.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("请问碎花连衣裙有M码吗？", text(row, R.id.item_customer_msg_content));
		assertEquals("手机号: " + USER_PHONE, text(row, R.id.item_customer_msg_phone));
		row.findViewById(R.id.item_customer_msg_del).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("周末店里营业到几点？", text(list.getAdapter().getView(0, null, list), R.id.item_customer_msg_content));
	}

	@Test
	public void messagesNeedLoginAndRefusedDeleteSaysSo() {
		MsgListActivity box = start(MsgListActivity.class);
		// Opening the message box while logged out starts LoginActivity at once, and a
		// failed-login result closes the box.
		Intent login = shadowOf(box).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(box).receiveResult(login, LoginActivity.RESULT_LOGIN_FAIL, null);
		assertTrue(box.isFinishing());

		login(box, MERCHANT_PHONE, "1");
		ListView list = start(CustomerMsgListActivity.class).findViewById(R.id.comm_list);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// A stale token makes the delete fail, and both messages stay.
		YsPrefs.saveLoginInfo("stale", "2", "1");
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_customer_msg_del).performClick();
		waitUntil(() -> "删除失败".equals(lastToast()));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void merchantDataShowsViewsAndTrade() {
		MainActivity main = start(MainActivity.class);
		login(main, USER_PHONE, "0");
		// As the normal user: one view of shop 1, then goods 1 into the cart and an order for it.
		// The merchant's figures should become 1 view and 159.00 of trade.
		ReqShop shop = new ReqShop();
		shop.setSid("1");
		call(c -> Api.postReqShop(shop, c));
		ReqGoodsToShopcart goods = new ReqGoodsToShopcart();
		BaseRequest.pack(goods);
		goods.setGid("1");
		call(c -> Api.postReqToShopcart(goods, c));
		ReqSubmitOrder order = new ReqSubmitOrder();
		BaseRequest.pack(order);
		order.setGids(new GoodsSubmit());
		order.getGids().setGids(new String[] {"1"});
		call(c -> Api.postReqSubmitOrders(order, c));
		YsPrefs.exitLoginInfo();
		login(main, MERCHANT_PHONE, "1");

		MainActivity tab = userTab();
		click(tab, R.id.user_merchant_action_to_data);
		MerchantDataActivity data = next(tab, MerchantDataActivity.class);
		click(data, R.id.merchant_data_viewcount_query);
		click(data, R.id.merchant_data_volumetrade_query);
		// Both queries were sent, so the wait covers both replies.
		waitUntil(() -> text(data, R.id.merchant_data_viewcount_info).equals("查询结果:\n\n店铺浏览次数: 1 次")
				&& text(data, R.id.merchant_data_volumetrade_info).equals("查询结果:\n\n店铺流水: 159.00 元"));
	}

	@Test
	public void merchantDataRefusesStartAfterEnd() {
		login(start(MainActivity.class), MERCHANT_PHONE, "1");
		MerchantDataActivity data = start(MerchantDataActivity.class);
		Calendar now = Calendar.getInstance();
		int[][] ids = {{R.id.merchant_data_viewcount_start, R.id.merchant_data_viewcount_query, R.id.merchant_data_viewcount_info},
				{R.id.merchant_data_volumetrade_start, R.id.merchant_data_volumetrade_query, R.id.merchant_data_volumetrade_info}};
		for (int[] id : ids) {
			// DatePickerDialog months are zero-based, so 0, 1 is January 1st of next year, a start
			// after the end date.
			pickDate(data, id[0], now.get(Calendar.YEAR) + 1, 0, 1);
			ShadowToast.reset();
			click(data, id[1]);
			assertEquals("开始时间不能大于结束时间", lastToast());
			// Setting the start back to today lets the query run.
			pickDate(data, id[0], now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
			click(data, id[1]);
			waitUntil(() -> text(data, id[2]).startsWith("查询结果:"));
		}
		// No order was placed in this test, so trade is 0.00.
		assertEquals("查询结果:\n\n店铺流水: 0.00 元", text(data, R.id.merchant_data_volumetrade_info));
	}

	@Test
	public void newerVersionDownloadsAndInstalls() {
		login(start(MainActivity.class), USER_PHONE, "0");
		MainActivity main = userTab();
		// The installed version is older than the server's, so an update dialog appears, and
		// accepting it opens DownLoadDialog.
		click(main, R.id.user_normal_action_to_newversion);
		waitUntil(() -> "版本更新".equals(shadowOf(alert()).getTitle()));
		assertEquals("由手2.0：新增商圈和附近店铺，修复已知问题。", shadowOf(alert()).getMessage().toString());
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling shows the download dialog before it is fetched as the latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
		DownLoadDialog dialog = (DownLoadDialog) ShadowDialog.getLatestDialog();
		DonutProgress progress = dialog.findViewById(R.id.dialog_download_progress);
		// After the download, progress reads 100, the dialog is closed, and the APK file, 6000
		// bytes long, is handed to the installer.
		waitUntil(() -> "下载成功".equals(lastToast()));
		assertEquals(100, progress.getProgress());
		assertFalse(dialog.isShowing());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(EnvUtils.getApkFile()), install.getData());
		assertEquals(6000, EnvUtils.getApkFile().length());
	}

	@Test
	public void versionCheckSaysNewest() {
		login(start(MainActivity.class), MERCHANT_PHONE, "1");
		MainActivity main = userTab();
		// Setting the installed versionCode to 2 makes it current, so only a toast appears. A
		// LoadingDialog may still be the latest AlertDialog.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
		click(main, R.id.user_merchant_action_to_newversion);
		waitUntil(() -> "当前已经是最新版本".equals(lastToast()));
		assertTrue(alert() == null || alert() instanceof LoadingDialog);
	}

	@Test
	public void exitClearsLoginAndOpensLogin() {
		login(start(MainActivity.class), USER_PHONE, "0");
		MainActivity main = userTab();
		click(main, R.id.user_normal_action_to_exit);
		// The negative button cancels, so the login stays.
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(YsPrefs.getStrValue(YsPrefs.YS_USER_TOKEN));
		click(main, R.id.user_normal_action_to_exit);
		assertEquals("是否退出当前帐号?", shadowOf(alert()).getMessage().toString());
		// Confirming clears the token and type, finishes MainActivity and opens LoginActivity.
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(YsPrefs.getStrValue(YsPrefs.YS_USER_TOKEN));
		assertNull(YsPrefs.getStrValue(YsPrefs.YS_USER_TYPE));
		assertTrue(main.isFinishing());
		next(main, LoginActivity.class);
	}

	private static MainActivity userTab() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_user);
		// The user fragment's view is null until it is created, hence the null check before
		// isShown.
		waitUntil(() -> main.findViewById(R.id.frag_user_name) != null && main.findViewById(R.id.frag_user_name).isShown());
		return main;
	}

	private static void loginOnScreen(Activity from, String phone, boolean merchant) {
		// Takes the LoginActivity intent the app started and runs that screen, so the login
		// follows the real flow.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		if (merchant) {
			click(c.get(), R.id.login_check_merchant);
		}
		type(c.get(), R.id.login_input_name, phone);
		type(c.get(), R.id.login_input_pwd, PASSWORD);
		click(c.get(), R.id.login_do_login);
		// Waits for login to finish the screen, then destroys it.
		waitUntil(c.get()::isFinishing);
		c.pause().stop().destroy();
	}

	private static String smsCode(Activity reg, String phone) {
		// Standard output goes to a buffer only while the code is requested. The finally block
		// restores it, even if the wait times out.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			click(reg, R.id.reg_get_code_btn);
			waitUntil(() -> ("短信已发送到" + phone + "，注意查收").equals(lastToast()));
		} finally {
			System.setOut(out);
		}
		// Expects a line such as SMS code for <phone>: followed by six digits.
		Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d{6})").matcher(log.toString());
		assertTrue(m.find());
		return m.group(1);
	}

	private static void pickDate(Activity a, int id, int y, int m, int d) {
		click(a, id);
		// The picker the click opened is the latest dialog. updateDate sets it, and the positive
		// button confirms.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(y, m, d);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void call(Consumer<RequestCallBack<String>> request) {
		// A one-element array lets the anonymous callback set the flag. waitUntil reads it on the
		// same thread after idling.
		boolean[] done = {false};
		request.accept(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> r) {
				// Passes only if the reply's JSON holds resultcode 1; the reply text becomes the
				// failure message.
				assertTrue(r.result, r.result.contains("\"resultcode\":\"1\""));
				done[0] = true;
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				throw new AssertionError(msg);
			}
		});
		waitUntil(() -> done[0]);
	}

	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(Activity a, int id) {
		// performClick returns false when no listener handled the click, so a missing listener
		// fails here.
		assertTrue(a.findViewById(id).performClick());
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Object in, int id) {
		// Accepts either an activity or a view to search from.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
