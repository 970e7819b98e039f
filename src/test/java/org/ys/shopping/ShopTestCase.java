/*
 * Sets up each Robolectric test against a new ShopServer and gives subclasses helpers to drive the
 * app's screens. Before every test a server is started on a port the system picks, and its address
 * is written to the ys.host system property; after the test the server is stopped. start builds an
 * activity through its lifecycle, and next builds whichever activity another one launched last.
 * waitUntil pumps the paused main looper while network replies arrive on other threads. login
 * stores a token from the server, so screens that need a login can be opened directly.
 */
package org.ys.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.ReqLogin;
import org.ys.shopping.api.response.RespLogin;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.ui.ActionImpl;
import org.ys.shopping.base.utils.YsTextUtils;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Runs each test against a fresh shop server replacement on a free port of this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

	/**
	 * Accounts the tests log in as; login always sends PASSWORD, whatever the phone.
	 */
	public static final String USER_PHONE = "13800000001";
	public static final String MERCHANT_PHONE = "13800000002";
	public static final String PASSWORD = "123456";

	/**
	 * A new instance replaces this before every test.
	 */
	protected ShopServer server;

	@Before
	public void startServer() {
		// Port 0 lets the server take any free port, and getPort reports the one it chose.
		server = ShopServer.start(0);
		System.setProperty("ys.host", "127.0.0.1:" + server.getPort());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (replies arrive on background threads). */
	public static void waitUntil(BooleanSupplier condition) {
		// Fifteen-second deadline, measured with nanoTime.
		long end = System.nanoTime() + 15_000_000_000L;
		while (true) {
			// Idling runs the tasks queued on the paused main looper, so callbacks posted from
			// background threads run before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked only after the condition fails, so a condition that turns
			// true just at the deadline still passes.
			assertTrue("timed out", System.nanoTime() < end);
			try {
				// A short sleep gives background threads time to post their replies.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T extends Activity> T start(Class<T> clz) {
		// setup runs create, start, postCreate, resume and visible, so views exist and onResume
		// has run.
		return Robolectric.buildActivity(clz).setup().get();
	}

	/** Builds the activity that {@code from} started last, checking its class. */
	public static <T extends Activity> T next(Activity from, Class<T> clz) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each launch can be
		// taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(clz.getName(), intent.getComponent().getClassName());
		// Passing the intent lets the new activity read its extras as it would on a device.
		return Robolectric.buildActivity(clz, intent).setup().get();
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the app's own request and stores the login as LoginActivity does. */
	public static void login(Activity host, String phone, final String role) {
		ReqLogin req = new ReqLogin();
		req.setPhonenum(phone);
		req.setPassword(PASSWORD);
		req.setRole(role);
		// Any failure ends the test at once with the server's message.
		Api.postReqLogin(req, new JsonCallBack(new ActionImpl(host)) {
			@Override
			public void handleFail(HttpException exception, String msg) {
				throw new AssertionError(msg);
			}

			@Override
			public void handleSuccess(ResponseInfo<String> responseInfo) {
				RespLogin resp = YsTextUtils.GSON.fromJson(responseInfo.result, RespLogin.class);
				// Saves the role passed in, not one read from the reply.
				YsPrefs.saveLoginInfo(resp.getToken(), resp.getUid(), role);
			}
		});
		// The request completes asynchronously, so this waits for the token. Callers clear any
		// earlier login first, because a token already stored would end the wait at once.
		waitUntil(() -> YsPrefs.getStrValue(YsPrefs.YS_USER_TOKEN) != null);
	}
}
