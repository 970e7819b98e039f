/*
 * Builds one ImageView per ad page, loads each IAd's image URL through the Universal Image Loader
 * singleton, and reports taps to an optional AdClickCallBack.
 */
package org.ys.shopping.base.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.ys.shopping.base.adapter.AbstractViewPagerAdapter;

/**
 * 广告图片页, 点击回调 AdClickCallBack
 */
public class AdScrollAdapter extends AbstractViewPagerAdapter<AdScrollAdapter.IAd> {
    private Context mContext;
    /**
     * The default FIT_XY stretches images to the page; setScaleType only affects pages created
     * after the call.
     */
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_XY;
    private AdClickCallBack mCall;

    public AdScrollAdapter(List<IAd> ads, Context context) {
        super(ads);
        mContext = context;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public void setAdClickCallBack(AdClickCallBack call) {
        mCall = call;
    }

    @Override
    public View newView(ViewGroup container, final int position) {
        ImageView view = new ImageView(mContext);
        view.setScaleType(mScaleType);
        ImageLoader.getInstance().displayImage(getItem(position).getAdUrl(), view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so one set after the page was built still gets
                // the click.
                if (mCall != null) {
                    mCall.onClickAd(position, getItem(position));
                }
            }
        });
        return view;
    }

    /**
     * Only a URL is needed from each ad, so any model class can be shown by implementing this.
     */
    public interface IAd {
        String getAdUrl();
    }
}
