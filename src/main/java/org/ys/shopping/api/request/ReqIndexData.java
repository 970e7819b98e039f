/*
 * Request adding one area string; ReqKeyWord builds on it.
 */
package org.ys.shopping.api.request;

public class ReqIndexData extends BaseRequest {

	private String area;
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
}
