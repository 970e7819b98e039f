/*
 * Response whose orderlist holds ShopcartShop entries. It has the same field name as
 * RespOrderUnpay but a different element type.
 */
package org.ys.shopping.api.response;

import java.util.List;

import org.ys.shopping.ui.model.ShopcartShop;

public class RespShopcart extends BaseResponse {

	private List<ShopcartShop> orderlist;

	public List<ShopcartShop> getOrderlist() {
		return orderlist;
	}

	public void setOrderlist(List<ShopcartShop> orderlist) {
		this.orderlist = orderlist;
	}

}
