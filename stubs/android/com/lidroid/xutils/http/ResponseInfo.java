// This project's small replacement of xUtils 2's ResponseInfo (not the library itself).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public T result;
}
