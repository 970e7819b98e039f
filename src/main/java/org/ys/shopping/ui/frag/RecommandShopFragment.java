/*
 * Shows up to five recommended shop images and opens a shop's page when one is tapped. newInstance
 * sets the list directly and also saves a copy in the arguments. initViews reads that copy back
 * when the field is empty, for example after the system recreates the fragment. Images with no
 * matching shop are hidden.
 */
package org.ys.shopping.ui.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.ys.shopping.R;
import org.ys.shopping.base.ui.BaseFragment;
import org.ys.shopping.ui.ShopActivity;
import org.ys.shopping.ui.model.IndexShop;

/**
 * 推荐店铺信息 5个imageview 显示图片
 */
public class RecommandShopFragment extends BaseFragment {
	private List<IndexShop> mShops;
	private ImageView vImage1;
	private ImageView vImage2;
	private ImageView vImage3;
	private ImageView vImage4;
	private ImageView vImage5;
	
	public static RecommandShopFragment newInstance(List<IndexShop> shops) {
		RecommandShopFragment frag = new RecommandShopFragment();
		frag.setShops(shops);
		// 同时存入参数, 系统重建Fragment时由此恢复店铺
		Bundle args = new Bundle();
		// Copied into an ArrayList because putSerializable needs a Serializable list, whatever
		// List type the caller passed.
		args.putSerializable("shops", new ArrayList<IndexShop>(shops));
		frag.setArguments(args);
		return frag;
	}
	
	public void setShops(List<IndexShop> shops) {
		this.mShops = shops;
	}
	
	@Override
	protected View findViews(LayoutInflater inflater,
			@Nullable ViewGroup container) {
		View view = inflater.inflate(R.layout.item_index_recommend, container, false);
		vImage1 = (ImageView) view.findViewById(R.id.index_recommend_shop1);
		vImage2 = (ImageView) view.findViewById(R.id.index_recommend_shop2);
		vImage3 = (ImageView) view.findViewById(R.id.index_recommend_shop3);
		vImage4 = (ImageView) view.findViewById(R.id.index_recommend_shop4);
		vImage5 = (ImageView) view.findViewById(R.id.index_recommend_shop5);
		return view;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void initViews() {
		if (mShops == null && getArguments() != null) {
			mShops = (List<IndexShop>) getArguments().getSerializable("shops");
		}
		ImageLoader loader = ImageLoader.getInstance();
		// Last usable index. Example: 3 shops give indexmax 2, so images 1 to 3 show shops 0 to 2
		// and images 4 and 5 get -1 and are hidden. A null list gives -1 for all five.
		int indexmax = (mShops == null ? 0 : mShops.size()) - 1;

		display(indexmax >= 0 ? 0 : -1, vImage1, loader);
		display(indexmax >= 1 ? 1 : -1, vImage2, loader);
		display(indexmax >= 2 ? 2 : -1, vImage3, loader);
		display(indexmax >= 3 ? 3 : -1, vImage4, loader);
		display(indexmax >= 4 ? 4 : -1, vImage5, loader);
	}
	
	// index < 0 表示没有对应店铺，隐藏该图片
	private void display(final int index, ImageView view, ImageLoader loader) {
		if (index >= 0) {
			loader.displayImage(mShops.get(index).getImgurl(), view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The index is captured and looked up in mShops when clicked, so it uses
					// whatever list the field holds at that moment.
					ShopActivity.jump(getActivity(), mShops.get(index).getSid());
				}
			});
			return;
		}
		
		// INVISIBLE rather than GONE keeps the slot's space, so the other images keep their
		// positions in the layout.
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void refreshViews() {
	}

	@Override
	protected void doRequestData() {
	}
}
