/*
 * Groups one shop's part of an order: its name, its totals as strings, and a list of OrderGoods
 * lines.
 */
package org.ys.shopping.ui.model;

import java.util.List;

public class OrderShop {
    private String shopname;
    /**
     * Nothing here assigns totalnum or totalmoney or checks them against the goods list; they stay
     * null unless filled reflectively.
     */
    private String totalnum;
    private String totalmoney;
    private List<OrderGoods> goodslist;

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public List<OrderGoods> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<OrderGoods> goodslist) {
        this.goodslist = goodslist;
    }
}
