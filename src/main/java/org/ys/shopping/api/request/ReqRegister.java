/*
 * Carries registration input: the fields of ReqLogin plus an area, a check code and a phone type,
 * each a plain string with a getter and setter.
 */
package org.ys.shopping.api.request;

public class ReqRegister extends ReqLogin {
	
	private String area;
	private String checkcode;
	private String phonetype;
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getPhonetype() {
		return phonetype;
	}
	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}
	public String getCheckcode() {
		return checkcode;
	}
	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

}
