/*
 * Request equal to ReqGoods, whose toString puts gid before the inherited toString text.
 */
package org.ys.shopping.api.request;

public class ReqGoodsToShopcart extends ReqGoods {

	@Override
	public String toString() {
		return "ReqGoodsToShopcart [gid=" + getGid() + ", " + super.toString() + "]";
	}
}
