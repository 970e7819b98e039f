/*
 * Response carrying a list of ShopInfo entries named shoplist, in addition to whatever
 * BaseResponse holds.
 */
package org.ys.shopping.api.response;

import java.util.List;

import org.ys.shopping.ui.model.ShopInfo;

public class RespCollect extends BaseResponse {

	private List<ShopInfo> shoplist;

	public List<ShopInfo> getShoplist() {
		return shoplist;
	}

	public void setShoplist(List<ShopInfo> shoplist) {
		this.shoplist = shoplist;
	}
}
