/*
 * Request adding searchtype and area strings to the tid inherited from ReqClassShopBase; all three
 * are set through plain setters.
 */
package org.ys.shopping.api.request;

public class ReqClassShop extends ReqClassShopBase {

	private String searchtype;
	private String area;
	public String getSearchtype() {
		return searchtype;
	}
	public void setSearchtype(String searchtype) {
		this.searchtype = searchtype;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
}
