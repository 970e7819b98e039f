/*
 * Response base whose resultcode is read by isSuccess; the Resp classes extend it.
 */
package org.ys.shopping.api.response;

public class BaseResponse {
	private String resultcode;

	public String getResultcode() {
		return resultcode;
	}

	/** "1" 成功, "0" 失败, "2" 已注册 */
	public boolean isSuccess() {
		// A null resultcode gives false.
		return "1".equals(resultcode);
	}
}
