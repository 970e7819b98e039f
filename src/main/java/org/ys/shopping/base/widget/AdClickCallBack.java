/*
 * Callback for a tap on an ad page, given the page position and its IAd.
 */
package org.ys.shopping.base.widget;

public interface AdClickCallBack {
    void onClickAd(int pos, AdScrollAdapter.IAd ad);
}
