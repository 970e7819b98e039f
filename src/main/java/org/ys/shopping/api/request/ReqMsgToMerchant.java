/*
 * Request adding content and phonenum strings to the sid inherited from ReqShop, so one object
 * names both the shop and the message.
 */
package org.ys.shopping.api.request;

public class ReqMsgToMerchant extends ReqShop {

	private String content;
	private String phonenum;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPhonenum() {
		return phonenum;
	}
	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
}
