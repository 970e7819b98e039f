/*
 * Placeholder screen that sets its title and fills the shared empty-state text view with a
 * coming-soon message; it loads no data and binds nothing else.
 */
package org.ys.shopping.ui;

import android.os.Bundle;
import android.widget.TextView;

import org.ys.shopping.R;
import org.ys.shopping.base.ui.BaseActivity;

public class DummyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews() {
        vTitle.setText("由手");

        // Reuses the common empty-state text view id for the notice.
        TextView tv = (TextView) findViewById(R.id.comm_empty_tv);
        tv.setText("该功能即将上线，敬请期待");
    }

    @Override
    protected void refreshViews() {

    }

    @Override
    protected void doRequestData() {

    }
}
