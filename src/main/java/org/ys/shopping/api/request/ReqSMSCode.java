/*
 * Plain holder for a phone number and a strip value. It does not extend BaseRequest, so pack and
 * unpack cannot take it.
 */
package org.ys.shopping.api.request;

public class ReqSMSCode {

	private String phonenum;
	private String strip;
	public String getPhonenum() {
		return phonenum;
	}
	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
	public String getStrip() {
		return strip;
	}
	public void setStrip(String strip) {
		this.strip = strip;
	}
}
