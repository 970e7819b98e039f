/*
 * Describes one goods item together with its shop's name, phone and address, as strings plus a
 * list of image strings, and inherits whatever BaseResponse carries.
 */
package org.ys.shopping.ui.model;

import java.util.List;

import org.ys.shopping.api.response.BaseResponse;

public class Goods extends BaseResponse {
    /**
     * Only gid and sid have setters; the list and the other strings are never assigned here and
     * stay null unless filled reflectively.
     */
    private String gid;
    private String sid;
    private List<String> goodsimages;
    private String goods_name;
    private String goods_desc;
    private String goodsprice;
    private String shop_name;
    private String shop_phone;
    private String shop_addr;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show in this object.
     */
    public List<String> getGoodsimages() {
        return goodsimages;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public String getGoodsprice() {
        return goodsprice;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_phone() {
        return shop_phone;
    }

    public String getShop_addr() {
        return shop_addr;
    }
}
