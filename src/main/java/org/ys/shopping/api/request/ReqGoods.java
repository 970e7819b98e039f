/*
 * Request adding one gid string; ReqGoodsToShopcart extends it.
 */
package org.ys.shopping.api.request;

public class ReqGoods extends BaseRequest {

	private String gid;
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
}
