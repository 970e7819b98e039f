/*
 * Common entry point for any payment method; pay() starts the payment.
 */
package org.ys.shopping.base.pay;

/**
 * 不同的支付方式都应该实现该接口
 * 不同的接口在PayFactory创建
 */
public interface IPay {

    public void pay();
}
