/*
 * Response carrying a goodslist of ShopTypeGoods beside the resultcode; the list is stored and
 * returned as given, without copying.
 */
package org.ys.shopping.api.response;

import java.util.List;

import org.ys.shopping.ui.model.ShopTypeGoods;

public class RespTypeGoods extends BaseResponse {
	private List<ShopTypeGoods> goodslist;

	public List<ShopTypeGoods> getGoodslist() {
		return goodslist;
	}

	public void setGoodslist(List<ShopTypeGoods> goodslist) {
		this.goodslist = goodslist;
	}
}
