/*
 * Shows an hours, minutes and seconds countdown in six single-digit TextViews, computed from a
 * remaining-seconds value and a start point on the SystemClock.elapsedRealtime clock. Ticking
 * needs both start() and a visible window; updateRunning combines the two flags and starts or
 * cancels a Handler message that fires about once a second. Each tick recomputes the remainder
 * from the clock, so delayed ticks cause no drift. saveState and restoreState carry the two values
 * through a Bundle.
 */
package org.ys.shopping.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ys.shopping.R;
import org.ys.shopping.base.utils.YsTextUtils;

/**
 * 基于开机时间(elapsedRealtime)的倒计时控件
 */
public class FlashSaleTimer extends LinearLayout {
	private TimeAction mTimeAction;
	private TextView vH1, vH2, vM1, vM2, vS1, vS2;
	/**
	 * What code of the only message type the Handler queues, so removeMessages can cancel pending
	 * ticks.
	 */
	private static final int TICK_WHAT = 2;

	/**
	 * mVisible follows the window, mStarted follows start/stop, and mRunning records whether ticks
	 * are currently scheduled.
	 */
	private boolean mVisible, mStarted, mRunning;

	public FlashSaleTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Inflated with attachToRoot false and then added by addView, so the layout becomes a
		// single child of this LinearLayout.
		View rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_index_flash_sale_timer, this, false);
		vH1 = findTextView(rootView, R.id.flash_sale_h1);
		vH2 = findTextView(rootView, R.id.flash_sale_h2);
		vM1 = findTextView(rootView, R.id.flash_sale_m1);
		vM2 = findTextView(rootView, R.id.flash_sale_m2);
		vS1 = findTextView(rootView, R.id.flash_sale_s1);
		vS2 = findTextView(rootView, R.id.flash_sale_s2);
		addView(rootView);
	}

	private TextView findTextView(View rootView, int id) {
		return (TextView) rootView.findViewById(id);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.i("qht", "detach base : "+mBase+" , remain : "+mRemainSecs);
		mVisible = false;
		updateRunning();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		Log.i("qht", "change base : "+mBase+" , remain : "+mRemainSecs);
		mVisible = (visibility == VISIBLE);
		updateRunning();
	}

	// 倒计时剩余的时长, 以秒为单位
	// e.g. 抢购商品 -> 剩余抢购时间
	private long mRemainSecs;
	// 计时起点的开机时间
	private long mBase;

	/**
	 * Total countdown length in seconds, counted from the base time.
	 */
	public void setRemainSec(long remainsec) {
		mRemainSecs = remainsec;
	}

	/**
	 * Must be on the elapsedRealtime clock, because updateText subtracts it from
	 * SystemClock.elapsedRealtime().
	 */
	public void setBaseTime(long base) {
		mBase = base;
	}

	public void saveState(Bundle saved) {
		saved.putLong("base", mBase);
		saved.putLong("remain", mRemainSecs);
		Log.i("qht", "save bundle");
	}

	/**
	 * Bundle.getLong returns 0 for a missing key, so a Bundle never passed to saveState gives base
	 * 0 and remainder 0.
	 */
	public void restoreState(Bundle saved) {
		mBase = saved.getLong("base");
		mRemainSecs = saved.getLong("remain");
		Log.i("qht", "restore bundle");
	}

	public void start() {
		mStarted = true;
		updateRunning();
	}

	public void stop() {
		mStarted = false;
		updateRunning();
	}

	private void updateRunning() {
		boolean running = mVisible && mStarted;
		// Acting only on a change keeps repeated calls from queuing a second tick chain.
		if (running != mRunning) {
			if (running) {
				// The display is drawn at once instead of waiting a second for the first tick.
				updateText(SystemClock.elapsedRealtime());
				mHandler.sendMessageDelayed(
						Message.obtain(mHandler, TICK_WHAT), 1000);
			} else {
				mHandler.removeMessages(TICK_WHAT);
			}
			mRunning = running;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Checked again because a queued message may still arrive once running has been
			// switched off.
			if (mRunning) {
				updateText(SystemClock.elapsedRealtime());
				sendMessageDelayed(Message.obtain(this, TICK_WHAT), 1000);
			}
		}
	};

	private void updateText(long now) {
		Log.i("qht", "update base : "+mBase+" , remain : "+mRemainSecs);
		// Integer division drops partial seconds, e.g. base 10000 ms and now 25500 ms give 15
		// seconds passed; with 3600 remaining seconds the display shows 3585.
		long passSec = (now - mBase) / 1000;
		Log.i("qht", "now : "+passSec);
		long remainSec = mRemainSecs - passSec;
		// Once the remainder reaches zero or below, the listener is told and queued ticks are
		// removed instead of the digits being drawn.
		if (remainSec <= 0) {
			if (mTimeAction != null) {
				mTimeAction.onTimeEnd();
			}
			mHandler.removeMessages(TICK_WHAT);
			return;
		}
		String text = YsTextUtils.formatRemainTime(remainSec);
		Log.i("qh", "update text : "+text);
		// Expects the formatted text to hold three colon-separated fields, hours, minutes and
		// seconds.
		String[] texts = text.split(":");
		setTimeText(vH1, vH2, texts[0]);
		setTimeText(vM1, vM2, texts[1]);
		setTimeText(vS1, vS2, texts[2]);
	}

	/**
	 * The first character goes to v1 and every following character to v2, so an hours field of
	 * "123" shows as "1" and "23".
	 */
	private void setTimeText(TextView v1, TextView v2, String text) {
		v1.setText(text.substring(0, 1));
		v2.setText(text.substring(1));
	}

	public static interface TimeAction {
		void onTimeEnd();
	}
}
