// This project's small replacement of xUtils 2's HttpHandler (not the library itself).
package com.lidroid.xutils.http;

public class HttpHandler<T> {

	private volatile boolean mCancelled;

	// No callback runs after this; a partly downloaded file may remain.
	public void cancel() {
		mCancelled = true;
	}

	public boolean isCancelled() {
		return mCancelled;
	}
}
