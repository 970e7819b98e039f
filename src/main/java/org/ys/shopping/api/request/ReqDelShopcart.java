/*
 * Request with one gids string; the nested GoodsList holds the id array whose JSON form fills that
 * string.
 */
package org.ys.shopping.api.request;

public class ReqDelShopcart extends BaseRequest {

	private String gids;
	public String getGids() {
		return gids;
	}
	public void setGids(String gids) {
		this.gids = gids;
	}

	/** Sent as JSON in gids: {"gids":[...]} */
	public static class GoodsList {
		private String[] gids;
		public void setGids(String[] gids) {
			this.gids = gids;
		}
	}
}
