/*
 * Chooses the IPay implementation from the order's pay type.
 */
package org.ys.shopping.base.pay;

import android.content.Context;

import org.ys.shopping.base.pay.alipay.AlipayPay;

public class PayFactory {

    public static final int PAY_TYPE_ALIPAY = 1;

    public static IPay createPay(Context context, PayOrder order, IPayEvent event) {
        IPay pay;

        switch (order.getPayType()) {
            case PAY_TYPE_ALIPAY:
                pay = new AlipayPay(context, event, order);
                break;

            // Any unknown pay type yields null, so callers must check the result before calling
            // pay().
            default:
                pay = null;
                break;
        }

        return pay;
    }
}
