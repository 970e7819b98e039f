/*
 * Response for shops in a mall: ShopInfo entries in shoplist and floor names as a string array.
 */
package org.ys.shopping.api.response;

import java.util.List;

import org.ys.shopping.ui.model.ShopInfo;

public class RespMallShop extends BaseResponse {

	private List<ShopInfo> shoplist;
	/**
	 * Floors are an array, not a list. The getter hands back the same array, so changes made by a
	 * caller show here.
	 */
	private String[] floorlist; //楼层

	public List<ShopInfo> getShoplist() {
		return shoplist;
	}

	public void setShoplist(List<ShopInfo> shoplist) {
		this.shoplist = shoplist;
	}

	public String[] getFloorlist() {
		return floorlist;
	}

	public void setFloorlist(String[] floorlist) {
		this.floorlist = floorlist;
	}

}
