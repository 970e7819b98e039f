/*
 * Response holding malllist, a list of Mall entries, in addition to the fields inherited from
 * BaseResponse.
 */
package org.ys.shopping.api.response;

import java.util.List;

import org.ys.shopping.ui.model.Mall;

public class RespMallList extends BaseResponse {

	private List<Mall> malllist;

	public List<Mall> getMalllist() {
		return malllist;
	}

	public void setMalllist(List<Mall> malllist) {
		this.malllist = malllist;
	}
	
	
}
