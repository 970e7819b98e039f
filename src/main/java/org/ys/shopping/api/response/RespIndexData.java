/*
 * Response for index data: image strings for the limited offer, local business and market
 * sections, an ad list and a shop list of IndexShop entries, and area names as plain strings.
 * Every field is a simple value or list with a getter and setter, and nothing is checked or
 * derived.
 */
package org.ys.shopping.api.response;

import java.util.List;

import org.ys.shopping.ui.model.IndexShop;

public class RespIndexData extends BaseResponse {

	/**
	 * 限时特惠
	 */
	private String limit_acitvity;
	/**
	 * Image string that goes with limit_acitvity. The field name is spelled the same way in its
	 * getter and setter.
	 */
	private String limit_img;
	/**
	 * 本地特色
	 */
	private String localbusiness_img;
	/**
	 * 超市
	 */
	private String market_img;
	/**
	 * 广告位
	 */
	private List<IndexShop> adlist;
	/**
	 * Area names as plain strings. This is the same List<String> type that
	 * YsPrefs.saveSupportAreas takes and joins with '#'.
	 */
	private List<String> arealist;
	/**
	 * Shop entries share IndexShop with adlist, but the two lists are kept in separate fields.
	 */
	private List<IndexShop> shoplist;
	public String getLimit_acitvity() {
		return limit_acitvity;
	}
	public void setLimit_acitvity(String limit_acitvity) {
		this.limit_acitvity = limit_acitvity;
	}
	public String getLimit_img() {
		return limit_img;
	}
	public void setLimit_img(String limit_img) {
		this.limit_img = limit_img;
	}
	public String getLocalbusiness_img() {
		return localbusiness_img;
	}
	public void setLocalbusiness_img(String localbusiness_img) {
		this.localbusiness_img = localbusiness_img;
	}
	public String getMarket_img() {
		return market_img;
	}
	public void setMarket_img(String market_img) {
		this.market_img = market_img;
	}
	public List<String> getArealist() {
		return arealist;
	}
	public void setArealist(List<String> arealist) {
		this.arealist = arealist;
	}
	public List<IndexShop> getShoplist() {
		return shoplist;
	}
	public void setShoplist(List<IndexShop> shoplist) {
		this.shoplist = shoplist;
	}
	public List<IndexShop> getAdlist() {
		return adlist;
	}
	public void setAdlist(List<IndexShop> adlist) {
		this.adlist = adlist;
	}
}
