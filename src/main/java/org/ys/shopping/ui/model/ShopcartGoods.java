/*
 * Describes one cart line: goods id, name, description, image, price and count, each a string with
 * a getter and a setter.
 */
package org.ys.shopping.ui.model;

public class ShopcartGoods {
    private String gid;
    private String goodsname;
    private String goodsdesc;
    private String goodsimg;
    /**
     * Price and count are both text, so totals over cart lines need each value parsed by the
     * caller.
     */
    private String price;
    private String num;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsdesc() {
        return goodsdesc;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.goodsdesc = goodsdesc;
    }

    public String getGoodsimg() {
        return goodsimg;
    }

    public void setGoodsimg(String goodsimg) {
        this.goodsimg = goodsimg;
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
