/*
 * Describes one goods line of an order, with image, description, price and count, all held as
 * strings with plain getters and setters.
 */
package org.ys.shopping.ui.model;

public class OrderGoods {
    private String goodsimg;
    private String goodsdesc;
    /**
     * Price and count are text, so any arithmetic on them needs parsing by the caller.
     */
    private String price;
    private String num;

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
