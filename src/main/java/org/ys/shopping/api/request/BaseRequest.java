/*
 * Holds the authentication fields that request classes extending it carry, and copies them into an
 * xUtils RequestParams body. pack fills the fields from the user id and token stored by YsPrefs.
 * unpack then writes all five as form parameters. pack must run first, or every value sent except
 * the ones set by hand is null.
 */
package org.ys.shopping.api.request;

import com.lidroid.xutils.http.RequestParams;

import org.ys.shopping.app.YsConstant;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.utils.YsTextUtils;

public class BaseRequest {
	private String timestamp;
	private String rs;
	private String signature;
	private String userid;
	private String phonetype;
	
	/**
	 * phonetype is always set. The other three fields are filled only when a non-empty user id is
	 * stored. For a logged-out user, timestamp, rs and signature stay as they were, which is null
	 * on a fresh object.
	 */
	public static void pack(BaseRequest baseRequest) {
		baseRequest.setPhonetype(YsConstant.PHONE_TYPE);
		baseRequest.setUserid(YsPrefs.getStrValue(YsPrefs.YS_USER_ID));
		if (!YsTextUtils.isEmptyText(baseRequest.getUserid())) {
			baseRequest.setRs(YsTextUtils.getRandomStr8Len());
			// The millisecond time is turned into a decimal string. It is set before the signature
			// because getsignature reads it back through getTimestamp.
			baseRequest.setTimestamp(System.currentTimeMillis() + "");
			baseRequest.setSignature(YsTextUtils.getsignature(baseRequest.getTimestamp(),
					baseRequest.getRs(), YsPrefs.getStrValue(YsPrefs.YS_USER_TOKEN)));
		}
	}
	
	/**
	 * All five fields are added, including any that pack left null because no user id was stored.
	 */
	public static void unpack(BaseRequest baseRequest, RequestParams params) {
		params.addBodyParameter("timestamp", baseRequest.getTimestamp());
		params.addBodyParameter("rs", baseRequest.getRs());
		params.addBodyParameter("signature", baseRequest.getSignature());
		params.addBodyParameter("userid", baseRequest.getUserid());
		params.addBodyParameter("phonetype", baseRequest.getPhonetype());
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getRs() {
		return rs;
	}
	public void setRs(String rs) {
		this.rs = rs;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getPhonetype() {
		return phonetype;
	}
	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}

	@Override
	public String toString() {
		return "BaseRequest [timestamp=" + timestamp + ", rs=" + rs
				+ ", signature=" + signature + ", userid=" + userid
				+ ", phonetype=" + phonetype + "]";
	}

}
