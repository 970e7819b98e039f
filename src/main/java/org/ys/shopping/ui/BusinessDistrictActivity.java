/*
 * Shows a list of malls for the business-district screen and opens a mall's shop list when a row
 * is tapped. doRequestData builds a request from the saved location and selected area and posts
 * it. DistrictCall parses the JSON reply and feeds the mall list into MallAdapter, which renders
 * each row with a logo, name and distance. The adapter is the shared state: the click listener
 * reads from it and both callback paths write to it, so a failed or unparseable reply hands it
 * null in place of its rows.
 */
package org.ys.shopping.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.request.ReqBusinessDistrict;
import org.ys.shopping.api.response.RespMallList;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.base.ui.BaseListActivity;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.ui.model.Mall;

public class BusinessDistrictActivity extends BaseListActivity {

    private MallAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vTitle.setText("商圈");
        vEmpty.setText("没有附近商圈的数据");

        // The adapter must exist before the item listener can fire, since the listener resolves
        // the tapped row through mAdapter.getItem.
        mAdapter = new MallAdapter(this);
        vList.setAdapter(mAdapter);
        vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Mall mall = mAdapter.getItem(position);
                // Only the tapped mall's id and name are passed on to MallShopListActivity.jump.
                MallShopListActivity.jump(BusinessDistrictActivity.this, mall.getMallid(), mall.getMallname());
            }
        });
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
        ReqBusinessDistrict data = new ReqBusinessDistrict();
        BaseRequest.pack(data);
        // Coordinates and the selected area are read from preferences as stored strings, so the
        // request carries whatever location was last saved; no location is fetched here.
        data.setLat(YsPrefs.getStrValue(YsPrefs.YS_LOCATION_LAT));
        data.setLon(YsPrefs.getStrValue(YsPrefs.YS_LOCATION_LON));
        data.setArea(YsPrefs.getStrValue(YsPrefs.YS_SELECT_AREA));

        Api.postReqBusinessDistrict(data, new DistrictCall(mAction));
    }

    class DistrictCall extends JsonCallBack {
        public DistrictCall(IBaseAction action) {
            super(action);
        }

        @Override
        public void handleFail(HttpException he, String content) {
            mAdapter.setNewDatas(null);
        }

        @Override
        public void handleSuccess(ResponseInfo<String> response) {
            // A parse exception or a reply whose isSuccess is false falls through to handleFail,
            // so only a successful decode returns early with new data.
            try {
                RespMallList resp = YsTextUtils.GSON.fromJson(response.result, RespMallList.class);
                if (resp.isSuccess()) {
                    mAdapter.setNewDatas(resp.getMalllist());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleFail(null, null);
        }
    }

    class MallAdapter extends AbsMoreDataAdapter<Mall> {
        public MallAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutRes(int position) {
            return R.layout.item_mall;
        }

        @Override
        protected Object createReuseViewTag(int position, View convertView) {
            ViewHolder vh = new ViewHolder();
            vh.vLogo = (ImageView) convertView.findViewById(R.id.item_mall_logo);
            vh.vName = (TextView) convertView.findViewById(R.id.item_mall_name);
            vh.vDistance = (TextView) convertView.findViewById(R.id.item_mall_distance);
            return vh;
        }

        @Override
        protected void bindDataToReuseViewTag(int position, Object vtag) {
            ViewHolder vh = (ViewHolder) vtag;
            Mall mall = getItem(position);

            vh.vName.setText(mall.getMallname());
            vh.vDistance.setText(mall.getMalldistance());
            // The shared ImageLoader is given the mall's image URL on every bind, so a reused row
            // view gets its logo reassigned.
            ImageLoader.getInstance().displayImage(mall.getMallimg(), vh.vLogo);
        }

        class ViewHolder {
            ImageView vLogo;
            TextView vName;
            TextView vDistance;
        }
    }
}
