/*
 * Outcome callbacks for a payment; a failure carries the provider's status string.
 */
package org.ys.shopping.base.pay;

public interface IPayEvent {

    public void onPaySuccess();

    public void onPayFail(String status);
}
