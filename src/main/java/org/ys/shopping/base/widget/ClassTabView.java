/*
 * TextView used as a filter tab; setTabTitle only calls setText, and nothing else in the class
 * changes state.
 */
package org.ys.shopping.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 分类筛选标签, 选中状态由布局的文字颜色(selector_tab_text)显示
 */
public class ClassTabView extends TextView {

    public ClassTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabTitle(String title) {
        setText(title);
    }
}
