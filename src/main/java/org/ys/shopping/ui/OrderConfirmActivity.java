/*
 * Shows the order the user is about to place and submits it. The order is decoded from a JSON
 * extra into ConfirmOrderModel, and the layout is set only when that extra is non-empty. Each shop
 * gets a name row, one row per goods item and a subtotal row, and a grand total is shown at the
 * bottom. Tapping submit gathers every item's gid into a ReqSubmitOrder and posts it. SubmitCall
 * closes the screen on success and otherwise shows a failure toast.
 */
package org.ys.shopping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.request.ReqSubmitOrder;
import org.ys.shopping.api.response.BaseResponse;
import org.ys.shopping.base.ui.BaseActivity;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.ui.model.ConfirmOrderModel;
import org.ys.shopping.ui.model.GoodsSubmit;
import org.ys.shopping.ui.model.ShopcartGoods;
import org.ys.shopping.ui.model.ShopcartShop;

public class OrderConfirmActivity extends BaseActivity {

    /**
     * Extra key shared by jump() and onCreate(). The value is the whole order serialised as JSON.
     */
    private static final String KEY_JSON = "key_json";
    private LinearLayout vContent;
    private TextView vSubmit;
    private ConfirmOrderModel mModel;
    private TextView vTotal;

    /**
     * Starts this screen with the order JSON that onCreate() will decode into ConfirmOrderModel.
     */
    public static void jump(Context context, String json) {
        Intent i = new Intent(context, OrderConfirmActivity.class);
        i.putExtra(KEY_JSON, json);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra(KEY_JSON);
        // With no JSON the screen only shows an error toast and never sets its layout, so mModel
        // stays null and no order views are built.
        if (YsTextUtils.isEmptyText(json)) {
            mAction.toast("订单信息错误");
        } else {
            mModel = YsTextUtils.GSON.fromJson(json, ConfirmOrderModel.class);
            setContentView(R.layout.activity_confirm_order);
        }
    }

    @Override
    protected void findViews() {
        vContent = (LinearLayout) findViewById(R.id.confirm_order_content);
        vSubmit = (TextView) findViewById(R.id.confirm_order_submit);
        vTotal = (TextView) findViewById(R.id.confirm_order_total_price);

        vSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRequestData();
            }
        });
    }

    @Override
    protected void initViews() {
        vTitle.setText("确认订单");
        buildShopViews();
    }

    private void buildShopViews() {
        // A null or empty shop list leaves the content area empty and the total text unset.
        if (mModel.getShoplist() == null || mModel.getShoplist().size() <= 0) {
            return;
        }
        LayoutInflater mInflater = LayoutInflater.from(this);

        // Running total across all shops, kept in the same hundredths unit as each shop's price.
        int totalprice = 0;
        for(ShopcartShop shop:mModel.getShoplist()) {
            View vshop = mInflater.inflate(R.layout.item_confirm_order_shop, vContent, false);
            TextView vshopname = (TextView) vshop.findViewById(R.id.item_confirm_order_shopname);
            vshopname.setText(shop.getShopname());
            vContent.addView(vshop);
            
            List<ShopcartGoods> goodslist = shop.getGoodslist();
            int count = 0, price = 0;
            if (goodslist != null) {
                for(ShopcartGoods goods:goodslist) {
                    // num and price are numeric strings; a non-numeric value makes parseInt or
                    // parseFloat throw NumberFormatException and stops the build.
                    int num = Integer.parseInt(goods.getNum());
                    count +=num;
                    // Converts to an integer number of hundredths before summing so float error
                    // doesn't accumulate, e.g. price "12.50" with num 2 adds round(12.5 * 100 * 2)
                    // = 2500.
                    price += Math.round(Float.parseFloat(goods.getPrice()) * 100 * num);
                    
                    View vgoods = mInflater.inflate(R.layout.item_confirm_order_goods, vContent, false);
                    ImageView vlogo = (ImageView) vgoods.findViewById(R.id.item_confirm_order_goods_logo);
                    ImageLoader.getInstance().displayImage(goods.getGoodsimg(), vlogo);
                    TextView vdesc = (TextView) vgoods.findViewById(R.id.item_confirm_order_goods_desc);
                    vdesc.setText(goods.getGoodsdesc());
                    TextView vprice = (TextView) vgoods.findViewById(R.id.item_confirm_order_goods_price);
                    vprice.setText(YsTextUtils.displayPrice(goods.getPrice()));
                    TextView vnum = (TextView) vgoods.findViewById(R.id.item_confirm_order_goods_count);
                    vnum.setText("x" + goods.getNum());

                    vContent.addView(vgoods);
                }
            }
            
            // The subtotal row is added even for a shop with no goods list, and then shows a count
            // of 0 and a price of 0.
            View vsubtotal = mInflater.inflate(R.layout.item_confirm_order_subtotal, vContent, false);
            TextView vinfo = (TextView) vsubtotal.findViewById(R.id.item_confirm_order_subtotal_info);
            vinfo.setText(buildSubTotalInfo(count, price));
            vContent.addView(vsubtotal);
            totalprice += price;
        }
        
        vTotal.setText("总金额 " + YsTextUtils.parsePrice(totalprice));
    }

    /**
     * Builds the per-shop summary text, e.g. count 3 gives "共计3件商品   合计:" followed by the
     * formatted price.
     */
    private CharSequence buildSubTotalInfo(int count, int price) {
        String info = "共计" + count + "件商品   合计:" + YsTextUtils.parsePrice(price);
        SpannableStringBuilder sb = new SpannableStringBuilder(info);
        // Colours only the text after the first ":" in red, which is the amount part of the
        // summary.
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.def_red)), info.indexOf(":")+1,
                info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @Override
    protected void refreshViews() {
    }

    @Override
    protected void doRequestData() {
        // Submits the order; wired to the submit button in findViews().
        List<ShopcartShop> shoplist = mModel.getShoplist();
        if (shoplist == null) {
            mAction.toast("订单信息错误，提交失败");
            return;
        }
        
        // Joins every gid with a trailing "#", e.g. gids a and b give "a#b#". Shops with a null
        // goods list add nothing.
        StringBuilder sb = new StringBuilder();
        for(ShopcartShop shop:shoplist) {
            List<ShopcartGoods> goodslist = shop.getGoodslist();
            if (goodslist != null) {
                for(ShopcartGoods goods:goodslist) {
                    sb.append(goods.getGid()).append("#");
                }
            }
        }
        // Nothing to submit when no shop had any goods.
        if (sb.length() <= 0) {
            mAction.toast("订单信息错误，提交失败");
            return;
        }
        GoodsSubmit subgoods = new GoodsSubmit();
        // String.split drops trailing empty strings, so "a#b#" becomes ["a", "b"] with no empty
        // last entry.
        subgoods.setGids(sb.toString().split("#"));
        
        ReqSubmitOrder req = new ReqSubmitOrder();
        req.setGids(subgoods);
        BaseRequest.pack(req);
        Api.postReqSubmitOrders(req, new SubmitCall(mAction));
    }
    
    /**
     * Inner class so its callbacks can reach the activity's mAction and finish().
     */
    class SubmitCall extends JsonCallBack {

        public SubmitCall(IBaseAction action) {
            super(action);
        }

        @Override
        public void handleFail(HttpException he, String content) {
            OrderConfirmActivity.this.mAction.toast("提交失败");
        }

        @Override
        public void handleSuccess(ResponseInfo<String> response) {
            // A parse error, a null response body or isSuccess() returning false all fall through
            // to the failure path below.
            try {
                BaseResponse resp = YsTextUtils.GSON.fromJson(response.result, BaseResponse.class);
                if (resp.isSuccess()) {
                    OrderConfirmActivity.this.mAction.toast("提交成功");
                    OrderConfirmActivity.this.finish();
                    return;
                }
            } catch (Exception ignore) {
            }
            // Reuses the failure handler so every unsuccessful outcome shows the same "提交失败"
            // toast.
            handleFail(null, null);
        }
    }
    

}
