/*
 * Shows the detail page of one goods item, loaded from the server by the goods id passed in the
 * starting intent. onCreate checks the id and starts the request. doRequestData posts it, and
 * GoodsCallBack stores the parsed result in mGoods and calls refreshViews, which shows either the
 * content or an error text. Clicks go through onClick to action methods that read the shared
 * mGoods. Buying at once opens the order confirmation page with a one-shop, one-item order
 * serialized to JSON. Adding to the cart and messaging the merchant post requests whose callbacks
 * only toast the outcome.
 */
package org.ys.shopping.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.ys.shopping.MainActivity;
import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.request.ReqGoods;
import org.ys.shopping.api.request.ReqGoodsToShopcart;
import org.ys.shopping.api.request.ReqMsgToMerchant;
import org.ys.shopping.api.response.BaseResponse;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.ui.BaseActivity;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.EnvUtils;
import org.ys.shopping.base.utils.XLog;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.base.widget.AdClickCallBack;
import org.ys.shopping.base.widget.AdScrollAdapter;
import org.ys.shopping.base.widget.AdScrollView;
import org.ys.shopping.ui.model.ConfirmOrderModel;
import org.ys.shopping.ui.model.Goods;
import org.ys.shopping.ui.model.ShopcartGoods;
import org.ys.shopping.ui.model.ShopcartShop;

/**
 * 商品详情
 * 
 */
public class GoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra under which jump stores the goods id and onCreate reads it back.
     */
    private static final String KEY_GID = "key_gid";

    private ImageView vTitleShopcart;// 标题购物车

    private View vContent;// 内容
    private AdScrollView vGoodsAd;// 商品图片
    private TextView vGoodsDesc;
    private TextView vGoodsName;
    private TextView vGoodsPrice;
    private TextView vShopName;
    private TextView vShopInfo;
    private View vActionBuy;
    private View vActionCall;
    private View vActionShopcart;

    private View vActionMsg;
    private EditText vMsgToMerchant;

    private TextView vEmpty;

    /**
     * Goods id from the intent; it is sent both in the detail request and in the add-to-cart
     * request.
     */
    private String mGID;
    /**
     * Last parsed detail response; null before the response arrives and after any failure, and
     * refreshViews chooses between content and error text on it.
     */
    private Goods mGoods;

    /**
     * Starts this page for a goods id; an empty id makes onCreate toast and finish without any
     * request.
     */
    public static void jump(Context context, String gid) {
        Intent it = new Intent(context, GoodsActivity.class);
        it.putExtra(KEY_GID, gid);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        mGID = getIntent().getStringExtra(KEY_GID);
        // Checked before any request so an unusable id never reaches the server.
        if (YsTextUtils.isEmptyText(mGID)) {
            mAction.toast("未知商品ID");
            finish();
        } else {
            requestServerData();
        }
    }

    @Override
    protected void findViews() {
        vTitleShopcart = (ImageView) findViewById(R.id.title_shopcart);
        vContent = findViewById(R.id.goods_content);
        vGoodsAd = (AdScrollView) findViewById(R.id.goods_ads);
        vGoodsDesc = (TextView) findViewById(R.id.goods_desc);
        vGoodsName = (TextView) findViewById(R.id.goods_name);
        vGoodsPrice = (TextView) findViewById(R.id.goods_price);
        vShopName = (TextView) findViewById(R.id.goods_shop_name);
        vShopInfo = (TextView) findViewById(R.id.goods_shop_addr_phone);
        vActionBuy = findViewById(R.id.goods_action_order);
        vActionCall = findViewById(R.id.goods_action_call);
        vActionShopcart = findViewById(R.id.goods_action_shopcart);

        vActionMsg = findViewById(R.id.goods_send_message);
        vMsgToMerchant = (EditText) findViewById(R.id.goods_message_tomerchant);
        vEmpty = (TextView) findViewById(R.id.comm_empty_tv);
    }

    @Override
    protected void initViews() {
        vTitle.setText("由手宝贝");
        // 事件绑定
        vActionCall.setOnClickListener(this);
        vActionBuy.setOnClickListener(this);
        vActionShopcart.setOnClickListener(this);
        vActionMsg.setOnClickListener(this);
        vTitleShopcart.setOnClickListener(this);
    }

    @Override
    protected void refreshViews() {
        // Null here means the detail request failed, so only the empty text is shown.
        if (mGoods == null) {
            vContent.setVisibility(View.GONE);
            vEmpty.setVisibility(View.VISIBLE);
            vEmpty.setText("获取商品信息失败");
        } else {
            // 查看商品图片
            vContent.setVisibility(View.VISIBLE);
            vEmpty.setVisibility(View.GONE);
            // Each image URL is wrapped in a GoodsAd so the scrolling adapter can read it through
            // IAd.getAdUrl.
            if (mGoods.getGoodsimages() != null) {
                List<AdScrollAdapter.IAd> ads = new ArrayList<AdScrollAdapter.IAd>();
                List<String> adurls = mGoods.getGoodsimages();
                for (String url : adurls) {
                    GoodsAd ga = new GoodsAd();
                    ga.adUrl = url;
                    ads.add(ga);
                }
                AdScrollAdapter adapter = new AdScrollAdapter(ads, this);
                adapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
                adapter.setAdClickCallBack(new AdClickCallBack() {

                    @Override
                    public void onClickAd(int pos, AdScrollAdapter.IAd ad) {
                        // pos is the index of the tapped image, so it matches the position in
                        // getGoodsimages used by actionViewPhoto.
                        actionViewPhoto(pos);
                    }
                });
                vGoodsAd.setAdAdapter(adapter);
            } else {
                vGoodsAd.setAdAdapter(null);
                vGoodsAd.setVisibility(View.GONE);
            }
            vGoodsName.setText(mGoods.getGoods_name());
            vGoodsDesc.setText(mGoods.getGoods_desc());
            vGoodsPrice.setText(YsTextUtils.displayPrice(mGoods.getGoodsprice()));
            vShopName.setText(mGoods.getShop_name());
            // Phone and address go into one TextView, split over two lines by the embedded
            // newline.
            vShopInfo.setText("卖家电话: " + mGoods.getShop_phone() + " \n卖家地址: "
                    + mGoods.getShop_addr());
        }
    }

    @Override
    protected void doRequestData() {
        // Request body for the detail call; only the goods id is set before BaseRequest.pack is
        // applied.
        ReqGoods rg = new ReqGoods();
        rg.setGid(mGID);
        BaseRequest.pack(rg);
        Api.postReqGoods(rg, new GoodsCallBack(mAction));
    }

    /**
     * Adapts one image URL string to the IAd interface expected by AdScrollAdapter.
     */
    class GoodsAd implements AdScrollAdapter.IAd {

        String adUrl;

        @Override
        public String getAdUrl() {
            return adUrl;
        }

    }

    class GoodsCallBack extends JsonCallBack {

        public GoodsCallBack(IBaseAction action) {
            super(action);
        }

        @Override
        public void handleFail(HttpException he, String content) {
            // Clearing mGoods makes refreshViews show the failure text instead of stale content.
            mGoods = null;
            refreshViews();
        }

        @Override
        public void handleSuccess(ResponseInfo<String> response) {
            // Only a parsed response whose isSuccess is true is shown; a parse error, a runtime
            // error or a non-success body all fall through to handleFail with the raw body and a
            // null exception.
            try {
                mGoods = YsTextUtils.GSON.fromJson(response.result, Goods.class);
                if (mGoods.isSuccess()) {
                    refreshViews();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleFail(null, response.result);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id to the action methods below; other ids are ignored.
        switch (v.getId()) {
            case R.id.goods_action_call:
                actionCallMerchant();
                break;
            case R.id.goods_action_shopcart:
                actionToShopcart();
                break;
            case R.id.goods_action_order:
                actionBuyNow();
                break;
            case R.id.goods_send_message:
                actionSendMsg();
                break;
            case R.id.title_shopcart:
                actionToSeeShopcart();
                break;
            default:
                break;
        }
    }

    /**
     * 马上购买
     */
    private void actionBuyNow() {
        // Nothing happens unless checkLogin returns true.
        if (mAction.checkLogin()) {
            ConfirmOrderModel com = new ConfirmOrderModel();
            ShopcartShop scs = new ShopcartShop();
            scs.setSid(mGoods.getSid());
            scs.setShopname(mGoods.getShop_name());
            ShopcartGoods scg = new ShopcartGoods();
            scg.setGid(mGoods.getGid());
            scg.setGoodsdesc(mGoods.getGoods_desc());
            // 商品可能没有图片
            List<String> images = mGoods.getGoodsimages();
            // The first image becomes the order thumbnail; with no images or an empty list the
            // thumbnail is null.
            scg.setGoodsimg(images == null || images.isEmpty() ? null : images.get(0));
            scg.setGoodsname(mGoods.getGoods_name());
            scg.setPrice(mGoods.getGoodsprice());
            // Buy-now always orders a quantity of one, stored as the string "1".
            scg.setNum("1");

            ArrayList<ShopcartGoods> scgs = new ArrayList<ShopcartGoods>();
            scgs.add(scg);
            scs.setGoodslist(scgs);

            ArrayList<ShopcartShop> scss = new ArrayList<ShopcartShop>();
            scss.add(scs);
            com.setShoplist(scss);
            // The whole order model travels to the next page as a JSON string.
            OrderConfirmActivity.jump(this,
                    YsTextUtils.GSON.toJson(com));
        }
    }

    /**
     * 电话联系商家
     */
    private void actionCallMerchant() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示") //
                .setMessage("是否电话联系商家" + mGoods.getShop_phone() + "?") //
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The call is made only after the user confirms; the cancel button just
                        // closes the dialog.
                        EnvUtils.makeCall(mGoods.getShop_phone());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 查看大图
     */
    private void actionViewPhoto(int pos) {
        // Copies the image list into an array, the form PhotoViewActivity.jump takes, and passes
        // along the tapped position.
        List<String> imglist = mGoods.getGoodsimages();
        String[] arr = new String[imglist.size()];
        for (int i = 0; i < imglist.size(); i++) {
            arr[i] = imglist.get(i);
        }
        // 跳入预览页面
        PhotoViewActivity.jump(GoodsActivity.this, arr, pos);
    }

    /**
     * 发送留言给商家
     */
    private void actionSendMsg() {
        // Ignored until the goods detail has loaded, because the shop id comes from mGoods.
        if (mGoods != null) {
            if (mAction.checkLogin()) {
                String msg = vMsgToMerchant.getText().toString();
                // An empty message gives a toast and sends no request.
                if (YsTextUtils.isEmptyText(msg)) {
                    mAction.toast("发送留言不能为空");
                } else {
                    ReqMsgToMerchant rmm = new ReqMsgToMerchant();
                    BaseRequest.pack(rmm);
                    rmm.setContent(msg);
                    rmm.setSid(mGoods.getSid());
                    // The sender's phone number is the login name saved in preferences.
                    rmm.setPhonenum(YsPrefs.getStrValue(YsPrefs.YS_LOGIN_NAME));
                    Api.postReqMsgToMerchant(rmm, new MsgCall(mAction));
                }
            }
        }
    }

    /**
     * Result handler for the message request; it only reports success or failure by toast.
     */
    class MsgCall extends JsonCallBack {

        public MsgCall(IBaseAction action) {
            super(action);
        }

        @Override
        public void handleFail(HttpException he, String content) {
            mAction.toast("留言失败");
        }

        @Override
        public void handleSuccess(ResponseInfo<String> response) {
            // Same pattern as GoodsCallBack: only a successful BaseResponse toasts success, and
            // anything else ends in handleFail.
            try {
                BaseResponse br = YsTextUtils.GSON.fromJson(response.result, BaseResponse.class);
                if (br.isSuccess()) {
                    mAction.toast("留言成功");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleFail(null, response.result);

        }

    }

    /**
     * 加入购物车
     */
    private void actionToShopcart() {
        // Requires a loaded mGoods and a login, but sends the id from the intent, mGID.
        if (mGoods != null) {
            if (mAction.checkLogin()) {
                ReqGoodsToShopcart rgs = new ReqGoodsToShopcart();
                rgs.setGid(mGID);
                BaseRequest.pack(rgs);
                XLog.i("添加购物车请求: " + rgs.toString());
                Api.postReqToShopcart(rgs, new ShopcartActionCall(mAction));
            }
        }
    }

    /**
     * 跳转至购物车
     */
    private void actionToSeeShopcart() {
        if (mAction.checkLogin()) {
            Intent it = new Intent(GoodsActivity.this, MainActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task comes to the
            // front and the activities above it, this one included, are finished.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
        }
    }

    /**
     * Result handler for add-to-cart; a parse error or a non-success body shows the failure toast.
     */
    class ShopcartActionCall extends JsonCallBack {

        public ShopcartActionCall(IBaseAction action) {
            super(action);
        }

        @Override
        public void handleFail(HttpException he, String content) {
            mAction.toast("加入购物车失败");
        }

        @Override
        public void handleSuccess(ResponseInfo<String> response) {
            try {
                BaseResponse br = YsTextUtils.GSON.fromJson(response.result, BaseResponse.class);
                if (br.isSuccess()) {
                    mAction.toast("已加入购物车");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleFail(null, response.result);
        }

    }
}
