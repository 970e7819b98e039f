/*
 * Request adding mid and floor strings to the BaseRequest fields, both held as unparsed text.
 */
package org.ys.shopping.api.request;

public class ReqMallShop extends BaseRequest {

	private String mid;
	private String floor;
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
}
