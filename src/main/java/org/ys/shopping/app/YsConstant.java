/*
 * Shared string codes for user type and phone type, plus two mutable static flags for network
 * state that start as false.
 */
package org.ys.shopping.app;

public class YsConstant {

	public static final String USER_MERCHANT = "1"; //商家
	public static final String USER_NORMAL = "0";	//用户
	public static final String PHONE_TYPE = "1";	//安卓
	
	public static boolean isNetConnected = false; // 网络是否连接
	public static boolean isNetConnectedByWIFI= false; // 网络是否是WIFI
}
