/*
 * ShopInfo extended with a goods list of ClassGoods, exposed only through a getter.
 */
package org.ys.shopping.ui.model;

import java.util.List;

public class ClassShop extends ShopInfo {
    private List<ClassGoods> goods;

    public List<ClassGoods> getGoods() {
        return goods;
    }
}
