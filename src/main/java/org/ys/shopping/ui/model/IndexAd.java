/*
 * Wraps one advertisement image address so the ad scroller can read it through its IAd interface.
 */
package org.ys.shopping.ui.model;

import org.ys.shopping.base.widget.AdScrollAdapter;

/**
 *
 * 广告位
 */
public class IndexAd implements AdScrollAdapter.IAd{
    private String adUrl;

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    @Override
    public String getAdUrl() {
        return adUrl;
    }
}
