/*
 * Builds the shop home screen: an area label, a keyword search, an ad carousel, eight category
 * tiles, three image doors and a paged list of recommended shops. doRequestData posts the current
 * area. IndexDataCall parses the reply into mIndexData and calls refreshViews, which rebuilds the
 * carousel and pager and stores the supported areas. When the area changes through the broadcast
 * receiver, the fragment reloads. That receiver is registered in onAttach and removed in
 * onDestroy. The carousel runs only while the fragment is visible, and the lifecycle and
 * hidden-state callbacks start and stop it.
 */
package org.ys.shopping.ui.frag;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.request.ReqIndexData;
import org.ys.shopping.api.response.RespIndexData;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.ui.BaseFragment;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.XLog;
import org.ys.shopping.base.utils.YsTextUtils;
import org.ys.shopping.base.widget.AdClickCallBack;
import org.ys.shopping.base.widget.AdScrollAdapter;
import org.ys.shopping.base.widget.AdScrollView;
import org.ys.shopping.base.widget.IconPageIndicator;
import org.ys.shopping.base.widget.IconPagerAdapter;
import org.ys.shopping.ui.BusinessDistrictActivity;
import org.ys.shopping.ui.DummyActivity;
import org.ys.shopping.ui.GoodsListActivity;
import org.ys.shopping.ui.SelectAreaActivity;
import org.ys.shopping.ui.ShopActivity;
import org.ys.shopping.ui.ShopListByClassActivity;
import org.ys.shopping.ui.model.IndexAd;
import org.ys.shopping.ui.model.IndexShop;

public class IndexFragment extends BaseFragment implements View.OnClickListener, AdClickCallBack {

    private ImageView vLimit;

    private ImageView vMarket;

    private ImageView vLocalBusiness;

    /**
     * 轮播广告
     */
    private AdScrollView vScrollAd;

    /**
     * 分类项1-8
     */
    private View vShopClass1;
    private View vShopClass2;
    private View vShopClass3;
    private View vShopClass4;
    private View vShopClass5;
    private View vShopClass6;
    private View vShopClass7;
    private View vShopClass8;

    /**
     * 推荐商铺列表
     */
    private ViewPager vRecommand;

    private IconPageIndicator vRecommandIndicator;

    /**
     * 更换区域
     */
    private TextView vArea;

    private TextView vSearch;

    private EditText vSearchInput;

    /**
     * Holds the last successful reply and is cleared on failure. refreshViews does nothing while
     * it is null, so views keep whatever they last showed.
     */
    private RespIndexData mIndexData;

    /**
     * 轮播中正在显示的广告(获取失败时保留)
     */
    private List<IndexShop> mAds;

    /**
     * This area is sent with every index request and compared against incoming area broadcasts.
     */
    private String mCurArea;

    @Override
    protected void initViews() {
        // 限时抢购
        vLimit = (ImageView)vRoot.findViewById(R.id.index_flash_sale_door_iv);
        // 二手市场
        vMarket = (ImageView)vRoot.findViewById(R.id.index_second_hand_door);
        // 同城商家
        vLocalBusiness = (ImageView) vRoot.findViewById(R.id.index_local_business_door);

        /****************** 顶部区域 *********************/
        vArea = (TextView)vRoot.findViewById(R.id.title_index_area);
        String loc = YsPrefs.getStrValue(YsPrefs.YS_LOCATION_CITY);
        String select = YsPrefs.getStrValue(YsPrefs.YS_SELECT_AREA);
        // Tracks whether the chosen area came from the located city and should be stored as the
        // selection.
        boolean saveselect = false;
        if(YsTextUtils.isEmptyText(select)) {
            select = loc;
            saveselect = true;
        }
        // If there is neither a saved selection nor a located city, a fixed default is shown.
        // saveselect is reset so the default is not stored, and the next start tries the located
        // city again.
        if(YsTextUtils.isEmptyText(select)) {
            select = "茂名";
            saveselect = false;
        }
        if(saveselect) {
            YsPrefs.saveStrValue(YsPrefs.YS_SELECT_AREA, select);
        }
        vArea.setText(select);
        mCurArea = select;

        vArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen area comes back as a broadcast handled by mAreaReceiver, not as an
                // activity result.
                mAction.forward(SelectAreaActivity.class);
            }
        });
        vSearch = (TextView)vRoot.findViewById(R.id.title_search);
        vSearchInput = (EditText)vRoot.findViewById(R.id.title_search_input);
        vSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = vSearchInput.getText().toString();
                // When YsTextUtils.isEmptyText rejects the typed key, the tap does nothing.
                if(!YsTextUtils.isEmptyText(key)) {
                    GoodsListActivity.jump(getActivity(), key, GoodsListActivity.TYPE_KEY_WORDS);
                }
            }
        });

        /****************滚动广告********************/
        vScrollAd = (AdScrollView) vRoot.findViewById(R.id.index_scroll_ads);

        /****************分类********************/
        vShopClass1.setOnClickListener(this);
        // These tile views are assigned in findViews, so that method must have run before this
        // one.
        vShopClass2.setOnClickListener(this);
        vShopClass3.setOnClickListener(this);
        vShopClass4.setOnClickListener(this);
        vShopClass5.setOnClickListener(this);
        vShopClass6.setOnClickListener(this);
        vShopClass7.setOnClickListener(this);
        vShopClass8.setOnClickListener(this);

        /**** 推荐 *******/
        vRecommandIndicator = (IconPageIndicator) vRoot.findViewById(R.id.index_recommend_indicator);
        vRecommand = (ViewPager) vRoot.findViewById(R.id.index_recommend_viewpager);

    }

    /**
     * Reacts only to SelectAreaActivity.ACTION_SELECT. It updates the label and triggers a new
     * server request.
     */
    private BroadcastReceiver mAreaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(SelectAreaActivity.ACTION_SELECT.equals(action)) {
                String area = intent.getStringExtra(SelectAreaActivity.KEY_AREA);
                // Choosing the area already in use causes no reload.
                if(!mCurArea.equals(area)) {
                    mCurArea = area;
                    vArea.setText(mCurArea);
                    requestServerData();
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered on the host activity. onDestroy unregisters it through getActivity().
        getActivity().registerReceiver(mAreaReceiver, new IntentFilter(SelectAreaActivity.ACTION_SELECT));
    }

    @Override
    protected void refreshViews() {
        // Null here means nothing has loaded yet or the last request failed, so the current views
        // are left as they are.
        if(null != mIndexData) {
            if(mIndexData.getAdlist() != null) {
                vScrollAd.setVisibility(View.VISIBLE);
                List<IndexShop> ads = mIndexData.getAdlist();
                // Kept so that onClickAd can map a carousel position back to its shop.
                mAds = ads;
                List<AdScrollAdapter.IAd> admodels = new ArrayList<AdScrollAdapter.IAd>();
                for(IndexShop ad : ads) {
                    // Each carousel model carries only the image URL. Position is the only link
                    // back to the IndexShop.
                    IndexAd model = new IndexAd();
                    model.setAdUrl(ad.getImgurl());
                    admodels.add(model);
                }
                AdScrollAdapter adapter = new AdScrollAdapter(admodels, getActivity());
                adapter.setAdClickCallBack(this);
                vScrollAd.setAdAdapter(adapter);
                // If the fragment is hidden, the carousel is built but stays stopped until
                // onHiddenChanged or onResume starts it.
                if(!isHidden()) {
                    vScrollAd.start();
                }
            } else {
                vScrollAd.setVisibility(View.GONE);
            }

            if(mIndexData.getShoplist() != null) {
                List<IndexShop> shopdatas = mIndexData.getShoplist();
                // Splits the shops into pages of five. i counts from 1, and every fifth item
                // closes the current page. For example, 12 shops close pages at i = 5 and i = 10,
                // giving pages of 5, 5 and 2. An empty list gives zero pages.
                List<List<IndexShop>> shops = new ArrayList<List<IndexShop>>();
                List<IndexShop> temp = null;
                int i = 1;
                for(IndexShop shopdata : shopdatas) {
                    if(temp == null) {
                        temp = new ArrayList<IndexShop>();
                        shops.add(temp);
                    }
                    temp.add(shopdata);
                    if(i%5 == 0) {
                        temp = null;
                    }
                    i++;
                }

                XLog.i("推荐店铺: " + shops.size());
                RecommandAdapter adapter = new RecommandAdapter(getFragmentManager(), shops);
                vRecommand.setAdapter(adapter);
                vRecommandIndicator.setViewPager(vRecommand);
            }

            if(mIndexData.getArealist() != null && mIndexData.getArealist().size() > 0) {
                // A missing or empty area list clears the stored list of supported cities, so no
                // earlier list survives.
                YsPrefs.saveSupportAreas(mIndexData.getArealist());
            } else {
                YsPrefs.saveStrValue(YsPrefs.YS_SUPPORT_CITY_LIST,"");
            }
            
            // ImageLoader fetches each door image and sets it on its ImageView.
            ImageLoader.getInstance().displayImage(mIndexData.getLimit_img(), vLimit);
            ImageLoader.getInstance().displayImage(mIndexData.getMarket_img(), vMarket);
            ImageLoader.getInstance().displayImage(mIndexData.getLocalbusiness_img(), vLocalBusiness);
        }
    }


    @Override
    protected void doRequestData() {

        ReqIndexData req = new ReqIndexData();
        // Uses mCurArea at request time, which is why the area receiver sets it before calling
        // requestServerData.
        req.setArea(mCurArea);
        // Packs the request before posting it.
        BaseRequest.pack(req);
        Api.postReqIndexData(req, new IndexDataCall(mAction));
    }

    @Override
    protected View findViews(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The tiles and door click targets are set up here on the inflated view. Title, carousel
        // and pager views are found later in initViews through vRoot.
        View view = inflater.inflate(R.layout.frag_index,container,false);

        /**** 分类 ******/
        vShopClass1 = view.findViewById(R.id.goods_spec_class1);
        vShopClass2 = view.findViewById(R.id.goods_spec_class2);
        vShopClass3 = view.findViewById(R.id.goods_spec_class3);
        vShopClass4 = view.findViewById(R.id.goods_spec_class4);
        vShopClass5 = view.findViewById(R.id.goods_spec_class5);
        vShopClass6 = view.findViewById(R.id.goods_spec_class6);
        vShopClass7 = view.findViewById(R.id.goods_spec_class7);
        vShopClass8 = view.findViewById(R.id.goods_spec_class8);
        // The flash-sale click target is the panel, while the other two doors use their image
        // views. onClick lists all three ids.
        view.findViewById(R.id.index_flash_sale_panel).setOnClickListener(this);
        view.findViewById(R.id.index_second_hand_door).setOnClickListener(this);
        view.findViewById(R.id.index_local_business_door).setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        requestServerData();
    }

    @Override
    public void onResume() {
        super.onResume();
        XLog.i("首页onresume");
        // Restarts the carousel stopped in onStop, but not while the fragment is hidden.
        if(!isHidden()) {
            vScrollAd.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mAreaReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stops the carousel timer while the tab is hidden and restarts it when shown.
        if(hidden) {
            XLog.i("隐藏首页");
            vScrollAd.stop();
        } else {
            XLog.i("显示首页");
            vScrollAd.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        XLog.i("首页onstop");
        vScrollAd.stop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.index_flash_sale_panel:
            case R.id.index_second_hand_door:
            case R.id.index_local_business_door:
                // All three doors open the same activity.
                mAction.forward(DummyActivity.class);
                break;
            case R.id.goods_spec_class1:
                // Tiles 1 to 7 pass their own number to ShopListByClassActivity.jump. Tile 8 opens
                // BusinessDistrictActivity instead.
                ShopListByClassActivity.jump(getActivity(),1);
                break;
            case R.id.goods_spec_class2:
                ShopListByClassActivity.jump(getActivity(),2);
                break;
            case R.id.goods_spec_class3:
                ShopListByClassActivity.jump(getActivity(),3);
                break;
            case R.id.goods_spec_class4:
                ShopListByClassActivity.jump(getActivity(),4);
                break;
            case R.id.goods_spec_class5:
                ShopListByClassActivity.jump(getActivity(),5);
                break;
            case R.id.goods_spec_class6:
                ShopListByClassActivity.jump(getActivity(), 6);
                break;
            case R.id.goods_spec_class7:
                ShopListByClassActivity.jump(getActivity(), 7);
                break;
            case R.id.goods_spec_class8:
                mAction.forward(BusinessDistrictActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Shows one page per group of up to five shops. Every page uses the same indicator drawable.
     */
    class RecommandAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

        private List<List<IndexShop>> mShops;

        public RecommandAdapter(FragmentManager fm, List<List<IndexShop>> shops) {
            super(fm);
            mShops = shops;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this to create pages on demand, each holding one
            // group from mShops.
            return RecommandShopFragment.newInstance(mShops.get(position));
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return mShops == null ? 0 : mShops.size();
        }

        @Override
        public int getIconResId(int index) {
            return R.drawable.selector_ads_dot;
        }
    }
    
    class IndexDataCall extends JsonCallBack {

        public IndexDataCall(IBaseAction action) {
            super(action);
        }

        @Override
        public void handleFail(HttpException he, String content) {
            // Clearing the data makes refreshViews a no-op, so the old carousel and pager stay on
            // screen, and the toast reports the failure.
            mIndexData = null;
            refreshViews();
            mAction.toast("获取信息失败");
        }

        @Override
        public void handleSuccess(ResponseInfo<String> response) {
            try {
                // A parse exception, a null result or a reply with isSuccess false all fall
                // through to handleFail. In that case the exception argument is null and the raw
                // response body is passed.
                RespIndexData resp = YsTextUtils.GSON.fromJson(response.result, RespIndexData.class);
                if(resp.isSuccess()) {
                    mIndexData = resp;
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
    public void onClickAd(int position, AdScrollAdapter.IAd ad) {
        // Position indexes the ad list used to build the carousel, which stays shown when a
        // reload fails and mIndexData is cleared.
        IndexShop shop = mAds.get(position);
        ShopActivity.jump(getActivity(),shop.getSid());
    }
}
