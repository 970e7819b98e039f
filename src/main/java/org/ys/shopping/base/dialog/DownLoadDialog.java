/*
 * Modal dialog that downloads a URL into a file with xUtils HttpUtils and shows percent progress
 * in a DonutProgress. The download starts in onCreate, so a DownEvent must be set before show() to
 * hear the outcome. Success or failure notifies the event and then closes the dialog. The cancel
 * text stops the download and closes the dialog; that path itself does not notify the event.
 */
package org.ys.shopping.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.ys.shopping.R;

public class DownLoadDialog extends Dialog implements View.OnClickListener {

    private String mUrl;
    private File mFile;

    private DownEvent mEvent;

    private DonutProgress vProgress;
    private TextView vCancel;

    public DownLoadDialog(Context context, String url, File file) {
        super(context, R.style.AppDialog);
        this.mUrl = url;
        this.mFile = file;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        setCancelable(false);

        vProgress = (DonutProgress) findViewById(R.id.dialog_download_progress);
        // The progress is scaled to 0..100 so that onLoading can pass a plain percentage.
        vProgress.setMax(100);

        vCancel = (TextView) findViewById(R.id.dialog_download_cancel);
        vCancel.setOnClickListener(this);

        start();
    }

    public void setDownEvent(DownEvent event) {
        this.mEvent = event;
    }

    class FileCall extends RequestCallBack<File> {

        @Override
        public void onStart() {
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            if (total > 0) {
                // Worked example: 512 of 2048 bytes gives 512*100/2048 = 25. Multiplying before
                // dividing keeps precision, and the long arithmetic avoids overflow. The check
                // skips totals that are zero or unknown.
                vProgress.setProgress((int) (current * 100 / total));
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            if (mEvent != null) {
                mEvent.onSuccess();
            }
            dismiss();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            if (mEvent != null) {
                mEvent.onFail();
            }
            dismiss();
        }

    }

    private HttpHandler<File> mHandler;

    private void start() {
        // The first call starts the download and keeps its handle for cancelling. A second call
        // cancels the running download and clears the handle instead of starting another.
        if (mHandler == null) {
            HttpUtils http = new HttpUtils();
            mHandler = http.download(mUrl, mFile.getAbsolutePath(), false, true, new FileCall());
            vCancel.setClickable(true);
        } else {
            mHandler.cancel();
            mHandler = null;
        }
    }

    @Override
    public void onClick(View v) {
        mHandler.cancel();
        dismiss();
    }


    /**
     * Receives the download outcome; both callbacks run just before the dialog dismisses itself.
     */
    public interface DownEvent {

        public void onSuccess();

        public void onFail();
    }
}
