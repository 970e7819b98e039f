/*
 * Lists customer messages and lets each one be deleted from its row. doRequestData posts a bare
 * packed request, and MsgCall decodes the reply into MsgAdapter or, on any failure, passes null to
 * it. Tapping a row's delete label sends that message's wid through actionDelMsg. DelCall then
 * calls requestServerData on success or shows a toast otherwise. The adapter is never edited
 * locally when a message is deleted.
 */
package org.ys.shopping.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.request.ReqDelCustomerMsg;
import org.ys.shopping.api.response.BaseResponse;
import org.ys.shopping.api.response.RespCustomerMsgList;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.base.ui.BaseListActivity;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.ui.model.CustomerMsg;

public class CustomerMsgListActivity extends BaseListActivity {

    private MsgAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vTitle.setText("客户留言");
        vEmpty.setText("没有任何客户留言");

        mAdapter = new MsgAdapter(this);
        vList.setAdapter(mAdapter);
    }

    @Override
    protected boolean needVerifyLogin() {
        return false;
    }

    @Override
    protected void refreshViews() {

    }

    @Override
    protected void doRequestData() {
        // The list request carries no fields of its own, only a packed BaseRequest.
        BaseRequest req = new BaseRequest();
        BaseRequest.pack(req);
        Api.postReqCustomerMsg(req, new MsgCall(mAction));
    }

    /**
     * Sends the delete for one message id. The result arrives asynchronously in DelCall, which
     * does not touch the adapter itself.
     */
    private void actionDelMsg(String wid) {
        ReqDelCustomerMsg data = new ReqDelCustomerMsg();
        BaseRequest.pack(data);
        data.setWid(wid);
        Api.postReqDelCustomerMsg(data, new DelCall(mAction));
    }

    class DelCall extends JsonCallBack {
        public DelCall(IBaseAction action) {
            super(action);
        }

        @Override
        public void handleFail(HttpException he, String content) {
            mAction.toast("删除失败");
        }

        @Override
        public void handleSuccess(ResponseInfo<String> response) {
            // A JSON exception or an isSuccess of false both fall to handleFail, giving the same
            // failure toast as a network error.
            try {
                BaseResponse resp = YsTextUtils.GSON.fromJson(response.result, BaseResponse.class);
                if (resp.isSuccess()) {
                    // Rather than removing the row from the adapter, success calls
                    // requestServerData, so the adapter's rows are not changed here.
                    requestServerData();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleFail(null, null);
        }
    }

    class MsgCall extends JsonCallBack {
        public MsgCall(IBaseAction action) {
            super(action);
        }

        @Override
        public void handleFail(HttpException he, String content) {
            // A failed load, including a bad reply routed from handleSuccess, passes null to the
            // adapter rather than leaving the old rows in place.
            mAdapter.setNewDatas(null);
        }

        @Override
        public void handleSuccess(ResponseInfo<String> response) {
            try {
                RespCustomerMsgList resp = YsTextUtils.GSON.fromJson(response.result, RespCustomerMsgList.class);
                if (resp.isSuccess()) {
                    mAdapter.setNewDatas(resp.getList());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleFail(null, null);
        }
    }

    class MsgAdapter extends AbsMoreDataAdapter<CustomerMsg> {
        public MsgAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutRes(int position) {
            return R.layout.item_customer_msg;
        }

        @Override
        protected Object createReuseViewTag(int position, View convertView) {
            ViewHolder vh = new ViewHolder();
            vh.vDate = (TextView) convertView.findViewById(R.id.item_customer_msg_date);
            vh.vContent = (TextView) convertView.findViewById(R.id.item_customer_msg_content);
            vh.vPhone = (TextView) convertView.findViewById(R.id.item_customer_msg_phone);
            vh.vDel = (TextView) convertView.findViewById(R.id.item_customer_msg_del);
            return vh;
        }

        @Override
        protected void bindDataToReuseViewTag(int position, Object vtag) {
            ViewHolder vh = (ViewHolder) vtag;
            final CustomerMsg msg = getItem(position);

            vh.vDate.setText(msg.getStrdate());
            vh.vContent.setText(msg.getContent());
            // The phone label is a fixed prefix meaning "phone number" followed by the raw value.
            vh.vPhone.setText("手机号: " + msg.getPhonenum());

            // The listener is reset on every bind because row views are reused. The final msg
            // captured here ties the delete to the item now shown, not to the one the view showed
            // before.
            vh.vDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionDelMsg(msg.getWid());
                }
            });
        }

        class ViewHolder {
            ImageView vLogo;
            TextView vDate;
            TextView vContent;
            TextView vPhone;
            TextView vDel;
        }
    }
}
