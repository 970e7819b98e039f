/*
 * Request adding a single nid string to the BaseRequest fields.
 */
package org.ys.shopping.api.request;

public class ReqDelMsgBox extends BaseRequest {

	private String nid;
	public String getNid() {
		return nid;
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
}
