/*
 * Response for a shop listing: ClassShop entries, a banner image string, and two TypeItem lists
 * for areas and sort options, on top of BaseResponse's fields. RespClothShop and RespOtherShop
 * extend it, and each adds a typelist of a different shape: a keyed map in one, a flat list in the
 * other.
 */
package org.ys.shopping.api.response;

import java.util.List;

import org.ys.shopping.ui.model.ClassShop;
import org.ys.shopping.ui.model.TypeItem;

public class RespClassShop extends BaseResponse {

	private List<ClassShop> shoplist;
	private String type_banner_img;
	private List<TypeItem> arealist;
	private List<TypeItem> sortlist;
	
	public List<ClassShop> getShoplist() {
		return shoplist;
	}
	public void setShoplist(List<ClassShop> shoplist) {
		this.shoplist = shoplist;
	}
	public String getType_banner_img() {
		return type_banner_img;
	}
	public void setType_banner_img(String type_banner_img) {
		this.type_banner_img = type_banner_img;
	}
	public List<TypeItem> getArealist() {
		return arealist;
	}
	public void setArealist(List<TypeItem> arealist) {
		this.arealist = arealist;
	}
	public List<TypeItem> getSortlist() {
		return sortlist;
	}
	public void setSortlist(List<TypeItem> sortlist) {
		this.sortlist = sortlist;
	}
	
}
