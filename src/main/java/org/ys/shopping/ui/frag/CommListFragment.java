/*
 * Base fragment that shows a server-backed list with a text placeholder when the list has no rows.
 * findViews inflates the layout and keeps the list and placeholder views. initViews wires them
 * together using the placeholder text and adapter that the subclass supplies. A data request
 * starts once the host activity has been created.
 */
package org.ys.shopping.ui.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.ys.shopping.R;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.base.ui.BaseFragment;
import org.ys.shopping.base.ui.IBaseAction;

public abstract class CommListFragment<T> extends BaseFragment {
    
    private ListView vList;
    private TextView vEmpty;
    
    protected AbsMoreDataAdapter<T> mAdapter;
    
    /**
     * initViews dereferences vList and vEmpty, so it relies on this method having assigned them
     * first.
     */
    @Override
    protected View findViews(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.frag_comm_list, container, false);
        vList = (ListView) view.findViewById(R.id.comm_list);
        vEmpty = (TextView) view.findViewById(R.id.comm_empty_tv);
        return view;
    }
    
    @Override
    protected void initViews() {
        // The list shows vEmpty in place of rows whenever its adapter is missing or holds no
        // items.
        vList.setEmptyView(vEmpty);
        vEmpty.setText(getEmptyText());
        mAdapter = getListAdapter();
        // A subclass may return null. The list then gets no adapter and the empty text stays
        // visible.
        if(mAdapter != null) {
            vList.setAdapter(mAdapter);
        }
    }
    
    protected abstract CharSequence getEmptyText();
    protected abstract AbsMoreDataAdapter<T> getListAdapter();
    
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The request goes out only after the host activity exists, once per activity creation.
        requestServerData();
    }
    
    /**
     * Both callbacks have empty bodies, so a result delivered to this handler changes no state.
     */
    class UnPayCall extends JsonCallBack {

        public UnPayCall(IBaseAction action) {
            super(action);
        }

        @Override
        public void handleFail(HttpException he, String content) {
        }

        @Override
        public void handleSuccess(ResponseInfo<String> response) {
        }

    }

}
