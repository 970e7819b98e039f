/*
 * Walks the chain of activity starts one at a time. Each activity's shadow yields the intent it
 * started, and that activity is then built from the intent. On the guide, the test pages forward
 * and clicks the shown jump button. Once nothing more is started, the screen is printed as visible
 * texts and pager counts, then drawn into a bitmap.
 */
package org.ys.shopping;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.ys.shopping.door.GuideActivity;
import org.ys.shopping.door.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (mvn -q test -Dtest=AppLauncher): starts the shop server replacement, then
 * hosts the app from its launcher, following the activities it starts (through the guide on a
 * first start) until the main screen shows the home data; prints the screen and saves
 * target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends ShopTestCase {

	@Test
	public void launch() throws Exception {
		System.out.println("shop server on 127.0.0.1:" + server.getPort());
		Activity current = start(SplashActivity.class);
		Intent intent;
		// getNextStartedActivity removes the intent it returns, so each pass takes the next start;
		// an intent without an explicit component is skipped and the same activity is asked again.
		while ((intent = shadowOf(current).getNextStartedActivity()) != null) {
			if (intent.getComponent() == null) {
				continue;
			}
			// asSubclass throws ClassCastException if the named class is not an Activity.
			Class<? extends Activity> clz = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			System.out.println("started " + clz.getSimpleName());
			current = Robolectric.buildActivity(clz, intent).setup().get();
			if (current instanceof GuideActivity) {
				// a first start: page to the guide's end and tap its button, as a user would
				ViewPager pager = current.findViewById(R.id.guide_viewpager);
				// The last page's index is the count minus one, so 3 for a four-page guide.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				waitUntil(() -> true);
				// Searching for the shown view keeps a matching view on an attached but hidden
				// page from being clicked instead.
				clickVisible(current.getWindow().getDecorView(), R.id.guide_jump);
			}
		}
		assertTrue(current instanceof MainActivity);
		final View index = current.findViewById(R.id.index_recommend_viewpager);
		waitUntil(() -> ((ViewPager) index).getAdapter() != null);
		Thread.sleep(500);
		waitUntil(() -> true);

		View root = current.getWindow().getDecorView();
		System.out.println("=== main screen ===");
		print(root);
		// createBitmap throws if the decor view has not been laid out to a non-zero size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("user.dir"), "target/main-screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png);
	}

	/**
	 * Searches depth-first in child order. A matching shown view answers with its own performClick
	 * result, and its children are not searched. A false result lets the search go on to later
	 * siblings.
	 */
	private static boolean clickVisible(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (clickVisible(group.getChildAt(i), id)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Hidden views are skipped along with their whole subtrees; a pager with an adapter prints
	 * only its page count, and its shown children are still visited.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			System.out.println("[pages: " + ((ViewPager) view).getAdapter().getCount() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
