/*
 * Request adding a single wid string to the BaseRequest fields.
 */
package org.ys.shopping.api.request;

public class ReqDelCustomerMsg extends BaseRequest {

	private String wid;
	public String getWid() {
		return wid;
	}
	public void setWid(String wid) {
		this.wid = wid;
	}
}
