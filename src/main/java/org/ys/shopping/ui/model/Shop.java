/*
 * Holds one shop's page data: its id, banner image, name, three goods counts and two goods lists,
 * one for hot goods and one for the full listing. It extends BaseResponse, so one object carries
 * the base response fields along with the shop data.
 */
package org.ys.shopping.ui.model;

import java.util.List;

import org.ys.shopping.api.response.BaseResponse;

/**
 * 店铺
 */
public class Shop extends BaseResponse{
    private String sid;
    private String  ad_img;
    private String  shop_name;
    /**
     * The total, new and discount counts are strings as received and must be parsed before any
     * arithmetic.
     */
    private String  goods_total;
    private String  goods_new;
    private String  goods_discount;
    /**
     * Hot goods are kept apart from the full goods list. Either list stays null until its setter
     * is called.
     */
    private List<ShopGoods> hotgoodslist;
    private List<ShopGoods> goodslist;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
    }

    public String getGoods_new() {
        return goods_new;
    }

    public void setGoods_new(String goods_new) {
        this.goods_new = goods_new;
    }

    public String getGoods_discount() {
        return goods_discount;
    }

    public void setGoods_discount(String goods_discount) {
        this.goods_discount = goods_discount;
    }

    public List<ShopGoods> getHotgoodslist() {
        return hotgoodslist;
    }

    public void setHotgoodslist(List<ShopGoods> hotgoodslist) {
        this.hotgoodslist = hotgoodslist;
    }

    public List<ShopGoods> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<ShopGoods> goodslist) {
        this.goodslist = goodslist;
    }
}
