/*
 * Response whose total count arrives as a string, not a number.
 */
package org.ys.shopping.api.response;

public class RespViewCount extends BaseResponse {
	private String total;

	public String getTotal() {
		return total;
	}
}
