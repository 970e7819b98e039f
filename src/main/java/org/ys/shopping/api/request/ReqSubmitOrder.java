/*
 * Signed request: BaseRequest's authentication fields plus one GoodsSubmit object named gids.
 */
package org.ys.shopping.api.request;

import org.ys.shopping.ui.model.GoodsSubmit;

public class ReqSubmitOrder extends BaseRequest {

	private GoodsSubmit gids;

	public GoodsSubmit getGids() {
		return gids;
	}

	public void setGids(GoodsSubmit gids) {
		this.gids = gids;
	}
}
