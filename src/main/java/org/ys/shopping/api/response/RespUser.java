/*
 * Response wrapping one User object alongside the inherited resultcode.
 */
package org.ys.shopping.api.response;

import org.ys.shopping.ui.model.User;

public class RespUser extends BaseResponse {
	private User user;

	public User getUser() {
		return user;
	}
}
