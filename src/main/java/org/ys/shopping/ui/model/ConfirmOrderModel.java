/*
 * Holds the cart shops the user selected for order confirmation, each with its chosen goods.
 */
package org.ys.shopping.ui.model;

import java.util.List;

public class ConfirmOrderModel {
    private List<ShopcartShop> shoplist;//用户选择购物车的商品

    public List<ShopcartShop> getShoplist() {
        return shoplist;
    }

    public void setShoplist(List<ShopcartShop> shoplist) {
        this.shoplist = shoplist;
    }
}
