/*
 * Shows a list of goods, either from one shop (all goods, newest goods or discounts) or as keyword
 * search results in the selected area. The type passed to jump decides what the info extra means
 * and which request is sent. onCreate reads the extras, sets the title and adapter, and starts the
 * request. doRequestData routes to the shop or search request, and each reply goes through
 * GoodsCall, which fills or clears the adapter. Tapping a row opens the detail page for that row's
 * goods id.
 */
package org.ys.shopping.ui;

import android.content.Context;
import android.content.Intent;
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
import org.ys.shopping.api.request.ReqKeyWord;
import org.ys.shopping.api.request.ReqShop;
import org.ys.shopping.api.response.RespTypeGoods;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.base.ui.BaseListActivity;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.ui.model.ShopTypeGoods;

public class GoodsListActivity extends BaseListActivity {

    private static final String KEY_INFO = "key_info";
    private static final String KEY_TYPE = "key_type";

    /**
     * Types up to TYPE_DISCOUNT take the info extra as a shop id, while TYPE_KEY_WORDS takes it as
     * a search keyword; routing depends on this order through the <= TYPE_DISCOUNT checks.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_NEW = 2;
    public static final int TYPE_DISCOUNT = 3;
    public static final int TYPE_KEY_WORDS = 4;

    private String mSid;
    private String mKeyWord;
    private int mType;

    private GoodsAdapter mAdapter;

    /**
     * Meaning of info depends on type: a shop id for TYPE_ALL, TYPE_NEW and TYPE_DISCOUNT, a
     * keyword for TYPE_KEY_WORDS.
     */
    public static void jump(Context context, String info, int type) {
        Intent it = new Intent(context, GoodsListActivity.class);
        it.putExtra(KEY_INFO, info);
        it.putExtra(KEY_TYPE, type);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the default returned when no type extra was passed, so the page finishes without
        // loading.
        mType = getIntent().getIntExtra(KEY_TYPE, -1);
        if (mType == -1) {
            mAction.toast("信息错误");
            finish();
        } else {
            String info = getIntent().getStringExtra(KEY_INFO);
            // Example: type 2 stores info as mSid, the title becomes "最新上架", and requestShopGoods
            // posts postReqShopNewGoods.
            if (mType <= TYPE_DISCOUNT) {
                mSid = info;
            } else if (mType == TYPE_KEY_WORDS) {
                mKeyWord = info;
            }
            initTitle();
            vEmpty.setText("没有符合条件的商品");
            mAdapter = new GoodsAdapter(this);
            vList.setAdapter(mAdapter);
            vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row's goods id opens GoodsActivity for that item.
                    GoodsActivity.jump(GoodsListActivity.this,
                            mAdapter.getItem(position).getGid());
                }
            });
            requestServerData();
        }
    }

    private void initTitle() {
        switch (mType) {
            case TYPE_ALL:
                vTitle.setText("全部商品");
                break;
            case TYPE_NEW:
                vTitle.setText("最新上架");
                break;
            case TYPE_DISCOUNT:
                vTitle.setText("商家优惠");
                break;
            case TYPE_KEY_WORDS:
                // The keyword is shown in the title after the "搜索-" prefix.
                vTitle.setText("搜索-" + mKeyWord);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean needVerifyLogin() {
        return false;
    }

    @Override
    protected void doRequestData() {
        // Same split as in onCreate, so the request always matches how the info extra was stored.
        if (mType <= TYPE_DISCOUNT) {
            requestShopGoods();
        } else if (mType == TYPE_KEY_WORDS) {
            requestKeyGoods();
        }
    }

    /**
     * Left empty because the list content is updated through the adapter in GoodsCall.
     */
    @Override
    protected void refreshViews() {
    }

    /**
     * 获取商家商品信息
     */
    private void requestShopGoods() {
        // The shop request carries only the shop id, and the type chooses which of the three shop
        // endpoints gets it.
        ReqShop rs = new ReqShop();
        rs.setSid(mSid);
        switch (mType) {
            case TYPE_ALL:
                Api.postReqShopAllGoods(rs, new GoodsCall(mAction));
                break;
            case TYPE_NEW:
                Api.postReqShopNewGoods(rs, new GoodsCall(mAction));
                break;
            case TYPE_DISCOUNT:
                Api.postReqShopDiscount(rs, new GoodsCall(mAction));
                break;

            default:
                break;
        }
    }

    /**
     * 搜索关键词
     */
    private void requestKeyGoods() {
        ReqKeyWord rk = new ReqKeyWord();
        BaseRequest.pack(rk);
        // Search is limited to the area saved in preferences together with the keyword.
        rk.setArea(YsPrefs.getStrValue(YsPrefs.YS_SELECT_AREA));
        rk.setKeyword(mKeyWord);
        Api.postReqSearch(rk, new GoodsCall(mAction));
    }

    class GoodsCall extends JsonCallBack {

        public GoodsCall(IBaseAction action) {
            super(action);
        }

        @Override
        public void handleFail(HttpException he, String content) {
            // On any failure the adapter gets null as its new data.
            mAdapter.setNewDatas(null);
        }

        @Override
        public void handleSuccess(ResponseInfo<String> response) {
            // Only a parsed RespTypeGoods with isSuccess true replaces the list; a parse error or
            // a non-success body goes on to handleFail.
            try {
                RespTypeGoods rtp = YsTextUtils.GSON.fromJson(response.result, RespTypeGoods.class);
                if (rtp.isSuccess()) {
                    mAdapter.setNewDatas(rtp.getGoodslist());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleFail(null, response.result);
        }

    }

    /**
     * Row adapter for ShopTypeGoods items using a single row layout for every position.
     */
    class GoodsAdapter extends AbsMoreDataAdapter<ShopTypeGoods> {

        public GoodsAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public int getLayoutRes(int pos) {
            return R.layout.item_type_goods;
        }

        @Override
        protected Object createReuseViewTag(int pos, View listItemConvertView) {
            // Holds the row's child views so bindDataToReuseViewTag can fill them without
            // searching the layout again.
            ViewHolder vh = new ViewHolder();
            vh.vDesc = (TextView) listItemConvertView.findViewById(R.id.item_type_goods_desc);
            vh.vPrice = (TextView) listItemConvertView.findViewById(R.id.item_type_goods_price);
            vh.vLogo = (ImageView) listItemConvertView.findViewById(R.id.item_type_goods_logo);
            return vh;
        }

        @Override
        protected void bindDataToReuseViewTag(int pos, Object reuseViewTag) {
            ShopTypeGoods tg = getItem(pos);
            ViewHolder vh = (ViewHolder) reuseViewTag;
            // ImageLoader loads the image from the URL into the logo view asynchronously.
            ImageLoader.getInstance().displayImage(tg.getGoodsimg(), vh.vLogo);
            vh.vDesc.setText(tg.getGoodsdesc());
            vh.vPrice.setText(YsTextUtils.displayPrice(tg.getPrice()));
        }

        class ViewHolder {
            TextView vDesc;
            TextView vPrice;
            ImageView vLogo;
        }
    }
}
