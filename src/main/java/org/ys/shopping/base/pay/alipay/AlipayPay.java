/*
 * Builds an Alipay order string from a PayOrder, signs it with RSA through SignUtils, and hands it
 * to the Alipay SDK's PayTask on a new worker thread. The raw result string from PayTask is posted
 * to InnerHandler, which runs on the main looper. The handler parses that string with PayResult
 * and reports success or failure to the IPayEvent. The Context passed in must be an Activity,
 * because PayTask is built from it.
 */
package org.ys.shopping.base.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.ys.shopping.base.pay.IPay;
import org.ys.shopping.base.pay.IPayEvent;
import org.ys.shopping.base.pay.PayOrder;

public class AlipayPay implements IPay {


    public static final String PARTNER = "";

    public static final String SELLER = "";
    /**
     * 用于签名传递的商户私钥
     */
    public static final String RSA_PRIVATE = "";

    public static final String RSA_PUBLIC = "";
    /**
     * Message codes for InnerHandler; only SDK_PAY_FLAG is handled there.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private IPayEvent mEvent;

    private InnerHandler mHandler;

    private Context mContext;

    private PayOrder mOrder;


    public AlipayPay(Context context, IPayEvent event, PayOrder order) {
        this.mContext = context;
        this.mEvent = event;
        this.mOrder = order;

        // The handler gets the event itself rather than a reference to this object. It is bound to
        // the main looper, so the callbacks reach the UI thread whichever thread posts the
        // message.
        this.mHandler = new InnerHandler(mEvent);
    }

    @Override
    public void pay() {

        String orderInfo = getOrderInfo();

        String sign = sign(orderInfo);
        try {
            // The signature is URL-encoded before being quoted into payInfo. Every Java platform
            // supports UTF-8, so the catch is not expected to run.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The final string is orderInfo&sign="..."&sign_type="RSA". Only orderInfo is passed to
        // sign, so the sign and sign_type fields are not covered by the signature.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The cast fails with ClassCastException on this worker thread if mContext is not
                // an Activity.
                PayTask alipay = new PayTask((Activity) mContext);
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Each field is written as key="value" and joined with '&'. The same string is both signed and
     * sent, so any change here also changes what the signature covers. The order id, goods name,
     * goods info and price come from mOrder; the remaining fields are fixed.
     */
    private String getOrderInfo() {
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        orderInfo += "&out_trade_no=" + "\"" + mOrder.getOrderId() + "\"";

        orderInfo += "&subject=" + "\"" + mOrder.getGoodsName() + "\"";

        orderInfo += "&body=" + "\"" + mOrder.getGoodsInfo() + "\"";

        orderInfo += "&total_fee=" + "\"" + mOrder.getOrderPrice() + "\"";

        orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm" + "\"";

        orderInfo += "&service=\"mobile.securitypay.pay\"";

        orderInfo += "&payment_type=\"1\"";

        orderInfo += "&_input_charset=\"utf-8\"";

        orderInfo += "&it_b_pay=\"30m\"";

        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    private String sign(String content) {
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Static, so it holds no reference to the outer AlipayPay, only the event.
     */
    static class InnerHandler extends Handler {
        private IPayEvent mEvent;

        public InnerHandler(IPayEvent event) {
            super(Looper.getMainLooper());
            this.mEvent = event;
        }

        @Override
        public void handleMessage(Message msg) {
            // With no listener the result is dropped.
            if (mEvent == null) {
                return;
            }
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mEvent.onPaySuccess();

                    } else {
                        // Any other status, including a missing one, is reported as a failure with
                        // the raw status string; TextUtils.equals treats null as unequal.
                        mEvent.onPayFail(resultStatus);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
