/*
 * Request base holding one tid string, extended by ReqClassShop.
 */
package org.ys.shopping.api.request;

public class ReqClassShopBase extends BaseRequest {

	private String tid;
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
}
