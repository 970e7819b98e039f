/*
 * Base for screens: each gets an ActionImpl bound to itself, has its title bar removed, and is
 * registered with YsUIManager from creation until destruction. Subclasses call setContentView,
 * which looks up the shared title views and then runs their findViews and initViews in that order.
 * requestServerData calls doRequestData only while the network flag is set, and otherwise shows a
 * toast.
 */
package org.ys.shopping.base.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.ys.shopping.R;
import org.ys.shopping.app.YsUIManager;

public abstract class BaseActivity extends FragmentActivity {

    protected IBaseAction mAction;

    protected TextView vTitle;
    protected View vBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments restored by super.onCreate read mAction when they attach, so it is set first.
        this.mAction = new ActionImpl(this);

        super.onCreate(savedInstanceState);

        // Must run before setContentView, which Android requires for window features; subclasses
        // therefore call setContentView after super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        YsUIManager.INSTANCE.addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        vTitle = (TextView) findViewById(R.id.title_title);
        vBack = findViewById(R.id.title_back);

        // Layouts without a title_back view get no back handler.
        if (vBack != null) {
            vBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.finish();
                }
            });
        }

        // findViews runs before initViews so views are bound before they are configured. Both run
        // again on every setContentView call.
        findViews();
        initViews();
    }

    protected void requestServerData() {
        if (mAction.isNetConnected()) {
            doRequestData();
        } else {
            mAction.toast("请求失败,未连接网络");
        }
    }

    /**
     * 根据映射关系获取页面中的控件
     */
    protected abstract void findViews();

    protected abstract void initViews();

    /**
     * 请求服务器接口
     */
    protected abstract void doRequestData();

    /**
     * 更新 视图
     */
    protected abstract void refreshViews();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        YsUIManager.INSTANCE.removeActivity(this);
        // Drops the action, which holds this Activity as its context.
        mAction = null;
    }
}
