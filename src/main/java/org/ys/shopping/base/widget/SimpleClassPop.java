/*
 * Opens a full-screen drop-down list of TypeItem choices under an anchor view and reports the
 * picked item with a caller-given tag. Each click on the anchor opens or closes the popup. The
 * PopupWindow is built on the first click and reused afterwards, and it shows the adapter's
 * current data. The anchor's selected state follows the popup: it is set on show and cleared on
 * every dismiss.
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

import java.util.List;

import org.ys.shopping.R;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.ui.model.TypeItem;

public class SimpleClassPop implements View.OnClickListener {
    private View vAnchor;
    private PopupWindow vPop;
    private ListView vList;
    private Context mContext;
    private SortSpecAdapter mAdapter;
    private ClassPopCallBack mCall;
    private String mTag;

    /**
     * The constructor takes over the anchor's click listener, so any listener set on the anchor
     * before this is replaced.
     */
    public SimpleClassPop(Context context, View anchor, String classtag) {
        vAnchor = anchor;
        vAnchor.setOnClickListener(this);
        mContext = context;
        mAdapter = new SortSpecAdapter(mContext);
        mTag = classtag;
    }

    /**
     * Data may be set before or after the first open, because the list shares this adapter.
     */
    public void setPopData(List<TypeItem> datas) {
        mAdapter.setNewDatas(datas);
    }

    public void setPopCall(ClassPopCallBack call) {
        mCall = call;
    }

    @SuppressLint("InflateParams")
    private void toggleSortPop() {
        // The popup is built only on the first toggle, and later toggles reuse it.
        if (vPop == null) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_simple_class_pop, null);
            // The root fills the screen, so a tap on the area the list does not cover reaches this
            // listener and closes the popup.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vPop.dismiss();
                }
            });
            vList = (ListView) rootView.findViewById(R.id.class_pop_simple_list);
            vList.setAdapter(mAdapter);

            // Fills the parent in both directions and is focusable, so the popup takes input while
            // shown.
            vPop = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            vPop.setTouchable(true);
            vPop.setOutsideTouchable(true);
            vPop.setBackgroundDrawable(new PaintDrawable(mContext.getResources()
                    .getColor(R.color.translucent)));
            // Runs on every dismissal path (backdrop tap, item pick, toggle), so the anchor never
            // stays highlighted.
            vPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    vAnchor.setSelected(false);
                }
            });
            vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup is closed before the callback runs, so the callback sees it
                    // already gone.
                    vPop.dismiss();
                    if (mCall != null) {
                        // The tag goes back with the item, so one callback can tell apart several
                        // pops that share it.
                        mCall.onTypeChooseCallBack(mTag, mAdapter.getItem(position));
                    }
                }
            });
        }

        if (vPop.isShowing()) {
            vPop.dismiss();
        } else {
            vPop.showAsDropDown(vAnchor, 0, 0);
            vAnchor.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        toggleSortPop();
    }

    class SortSpecAdapter extends AbsMoreDataAdapter<TypeItem> {
        private int mUnSelectedBgColor;

        public SortSpecAdapter(Context context) {
            super(context);
            mUnSelectedBgColor = mContext.getResources().getColor(R.color.class_shop_unselect);
        }

        @Override
        protected Object createReuseViewTag(int position, View view) {
            return view;
        }

        @Override
        protected void bindDataToReuseViewTag(int position, Object reuseViewTag) {
            TextView tv = (TextView) reuseViewTag;
            // Every row is reset to the unselected color when it is bound.
            tv.setBackgroundColor(mUnSelectedBgColor);
            tv.setText(getItem(position).getItemname());
        }

        @Override
        public int getLayoutRes(int position) {
            return R.layout.item_class_shop_simple;
        }
    }
}
