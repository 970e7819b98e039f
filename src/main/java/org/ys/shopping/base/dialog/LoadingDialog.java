/*
 * Progress dialog preset with a loading message; touching outside it does not dismiss it.
 */
package org.ys.shopping.base.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("加载中...");
        setCanceledOnTouchOutside(false);
    }
}
