/*
 * Info-level logger that stays silent until open is called and never closes again.
 */
package org.ys.shopping.base.utils;

import android.util.Log;

public class XLog {

    private static final String TAG = "ys";
    private static boolean isOpen;

    public static void open() {
        isOpen = true;
    }

    public static void i(String msg) {
        if (isOpen) {
            Log.i(TAG, msg);
        }
    }
}
