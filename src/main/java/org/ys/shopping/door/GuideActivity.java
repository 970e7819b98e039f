/*
 * Shows first-run guide pages in a ViewPager, one image per drawable, with an icon indicator bound
 * to the same pager. Only the last page shows a jump button. Tapping it records that the guide has
 * been seen, opens MainActivity and finishes this activity.
 */
package org.ys.shopping.door;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.ys.shopping.MainActivity;
import org.ys.shopping.R;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.adapter.AbstractViewPagerAdapter;
import org.ys.shopping.base.ui.BaseActivity;
import org.ys.shopping.base.widget.IconPageIndicator;
import org.ys.shopping.base.widget.IconPagerAdapter;

public class GuideActivity extends BaseActivity {
	private ViewPager vPager;
	private IconPageIndicator vIndicator;
	private GuideAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
	}

	@Override
	protected void findViews() {}

	@Override
	protected void initViews() {
		// Order in the list is page order, so guide_pic_4 is the last page and carries the jump
		// button.
		List<Integer> guides = new ArrayList<Integer>();
		guides.add(R.drawable.guide_pic_1);
		guides.add(R.drawable.guide_pic_2);
		guides.add(R.drawable.guide_pic_3);
		guides.add(R.drawable.guide_pic_4);

		vPager = (ViewPager) findViewById(R.id.guide_viewpager);
		vIndicator = (IconPageIndicator) findViewById(R.id.guide_indicator);
		mAdapter = new GuideAdapter(guides);
		vPager.setAdapter(mAdapter);
		// The indicator is bound after the pager has an adapter, so it can read the page count and
		// icons through IconPagerAdapter.
		vIndicator.setViewPager(vPager);
	}

	@Override
	protected void refreshViews() {}

	@Override
	protected void doRequestData() {}

	class GuideAdapter extends AbstractViewPagerAdapter<Integer> implements
			IconPagerAdapter {

		public GuideAdapter(List<Integer> datas) {
			super(datas);
		}

		@Override
		public View newView(ViewGroup root, int position) {
			View rootView = LayoutInflater.from(GuideActivity.this).inflate(
					R.layout.item_guide, root, false);
			ImageView vpic = (ImageView) rootView
					.findViewById(R.id.guide_pic);
			vpic.setImageResource(getItem(position));

			// 最后一张引导页 , 跳转
			if (position == getCount() - 1) {
				View vjump = rootView.findViewById(R.id.guide_jump);
				vjump.setVisibility(View.VISIBLE);
				vjump.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						actionToMain();
					}
				});
			}
			return rootView;
		}

		@Override
		public int getIconResId(int index) {
			// Every page uses the same selector drawable, so the dots change only through their
			// selected state.
			return R.drawable.selector_ads_dot;
		}
	}

	/**
	 * The guided flag is stored first, then MainActivity opens, and finish removes this activity
	 * from the back stack.
	 */
	private void actionToMain() {
		YsPrefs.setGuidedState();
		mAction.forward(MainActivity.class);
		finish();
	}
}
