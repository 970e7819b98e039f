/*
 * Extends the class-shop response with typelist, a map from a string key to a list of TypeItem
 * entries, grouping items under each key.
 */
package org.ys.shopping.api.response;

import java.util.List;
import java.util.Map;

import org.ys.shopping.ui.model.TypeItem;

public class RespClothShop extends RespClassShop {

	private Map<String, List<TypeItem>> typelist;

	public Map<String, List<TypeItem>> getTypelist() {
		return typelist;
	}

	public void setTypelist(Map<String, List<TypeItem>> typelist) {
		this.typelist = typelist;
	}

}
