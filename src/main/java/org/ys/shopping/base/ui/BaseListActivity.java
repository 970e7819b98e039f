/*
 * Base for list screens that use the shared activity_comm_list layout, whose empty text view shows
 * while the adapter has no items. Data loads on creation, or after the login screen returns when
 * the subclass requires a login.
 */
package org.ys.shopping.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import org.ys.shopping.R;
import org.ys.shopping.door.LoginActivity;

public abstract class BaseListActivity extends BaseActivity {

    protected ListView vList;
    protected TextView vEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_list);

        if (!needVerifyLogin()) {
            requestServerData();
        } else {
            // When the user is not logged in, checkLogin opens LoginActivity, and loading waits
            // for onActivityResult.
            if (mAction.checkLogin()) {
                requestServerData();
            }
        }

    }

    @Override
    protected void findViews() {
        vList = (ListView) findViewById(R.id.comm_list);
        vEmpty = (TextView) findViewById(R.id.comm_empty_tv);
    }

    @Override
    protected void initViews() {
        vList.setEmptyView(vEmpty);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_LOGIN_FAIL reloads the data, whatever the request code.
        if (resultCode == LoginActivity.RESULT_LOGIN_FAIL) {
            finish();
        } else {
            requestServerData();
        }
    }

    protected abstract boolean needVerifyLogin();
}
