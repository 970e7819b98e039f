/*
 * Response holding orderlist, a list of OrderShop entries, added to the fields inherited from
 * BaseResponse.
 */
package org.ys.shopping.api.response;

import java.util.List;

import org.ys.shopping.ui.model.OrderShop;

public class RespOrderUnpay extends BaseResponse {

	private List<OrderShop> orderlist;

	public List<OrderShop> getOrderlist() {
		return orderlist;
	}

	public void setOrderlist(List<OrderShop> orderlist) {
		this.orderlist = orderlist;
	}

}
