/*
 * Request adding a keyword string to the area inherited from ReqIndexData.
 */
package org.ys.shopping.api.request;

public class ReqKeyWord extends ReqIndexData {

	private String keyword;
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
