/*
 * Callback receiving a chosen TypeItem together with a tag string; ClothClassPop passes "type".
 */
package org.ys.shopping.base.widget;

import org.ys.shopping.ui.model.TypeItem;

public interface ClassPopCallBack {
    void onTypeChooseCallBack(String tag, TypeItem item);
}
