package org.ys.shopping.base.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

import org.ys.shopping.R;

/**
 * 分类筛选标签, 选中时文字为红色
 */
public class ClassTabView extends TextView {

    public ClassTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(new ColorStateList(
                new int[][] { { android.R.attr.state_selected }, {} },
                new int[] { getResources().getColor(R.color.def_red), getCurrentTextColor() }));
    }

    public void setTabTitle(String title) {
        setText(title);
    }
}
