/*
 * Groups cart goods under the shop that sells them, together with that shop's name and id, so
 * goods can be listed shop by shop.
 */
package org.ys.shopping.ui.model;

import java.util.List;

public class ShopcartShop {
    /**
     * Goods of this shop only. The list stays null until it is set.
     */
    private List<ShopcartGoods> goodslist;
    private String shopname;
    private String sid;//店铺id

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public List<ShopcartGoods> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<ShopcartGoods> goodslist) {
        this.goodslist = goodslist;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }
}
