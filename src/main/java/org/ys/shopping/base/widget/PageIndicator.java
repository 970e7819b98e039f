package org.ys.shopping.base.widget;

import android.support.v4.view.ViewPager;

/**
 * 1. A PageIndicator must be able to work in conjunction with a ViewPager. One
 * way to enable this is to make the Indicator take a ViewPager as an argument
 * in the constructor. 2. When switching screens in the ViewPager the indicator
 * must be notified, so it can update its UI. This should be done via an
 * OnPageChangeListener Be specific in documentation that the listener must be
 * set on the indicator BEFORE setViewPager is called. Otherwise the indicator
 * will not react on page changes. 3. ViewPager has no real content; it is
 * controlled by a PagerAdapter. So it is possible to add or remove pages at any
 * point. To react on this, the indicator should register a DataSetObserver to
 * the adapter associated with ViewPager.
 * 
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager. This method is only needed when the
	 * ViewPager is using another OnPageChangeListener in addition to the
	 * Indicator.
	 * 
	 * @param view
	 * @param initialPosition
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>
	 * Set a page change listener which will receive forwarded events.
	 * </p>
	 * 
	 * <p>
	 * The ViewPager can only use one OnPageChangeListener, so we need the
	 * PageIndicator to be able to register additional page change listeners.
	 * This method enables usage of a ViewPager with additional
	 * OnPageChangeListener in addition to the one that the Indicator uses.
	 * </p>
	 * 
	 * <p>
	 * Be specific in your documentation, that you must call this method BEFORE
	 * adding the Indicator to ViewPager.
	 * </p>
	 * 
	 * 
	 * @param listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	void notifyDataSetChanged();

	/**
	 * Moves the bound ViewPager to this item and updates the indicator to match.
	 */
	void setCurrentItem(int item);

}
