/*
 * Runs under the plain Robolectric runner and borrows only ShopTestCase's static start and
 * waitUntil. The location tests build the LocSelfService that the splash started and feed a fix to
 * the shadowed LocationManager. They then read the last broadcast and the saved YsPrefs values.
 * The pay tests collect IPayEvent callbacks from PayFactory payments. The timer tests add a
 * FlashSaleTimer to a shown window and step the main looper's clock.
 */
package org.ys.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.ys.shopping.ShopTestCase.start;
import static org.ys.shopping.ShopTestCase.waitUntil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.pay.IPayEvent;
import org.ys.shopping.base.pay.PayFactory;
import org.ys.shopping.base.pay.PayOrder;
import org.ys.shopping.base.pay.alipay.PayResult;
import org.ys.shopping.base.widget.FlashSaleTimer;
import org.ys.shopping.door.SplashActivity;
import org.ys.shopping.service.LocSelfService;
import org.ys.shopping.ui.DummyActivity;
import org.ys.shopping.ui.SelectAreaActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	/** The location stand-in makes a new Geocoder per fix, so its answer is set here for all of them. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * This field is static, so a value set by one test stays for later tests using this
		 * shadow; it is null until set.
		 */
		static List<Address> found;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			// Ignores the coordinates and the limit and returns the set list as it is.
			return found;
		}
	}

	private static ShadowLocationManager device() {
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
	}

	private static Location fix(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		return l;
	}

	/** Launches as the app does and runs the location service that the splash screen starts. */
	private static Intent locateAtLaunch(Runnable deviceFix) {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash must have started LocSelfService, and its intent is used to build the same
		// service here.
		Intent si = shadowOf(splash).getNextStartedService();
		assertEquals(LocSelfService.class.getName(), si.getComponent().getClassName());
		// Only create() is called, and the fix is fed after the service exists.
		LocSelfService s = Robolectric.buildService(LocSelfService.class, si).create().get();
		deviceFix.run();
		// The service stopping itself marks the end of one locate. The newest broadcast must then
		// be the location_self one, and get throws if nothing was sent.
		waitUntil(() -> shadowOf(s).isStoppedBySelf());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent b = sent.get(sent.size() - 1);
		assertEquals("location_self", b.getAction());
		return b;
	}

	private static String gpsText() {
		return ((TextView) start(SelectAreaActivity.class).findViewById(R.id.select_area_gps)).getText().toString();
	}

	@Test
	@Config(shadows = CityGeocoder.class)
	public void launchLocatesCityThenSelectAreaShowsIt() {
		// The locality carries a trailing 市 that the expected city lacks, so the city is the
		// locality with that suffix trimmed.
		Address a = new Address(Locale.CHINA);
		a.setLocality("成都市");
		a.setAddressLine(0, "四川省成都市武侯区");
		CityGeocoder.found = Arrays.asList(a);
		device().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Intent b = locateAtLaunch(() -> device().simulateLocation(fix(30.5, 104.25)));
		assertEquals("成都", b.getStringExtra(LocSelfService.BUNDLE_CITY));
		assertEquals("成都", YsPrefs.getStrValue(YsPrefs.YS_LOCATION_CITY));
		assertEquals("四川省成都市武侯区", YsPrefs.getStrValue(YsPrefs.YS_LOCATION_ADDRESS));
		// Coordinates are saved as decimal strings: the fix (30.5, 104.25) gives longitude
		// "104.25" and latitude "30.5".
		assertEquals("104.25", YsPrefs.getStrValue(YsPrefs.YS_LOCATION_LON));
		assertEquals("30.5", YsPrefs.getStrValue(YsPrefs.YS_LOCATION_LAT));
		assertEquals("成都", gpsText());
	}

	@Test
	public void locationWithoutCitySavesCoordinatesAndShowsUnknown() {
		// A last known fix is already present, so nothing new is fed; with no Geocoder shadow
		// configured, no city is found.
		device().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(-33.75, 151.5));
		Intent b = locateAtLaunch(() -> { });
		assertFalse(b.hasExtra(LocSelfService.BUNDLE_CITY));
		assertNull(YsPrefs.getStrValue(YsPrefs.YS_LOCATION_CITY));
		assertEquals("151.5", YsPrefs.getStrValue(YsPrefs.YS_LOCATION_LON));
		assertEquals("-33.75", YsPrefs.getStrValue(YsPrefs.YS_LOCATION_LAT));
		// Without a city, the select-area screen shows 未知 while the coordinates are still saved.
		assertEquals("未知", gpsText());
	}

	@Test
	public void failedPositioningIsNeitherSavedNorBroadcast() {
		device().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		device().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// Built without an intent and with both providers off, the service does not stop,
		// broadcast or save anything.
		LocSelfService s = Robolectric.buildService(LocSelfService.class).create().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(s).isStoppedBySelf());
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertFalse(LocSelfService.ACTION_LOC_SELF.equals(sent.getAction()));
		}
		assertNull(YsPrefs.getStrValue(YsPrefs.YS_LOCATION_LAT));
		// the next try, once the device has a fix, is saved
		device().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.5, 104.25));
		// Five seconds of looper time pass after a fix appears, and the service's next try within
		// that span must pick it up and save it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitUntil(() -> shadowOf(s).isStoppedBySelf());
		assertEquals("30.5", YsPrefs.getStrValue(YsPrefs.YS_LOCATION_LAT));
	}

	/**
	 * Builds an order with a fixed id, name, info and price; only the pay type varies.
	 */
	private static PayOrder order(int type) {
		PayOrder o = new PayOrder();
		o.setPayType(type);
		o.setOrderId("20240101");
		o.setGoodsName("火锅");
		o.setGoodsInfo("双人套餐");
		o.setOrderPrice("99.00");
		return o;
	}

	@Test
	public void alipayPayEndsUnpaidUnlessPaid() {
		Activity host = start(DummyActivity.class);
		final List<String> got = new ArrayList<>();
		IPayEvent ev = new IPayEvent() {
			public void onPaySuccess() {
				got.add("paid");
			}

			public void onPayFail(String status) {
				got.add(status);
			}
		};
		PayFactory.createPay(host, order(PayFactory.PAY_TYPE_ALIPAY), ev).pay();
		// Nothing is reported during pay(); the result arrives later through the callback.
		assertTrue(got.isEmpty());
		waitUntil(() -> got.size() == 1);
		// With no preset result, PayTask answers 6001, which reaches onPayFail as the status
		// string; a preset 9000 reaches onPaySuccess.
		assertEquals("6001", got.get(0));
		PayTask.setNextResultForTest("9000");
		PayFactory.createPay(host, order(PayFactory.PAY_TYPE_ALIPAY), ev).pay();
		waitUntil(() -> got.size() == 2);
		assertEquals("paid", got.get(1));
	}

	@Test
	public void unknownPayTypeAndPayResultParsing() {
		// Type 9 matches no pay type, so createPay returns null, here with a null event.
		assertNull(PayFactory.createPay(start(DummyActivity.class), order(9), null));
		// Each value sits in braces after key= and pairs are split by a semicolon. The result
		// value itself holds semicolons and braces, so it must run from result={ to the final
		// closing brace.
		PayResult r = new PayResult("resultStatus={9000};memo={};result={subject=\"火锅;{双人}\"&x=\"1\"}");
		assertEquals("9000", r.getResultStatus());
		assertEquals("subject=\"火锅;{双人}\"&x=\"1\"", r.getResult());
		// A null string gives a null status rather than an exception.
		assertNull(new PayResult(null).getResultStatus());
	}

	/** Robolectric marks windows hidden unless told otherwise; the timer only ticks in a visible one. */
	private static Activity visibleHost() {
		// Set before start so the host's window is created visible; it is cleared after each test
		// so later tests get the default again.
		System.setProperty("robolectric.areWindowsMarkedVisible", "true");
		return start(DummyActivity.class);
	}

	@After
	public void hideWindows() {
		System.clearProperty("robolectric.areWindowsMarkedVisible");
	}

	private static FlashSaleTimer showTimer(Activity host, long remainSec) {
		FlashSaleTimer t = new FlashSaleTimer(host, null);
		// The base time is the current elapsed-realtime clock, set before remainSec and start.
		t.setBaseTime(SystemClock.elapsedRealtime());
		t.setRemainSec(remainSec);
		host.addContentView(t, new ViewGroup.LayoutParams(-2, -2));
		t.start();
		shadowOf(Looper.getMainLooper()).idle();
		return t;
	}

	private static String digits(FlashSaleTimer t) {
		StringBuilder sb = new StringBuilder();
		// Two digits each for hours, minutes and seconds: 3602 seconds is 1 h 0 min 2 s, shown as
		// 010002.
		for (int id : new int[] {R.id.flash_sale_h1, R.id.flash_sale_h2, R.id.flash_sale_m1,
				R.id.flash_sale_m2, R.id.flash_sale_s1, R.id.flash_sale_s2}) {
			sb.append(((TextView) t.findViewById(id)).getText());
		}
		return sb.toString();
	}

	private static void idleSecs(int n) {
		// Moves the main looper's clock ahead by n seconds, running each task that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
	}

	@Test
	public void flashSaleTimerCountsDownWhileStarted() {
		FlashSaleTimer t = showTimer(visibleHost(), 3602);
		assertEquals("010002", digits(t));
		idleSecs(1);
		assertEquals("010001", digits(t));
		t.stop();
		idleSecs(2);
		assertEquals("010001", digits(t));
		t.start();
		// Restarting does not resume from the frozen value. 3 seconds have passed since the base
		// time, so 3602 − 3 = 3599 s shows as 005959 at once.
		assertEquals("005959", digits(t));
	}

	@Test
	public void flashSaleTimerStopsWhenHiddenAndAtZero() {
		Activity host = visibleHost();
		FlashSaleTimer t = showTimer(host, 100);
		View decor = host.getWindow().getDecorView();
		// While the window is invisible, the display keeps its value.
		decor.setVisibility(View.INVISIBLE);
		idleSecs(3);
		assertEquals("000140", digits(t));
		decor.setVisibility(View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// 4.5 s have passed since the base time, so whole seconds give 100 − 4 = 96 s, shown as
		// 000136.
		assertEquals("000136", digits(t));
		t = showTimer(host, 1);
		assertEquals("000001", digits(t));
		idleSecs(3);
		assertEquals("000001", digits(t));
	}
}
