/*
 * Response holding goodlist, a list of ShopTypeGoods entries, together with the fields of
 * BaseResponse.
 */
package org.ys.shopping.api.response;

import java.util.List;

import org.ys.shopping.ui.model.ShopTypeGoods;

public class RespSubClassGoods extends BaseResponse {
	
	private List<ShopTypeGoods> goodlist;

	public List<ShopTypeGoods> getGoodlist() {
		return goodlist;
	}

	public void setGoodlist(List<ShopTypeGoods> goodlist) {
		this.goodlist = goodlist;
	}

}
