/*
 * Response wrapping a list of CustomerMsg entries, named list, on top of the fields BaseResponse
 * provides.
 */
package org.ys.shopping.api.response;

import java.util.List;

import org.ys.shopping.ui.model.CustomerMsg;

public class RespCustomerMsgList extends BaseResponse {

	private List<CustomerMsg> list;

	public List<CustomerMsg> getList() {
		return list;
	}

	public void setList(List<CustomerMsg> list) {
		this.list = list;
	}
}
