/*
 * Tracks live activities in one list so code can ask whether a MainActivity is among them.
 */
package org.ys.shopping.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.ys.shopping.MainActivity;

/**
 * Keeps the activities that are alive (added on create, removed on destroy).
 */
public class YsUIManager {

	/**
	 * Null until init runs; a second init replaces the instance and drops the tracked list.
	 */
	public static YsUIManager INSTANCE;

	private List<Activity> mActivities = new ArrayList<Activity>();

	public static void init() {
		INSTANCE = new YsUIManager();
	}

	public void addActivity(Activity act) {
		mActivities.add(act);
	}

	public void removeActivity(Activity act) {
		mActivities.remove(act);
	}

	/**
	 * True if any tracked entry is a MainActivity or a subclass.
	 */
	public boolean hasMainActivity() {
		for (Activity act : mActivities) {
			if (act instanceof MainActivity) {
				return true;
			}
		}
		return false;
	}
}
