/*
 * Installs one shared instance as the process-wide default handler for uncaught exceptions. init
 * remembers whatever handler was installed before and then replaces it; uncaughtException logs the
 * thread name and stack trace through XLog and then passes the exception on to that earlier
 * handler.
 */
package org.ys.shopping.app;

import android.content.Context;
import android.util.Log;

import org.ys.shopping.base.utils.XLog;

/**
 * 未捕获异常: 记录后交给原来的处理者
 */
public class YsErrorManager implements Thread.UncaughtExceptionHandler {

	private static final YsErrorManager INSTANCE = new YsErrorManager();

	private Thread.UncaughtExceptionHandler mDefHandler;

	public static YsErrorManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler cur = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not make this its own previous handler.
		if (cur != this) {
			mDefHandler = cur;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		XLog.i("未捕获异常 " + thread.getName() + " : " + Log.getStackTraceString(ex));
		// With no earlier handler the exception is only logged, and only while XLog is open.
		if (mDefHandler != null) {
			mDefHandler.uncaughtException(thread, ex);
		}
	}
}
