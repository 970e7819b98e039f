/*
 * Plain holder for one payment request: an int payType plus order id, goods name, goods info and
 * price strings, filled through setters and read back by getters with no checks.
 */
package org.ys.shopping.base.pay;

public class PayOrder {
    private int payType;
    private String orderId;
    private String goodsName;
    private String goodsInfo;
    /**
     * Price is kept as text, so its unit and format are whatever the caller stores.
     */
    private String orderPrice;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }
}
