/*
 * A Handler that holds its owner weakly, so queued messages don't keep the owner alive; getOwner
 * returns null once the owner is collected.
 */
package org.ys.shopping.base.ui;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {

    private WeakReference<T> mOwner;

    public WeakHandler(T t) {
        mOwner = new WeakReference<T>(t);
    }

    public T getOwner() {
        return mOwner.get();
    }

}
