// This project's small replacement of xUtils 2's HttpUtils (not the library itself): plain HttpURLConnection
// on a small shared thread pool, callbacks on the main thread. It keeps no cache of its own; sHttpCache only
// holds per-method flags that decide HttpURLConnection's useCaches. download's autoResume/autoRename are ignored.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	public static final HttpCache sHttpCache = new HttpCache();

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final int mTimeout;

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int timeout) {
		mTimeout = timeout;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		return start(method, url, params, null, callBack);
	}

	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
		return start(HttpRequest.HttpMethod.GET, url, null, new File(target), callBack);
	}

	private <T> HttpHandler<T> start(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final File target, final RequestCallBack<T> callBack) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		Runnable onStart = new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		};
		// On the main thread, onStart runs inside send, before it returns. xUtils instead reports
		// the start later, from its background task, through the main thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			onStart.run();
		} else {
			post(handler, onStart);
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				request(method, url, params, target, callBack, handler);
			}
		});
		return handler;
	}

	@SuppressWarnings("unchecked")
	private <T> void request(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
			final RequestCallBack<T> callBack, HttpHandler<T> handler) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(mTimeout);
			conn.setReadTimeout(mTimeout);
			conn.setRequestMethod(method.name());
			conn.setUseCaches(sHttpCache.isEnabled(method));
			if (method == HttpRequest.HttpMethod.POST && params != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(params.getFormBody().getBytes("UTF-8"));
				}
			}
			int code = conn.getResponseCode();
			if (code >= 400) {
				String msg = code + " " + conn.getResponseMessage();
				fail(handler, callBack, new HttpException(msg), msg);
				return;
			}
			final long total = conn.getContentLengthLong();
			OutputStream out = target != null ? new FileOutputStream(target) : new ByteArrayOutputStream();
			try (OutputStream o = out; InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[8192];
				long current = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					if (handler.isCancelled()) {
						return;
					}
					o.write(buf, 0, n);
					current += n;
					// Here onLoading is called only for downloads. xUtils also reports progress
					// while it reads a plain text response.
					if (target != null) {
						final long now = current;
						post(handler, new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(total, now, false);
							}
						});
					}
				}
			}
			final ResponseInfo<T> info = new ResponseInfo<T>();
			info.result = (T) (target != null ? target : new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8"));
			post(handler, new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(info);
				}
			});
		} catch (IOException e) {
			fail(handler, callBack, new HttpException(e), e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void fail(HttpHandler<?> handler, final RequestCallBack<?> callBack, final HttpException e, final String msg) {
		post(handler, new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, msg);
			}
		});
	}

	// Runs r on the main thread unless the request has been cancelled by then.
	private static void post(final HttpHandler<?> handler, final Runnable r) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					r.run();
				}
			}
		});
	}

	public static class HttpCache {

		private final Map<HttpRequest.HttpMethod, Boolean> mEnabled = new EnumMap<HttpRequest.HttpMethod, Boolean>(HttpRequest.HttpMethod.class);

		public synchronized void setEnabled(HttpRequest.HttpMethod method, boolean enabled) {
			mEnabled.put(method, enabled);
		}

		synchronized boolean isEnabled(HttpRequest.HttpMethod method) {
			return !Boolean.FALSE.equals(mEnabled.get(method));
		}
	}
}
