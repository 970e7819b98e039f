/*
 * Full-screen pager for browsing a list of image URLs, starting at a chosen index. The URL array
 * and start index come in as extras. initIntentData() checks them and closes the screen when the
 * array is missing. PhotoViewAdapter creates a PhotoView for each page and loads its image with
 * the shared ImageLoader. PagerListener keeps a 1-based "current/total" label in step with the
 * selected page.
 */
package org.ys.shopping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.ys.shopping.R;
import org.ys.shopping.base.ui.BaseActivity;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity extends BaseActivity {

    private static final String KEY_IMGS = "key_imgs";
    private static final String KEY_INDEX = "key_index";
    private String[] mImgs;
    private int mDefaultIndex;
    private PhotoViewAdapter mAdapter;
    private ViewPager vPager;
    private TextView vTips;

    public static void jump(Context context, String[] imgs, int startindex) {
        Intent i = new Intent(context, PhotoViewActivity.class);
        i.putExtra(KEY_IMGS, imgs);
        i.putExtra(KEY_INDEX, startindex);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!initIntentData()) {
            finish();
        } else {
            setContentView(R.layout.activity_view_photos);
        }
    }

    /**
     * Returns false only when the image array extra is missing, and onCreate() then finishes
     * without setting a layout.
     */
    private boolean initIntentData() {
        boolean result = false;
        mImgs = getIntent().getStringArrayExtra(KEY_IMGS);
        // mDefaultIndex is still 0 at this point, so a missing index extra means start at the
        // first image.
        mDefaultIndex = getIntent().getIntExtra(KEY_INDEX, mDefaultIndex);
        if (mImgs == null) {
            mAction.toast("图片列表错误");
        } else {
            // An out-of-range start index, e.g. 5 for a 3-image array, falls back to the first
            // image.
            if (mDefaultIndex < 0 || mDefaultIndex >= mImgs.length) {
                mDefaultIndex = 0;
            }
            result = true;
        }
        return result;
    }
    
    /**
     * Expects a 1-based position, so callers add 1 to the pager index.
     */
    private void changeTips(int select) {
        vTips.setText(select + "/" + mImgs.length);
    }

    @Override
    protected void findViews() {
        vPager = (ViewPager) findViewById(R.id.frag_photo_viewpager);
        vTips = (TextView) findViewById(R.id.frag_photo_tips);
    }

    @Override
    protected void initViews() {
        mAdapter = new PhotoViewAdapter(this, mImgs);
        vPager.setAdapter(mAdapter);
        vPager.setCurrentItem(mDefaultIndex);
        vPager.setOnPageChangeListener(new PagerListener());
        // Pager index 0 is shown to the user as "1/n".
        changeTips(mDefaultIndex +1);
    }

    class PagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int select) {
            // getCount() equals mImgs.length, so the modulo leaves the index as is; e.g. select 2
            // with 5 images shows "3/5".
            changeTips(select % mImgs.length + 1);
        }
        
    }
    
    @Override
    protected void refreshViews() {
    }

    @Override
    protected void doRequestData() {
    }
    
    /**
     * Builds each page on demand, and the page view itself is the key that the pager tracks.
     */
    public class PhotoViewAdapter extends PagerAdapter {

        private String[] mImgs;
        private int mImgCount;
        private ImageLoader mLoader;

        public PhotoViewAdapter(Context mContext, String[] imgs) {
            mImgs = imgs;
            // A null array gives zero pages rather than failing on length.
            mImgCount = imgs == null ? 0 : imgs.length;
            mLoader = ImageLoader.getInstance();
        }

        @Override
        public int getCount() {
            return mImgCount;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Zoom is turned off, so pages show the image without pinch zoom.
            photoView.setZoomable(false);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mLoader.displayImage(mImgs[position], photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the PhotoView returned by instantiateItem, so removing it drops
            // that page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the view itself as the key.
            return view == object;
        }

    }

}
