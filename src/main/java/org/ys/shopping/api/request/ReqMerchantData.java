/*
 * Request adding startdate and enddate strings to the BaseRequest fields; both are stored exactly
 * as given, with no parsing.
 */
package org.ys.shopping.api.request;

public class ReqMerchantData extends BaseRequest {

	private String startdate;
	private String enddate;
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
}
