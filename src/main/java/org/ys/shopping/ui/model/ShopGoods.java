/*
 * Describes one goods entry in a shop's listing by id, image, name and price, all strings with
 * plain getters and setters.
 */
package org.ys.shopping.ui.model;

public class ShopGoods {
    private String gid;
    private String goodsimg;
    private String goodsname;
    /**
     * The price is kept as text, so any arithmetic on it needs parsing by the caller.
     */
    private String price;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGoodsimg() {
        return goodsimg;
    }

    public void setGoodsimg(String goodsimg) {
        this.goodsimg = goodsimg;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
