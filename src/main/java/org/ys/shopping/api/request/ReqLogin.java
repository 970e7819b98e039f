/*
 * Login request holding phonenum, password and role strings; it extends no class, so it carries
 * only these three fields and none from BaseRequest.
 */
package org.ys.shopping.api.request;

public class ReqLogin {

	private String phonenum;
	private String password;
	private String role;
	public String getPhonenum() {
		return phonenum;
	}
	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
}
