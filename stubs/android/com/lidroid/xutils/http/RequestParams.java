// This project's small replacement of xUtils 2's RequestParams (not the library itself).
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

	private final StringBuilder mBody = new StringBuilder();

	// A null value is left out, so the server sees the parameter absent.
	public void addBodyParameter(String name, String value) {
		if (value == null) {
			return;
		}
		try {
			if (mBody.length() > 0) {
				mBody.append('&');
			}
			mBody.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	// application/x-www-form-urlencoded, UTF-8
	public String getFormBody() {
		return mBody.toString();
	}
}
