// This project's small replacement of xUtils 2's HttpRequest (not the library itself): only its method enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/**
	 * Only GET and POST; xUtils' HttpMethod also lists PUT, DELETE, HEAD and others.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
