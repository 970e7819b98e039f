/*
 * Request adding one sid string; several other requests extend it.
 */
package org.ys.shopping.api.request;

public class ReqShop extends BaseRequest {

	private String sid;
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
}
