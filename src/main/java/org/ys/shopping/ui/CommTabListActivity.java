/*
 * Base for screens with two tabs above a ViewPager whose pages a subclass supplies through
 * getCommCount and getCommItem. Tab clicks and page swipes both update the shared mCurIndex and
 * call selectTab. selectTab highlights the matching tab and moves the pager only when the change
 * came from a tab click. initViews starts on the left tab.
 */
package org.ys.shopping.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.ys.shopping.R;
import org.ys.shopping.base.ui.BaseActivity;

public abstract class CommTabListActivity extends BaseActivity {

    protected TextView vTabLeft;
    protected TextView vTabRight;
    private ViewPager vPager;
    private int mCurIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        vPager = (ViewPager) findViewById(R.id.comm_tab_pager);
        vTabLeft = (TextView) findViewById(R.id.comm_tab_left);
        vTabRight = (TextView) findViewById(R.id.comm_tab_right);
    }

    @Override
    protected void initViews() {
        vTabLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab clicks pass true so that selectTab also scrolls the pager to the chosen
                // page.
                mCurIndex = 0;
                selectTab(true);
            }
        });
        vTabRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurIndex = 1;
                selectTab(true);
            }
        });
        CommAdapter adapter = new CommAdapter(getSupportFragmentManager());
        vPager.setAdapter(adapter);
        // viewPager 页面选择
        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageSelected(int position) {
                mCurIndex = position;
                // The pager is already on this page, so false keeps selectTab from calling
                // setCurrentItem again; only the tab highlight changes.
                selectTab(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        mCurIndex = 0;
        selectTab(true);
    }

    /**
     * Only indexes 0 and 1 are handled. For example, if a subclass supplies a third page and it is
     * swiped to, mCurIndex becomes 2 and the method returns without changing either tab's selected
     * state.
     */
    private void selectTab(boolean fromtab) {
        if (mCurIndex == 0) {
            vTabLeft.setSelected(true);
            vTabRight.setSelected(false);
        } else if (mCurIndex == 1) {
            vTabLeft.setSelected(false);
            vTabRight.setSelected(true);
        } else {
            return;
        }
        if (fromtab) {
            vPager.setCurrentItem(mCurIndex);
        }
    }

    protected abstract int getCommCount();

    protected abstract Fragment getCommItem(int index);

    class CommAdapter extends FragmentPagerAdapter {
        public CommAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a fragment only when it holds none for that position,
            // so getCommItem is not called again for pages it already keeps.
            return getCommItem(position);
        }

        @Override
        public int getCount() {
            return getCommCount();
        }
    }
}
