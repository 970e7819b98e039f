/*
 * Response carrying one content string, with a setter as well as a getter.
 */
package org.ys.shopping.api.response;

public class RespYsInfo extends BaseResponse {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
