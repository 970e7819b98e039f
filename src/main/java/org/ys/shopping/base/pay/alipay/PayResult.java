/*
 * Parses a raw payment result string into resultStatus and result, ignoring every other key such
 * as memo.
 */
package org.ys.shopping.base.pay.alipay;

import android.text.TextUtils;

/**
 * Reads the Alipay result string: resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Null or empty input leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // split only at a ';' that starts the next key={
        for (String param : rawResult.split(";(?=\\w+=\\{)")) {
            // Example: the piece resultStatus={9000} gives i=12 and end=18, so the key is
            // resultStatus and the value is 9000; because end is the last '}', a value may itself
            // contain braces.
            int i = param.indexOf("={");
            int end = param.lastIndexOf('}');
            if (i < 0 || end < i + 2) {
                continue;
            }
            String key = param.substring(0, i).trim();
            String value = param.substring(i + 2, end);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
