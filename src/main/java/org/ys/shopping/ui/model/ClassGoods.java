/*
 * Goods summary with gid, goodsimg, goodsdesc and price strings, filled through setters; ClassShop
 * holds a list of these.
 */
package org.ys.shopping.ui.model;

public class ClassGoods {
    private String gid;
    private String goodsimg;
    private String goodsdesc;
    /**
     * Price stays text; YsTextUtils.parseInt can combine it with a quantity to give cents.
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

    public String getGoodsdesc() {
        return goodsdesc;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.goodsdesc = goodsdesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
