/*
 * Version-check response with versioncode, apkurl and versioninfo strings; versioncode stays text,
 * so comparing it with the int from EnvUtils.getVersionCode needs a conversion.
 */
package org.ys.shopping.api.response;

public class RespVersion extends BaseResponse {
	private String versioncode;
	private String apkurl;
	private String versioninfo;

	public String getVersioncode() {
		return versioncode;
	}

	public String getApkurl() {
		return apkurl;
	}

	public String getVersioninfo() {
		return versioninfo;
	}
}
