/*
 * Extends the class-shop response with typelist as a flat TypeItem list, unlike the keyed map in
 * RespClothShop.
 */
package org.ys.shopping.api.response;

import java.util.List;

import org.ys.shopping.ui.model.TypeItem;

public class RespOtherShop extends RespClassShop {
	
	private List<TypeItem> typelist;

	public List<TypeItem> getTypelist() {
		return typelist;
	}

	public void setTypelist(List<TypeItem> typelist) {
		this.typelist = typelist;
	}

	
}
