// This project's small replacement of Alipay's PayTask (not the Alipay SDK): a billing stand-in that never
// charges anything and answers "not paid" (6001) in Alipay's result-string form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String sNextStatus;

	/**
	 * The activity is ignored; Alipay's PayTask shows its payment screen from it.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		String status;
		synchronized (PayTask.class) {
			status = sNextStatus != null ? sNextStatus : "6001";
			sNextStatus = null;
		}
		String memo = "6001".equals(status) ? "用户中途取消" : "";
		String result = "9000".equals(status) ? orderInfo : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}

	// Tests only: the next pay() answers this status, once.
	public static synchronized void setNextResultForTest(String status) {
		sNextStatus = status;
	}
}
