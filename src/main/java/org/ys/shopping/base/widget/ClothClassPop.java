/*
 * Clicks on the anchor view toggle a full-screen PopupWindow, built on the first click, whose
 * ListView shows ClothAdapter rows. The adapter holds plain Objects, group-name Strings or
 * TypeItems, and the item click tells them apart with instanceof. Every dismissal clears the
 * anchor's selected state. setPopData works before or after the window exists because the adapter
 * is created in the constructor.
 */
package org.ys.shopping.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ys.shopping.R;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.ui.model.TypeItem;

/**
 * Like SimpleClassPop, but in two levels: the list first shows the cloth groups (the map's keys),
 * a group click shows that group's items, and an item click calls back with the tag "type".
 * Each time the popup closes it goes back to the groups.
 */
public class ClothClassPop implements View.OnClickListener {
    private View vAnchor;
    private PopupWindow vPop;
    private ListView vList;
    private Context mContext;
    private ClothAdapter mAdapter;
    private ClassPopCallBack mCall;
    private Map<String, List<TypeItem>> mDatas;

    public ClothClassPop(Context context, View anchor) {
        vAnchor = anchor;
        // The constructor takes over the anchor's click listener; setting another listener on the
        // anchor later would stop the popup from opening.
        vAnchor.setOnClickListener(this);
        mContext = context;
        mAdapter = new ClothAdapter(mContext);
    }

    public void setPopData(Map<String, List<TypeItem>> datas) {
        mDatas = datas;
        showGroups();
    }

    public void setPopCall(ClassPopCallBack call) {
        mCall = call;
    }

    private void showGroups() {
        // Group order follows the map's own iteration order, so a LinkedHashMap keeps insertion
        // order; a null map empties the list.
        mAdapter.setNewDatas(mDatas == null ? null : new ArrayList<Object>(mDatas.keySet()));
    }

    @SuppressLint("InflateParams")
    private void togglePop() {
        // Built only once; later calls reuse the same window, list and listeners.
        if (vPop == null) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_simple_class_pop, null);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vPop.dismiss();
                }
            });
            vList = (ListView) rootView.findViewById(R.id.class_pop_simple_list);
            vList.setAdapter(mAdapter);

            // The final true makes the window focusable, so back presses and outside touches reach
            // it.
            vPop = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            vPop.setTouchable(true);
            vPop.setOutsideTouchable(true);
            vPop.setBackgroundDrawable(new PaintDrawable(mContext.getResources()
                    .getColor(R.color.translucent)));
            vPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    vAnchor.setSelected(false);
                    showGroups();
                }
            });
            vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object item = mAdapter.getItem(position);
                    if (item instanceof TypeItem) {
                        // Dismiss runs first, so onDismiss has reset the list to the groups before
                        // the callback fires.
                        vPop.dismiss();
                        if (mCall != null) {
                            mCall.onTypeChooseCallBack("type", (TypeItem) item);
                        }
                    } else {
                        // Here item is a group name used as the map key; a group whose list is
                        // null empties the list instead of throwing.
                        List<TypeItem> items = mDatas.get(item);
                        mAdapter.setNewDatas(items == null ? null : new ArrayList<Object>(items));
                    }
                }
            });
        }

        // A click while the popup is showing closes it; otherwise it opens below the anchor and
        // marks the anchor selected.
        if (vPop.isShowing()) {
            vPop.dismiss();
        } else {
            vPop.showAsDropDown(vAnchor, 0, 0);
            vAnchor.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        togglePop();
    }

    /** 分组名(String) 或 分类项(TypeItem) */
    class ClothAdapter extends AbsMoreDataAdapter<Object> {
        /**
         * Every row gets the same unselected background, because binding resets it each time a row
         * view is reused.
         */
        private int mUnSelectedBgColor;

        public ClothAdapter(Context context) {
            super(context);
            mUnSelectedBgColor = mContext.getResources().getColor(R.color.class_shop_unselect);
        }

        @Override
        protected Object createReuseViewTag(int position, View view) {
            // The row view itself is the tag, so the root of the row layout must be a TextView.
            return view;
        }

        @Override
        protected void bindDataToReuseViewTag(int position, Object reuseViewTag) {
            TextView tv = (TextView) reuseViewTag;
            tv.setBackgroundColor(mUnSelectedBgColor);
            Object item = getItem(position);
            // A String row shows the group name, and a TypeItem row shows its getItemname.
            tv.setText(item instanceof TypeItem ? ((TypeItem) item).getItemname() : (String) item);
        }

        @Override
        public int getLayoutRes(int position) {
            return R.layout.item_class_shop_simple;
        }
    }
}
