/*
 * Lets an indicator read the page count and each page's icon resource.
 */
package org.ys.shopping.base.widget;

public interface IconPagerAdapter {
	int getIconResId(int index);

	// From PagerAdapter
	int getCount();
}
