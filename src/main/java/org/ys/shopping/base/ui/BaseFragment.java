/*
 * Base for fragments hosted in a BaseActivity. On attach a fragment takes the host's IBaseAction,
 * and it logs its lifecycle steps through XLog. Its view is built once and cached in vRoot, so
 * findViews and initViews run only on the first onCreateView of this instance, and later calls
 * return the same view. A title_msg view, if present, opens MsgListActivity. requestServerData
 * gates doRequestData on the network flag, as BaseActivity does.
 */
package org.ys.shopping.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.ys.shopping.R;
import org.ys.shopping.base.utils.XLog;
import org.ys.shopping.ui.MsgListActivity;

public abstract class BaseFragment extends Fragment {

    protected IBaseAction mAction;

    protected View vRoot;

    protected TextView vTitle;

    protected View vMsg;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        BaseActivity act = (BaseActivity) activity;
        this.mAction = act.mAction;
        XLog.i(getClass().getName() + " frag : attach");
    }

    @Override
    public void onResume() {
        super.onResume();
        XLog.i(getClass().getName() + " frag : resume");
    }

    @Override
    public void onPause() {
        super.onPause();
        XLog.i(getClass().getName() + " frag : pause");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        XLog.i(getClass().getName() + " frag : hidden");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        XLog.i(getClass().getName() + " frag : detach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Building the view only once keeps its state when the view is torn down and recreated,
        // for example when the fragment returns from the back stack.
        if (vRoot == null) {
            vRoot = findViews(inflater, container);

            vTitle = (TextView) vRoot.findViewById(R.id.title_title);
            vMsg = vRoot.findViewById(R.id.title_msg);

            if (vMsg != null) {
                vMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAction.forward(MsgListActivity.class);
                    }
                });
            }

            initViews();
        }

        // The cached view may still sit in its old container. Android throws if a view that
        // already has a parent is added again, so it is detached first.
        if (vRoot.getParent() != null) {
            ViewGroup vp = (ViewGroup) vRoot.getParent();
            vp.removeView(vRoot);
        }

        return vRoot;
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
    protected abstract View findViews(LayoutInflater inflater, @Nullable ViewGroup container);

    protected abstract void initViews();

    /**
     * 请求服务器接口
     */
    protected abstract void doRequestData();

    /**
     * 更新 视图
     */
    protected abstract void refreshViews();
}
