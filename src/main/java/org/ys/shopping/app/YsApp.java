/*
 * Sets up process-wide state when the application starts. It publishes itself in a static field,
 * opens logging, checks the network, starts the UI and error managers, turns off xUtils caching of
 * POST responses and configures Universal Image Loader. Code elsewhere reads the static field
 * instead of passing a Context.
 */
package org.ys.shopping.app;

import android.app.Application;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.ys.shopping.R;
import org.ys.shopping.base.utils.EnvUtils;
import org.ys.shopping.base.utils.XLog;

public class YsApp extends Application {

	/**
	 * Set once in onCreate. Until then it is null, and YsPrefs cannot open preferences.
	 */
	public static YsApp APP;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the other setup steps, so any of them that reads preferences through
		// YsPrefs finds a non-null Application.
		APP = this;
		XLog.open();
		EnvUtils.checkNetEnv();
		YsUIManager.init();
		YsErrorManager.getInstance().init(this);
		// POST responses are never served from the xUtils cache, so each POST request goes to the
		// server.
		HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
		initImageLoader();
	}
	
	private void initImageLoader() {
		DisplayImageOptions.Builder optbuilder = new DisplayImageOptions.Builder();
		optbuilder.showImageForEmptyUri(R.drawable.image_loading)
			.showImageOnFail(R.drawable.image_loading)
			.cacheInMemory(true)
			.cacheOnDisk(true);
		
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.threadPoolSize(5)
			.diskCacheFileCount(150)
			.memoryCache(new LRULimitedMemoryCache(6291456)) //6mb memory cache
			.writeDebugLogs()
			.defaultDisplayImageOptions(optbuilder.build())
			.build();
		
		ImageLoader.getInstance().init(configuration);
		// The disk cache is cleared on every start, so images cached on disk are reused only
		// within one run of the process.
		ImageLoader.getInstance().clearDiskCache();
	}
}
