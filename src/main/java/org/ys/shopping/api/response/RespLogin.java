/*
 * Login response adding token and uid strings to the resultcode.
 */
package org.ys.shopping.api.response;

public class RespLogin extends BaseResponse {
	private String token;
	private String uid;

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}
}
