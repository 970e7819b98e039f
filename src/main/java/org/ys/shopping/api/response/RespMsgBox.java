/*
 * Response holding msglist, a list of MsgBox entries, alongside the fields BaseResponse defines.
 */
package org.ys.shopping.api.response;

import java.util.List;

import org.ys.shopping.ui.model.MsgBox;

public class RespMsgBox extends BaseResponse {
	
	private List<MsgBox> msglist;

	public List<MsgBox> getMsglist() {
		return msglist;
	}

	public void setMsglist(List<MsgBox> msglist) {
		this.msglist = msglist;
	}
	
}
