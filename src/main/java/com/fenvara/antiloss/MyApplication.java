/*
 * Application subclass that sets up process-wide services once in onCreate. It records the
 * singleton, builds the Volley queue, initializes the Baidu map SDK and configures Universal Image
 * Loader, then requests BLE filters. The filter request needs the queue, so initVolley must run
 * before requestBleFilters, and the reply reaches bleFilters through FiltersResponseListener. The
 * class also holds the flag that LockAwareActivity reads and ResumeUnlockTask sets, plus two
 * shared image display options.
 */
package com.fenvara.antiloss;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fenvara.antiloss.storage.NetworkUtils;
import com.fenvara.antiloss.storage.StoragePaths;
import com.zoqin.weiyifashion.R;

import java.io.File;

public class MyApplication extends Application{
	/**
	 * Assigned in initVolley, so getInstance returns null until onCreate has run.
	 */
	private static MyApplication instance = null;
	
	/**
	 * Read by LockAwareActivity.onResume to decide whether to show the password screen;
	 * ResumeUnlockTask sets it back to true.
	 */
	public boolean passwordCheckAllowed = true;
	public boolean enabled = true;
	
	/**
	 * Raw JSON text of the server's "filters" member, written by FiltersResponseListener; empty
	 * until a reply arrives.
	 */
	String bleFilters = "";
	
	/**
	 * Both option sets are built in initImageLoader and stay null before onCreate.
	 */
	public static DisplayImageOptions defaultOptions;
	public static DisplayImageOptions roundedOptions;
	

	private RequestQueue requestQueue = null;

	public static MyApplication getInstance() {
		return instance;
	}
	
	private void initImageLoader(Context context) {
	    
		// Worked example: with a 256 MB heap limit, the memory cache gets about 51 MB, one fifth
		// of it.
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);
		MemoryCache memoryCache = null;
		// API level 9 and above uses the LruMemoryCache; older devices fall back to the other cache class
		// with the same size.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			memoryCache = new LruMemoryCache(memoryCacheSize);
		} else {
			memoryCache = new com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache(memoryCacheSize);
		}
		// Square-image options: RGB_565 uses two bytes per pixel instead of four, and the app icon
		// is shown for empty URIs and failed loads.
		defaultOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.showImageForEmptyUri(R.mipmap.icon)
				.showImageOnFail(R.mipmap.icon)
				.build();

		// Same as defaultOptions, but corners are rounded with radius 10 and EXIF orientation is
		// ignored. These options become the loader's default below.
		roundedOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).considerExifParams(false)
				.showImageForEmptyUri(R.mipmap.icon)
				.showImageOnFail(R.mipmap.icon)
				.build();
		
		// Disk cache lives under StoragePaths.IMAGE_DIR; loads run LIFO on 3 threads at priority
		// NORM_PRIORITY minus 2, below normal UI work.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(roundedOptions).denyCacheImageMultipleSizesInMemory().diskCache(
						new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(new File(StoragePaths.IMAGE_DIR)))
				.memoryCache(memoryCache)
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2).build();

		ImageLoader.getInstance().init(config);
	}	

	private void initVolley() {
		instance = this;
		requestQueue = Volley.newRequestQueue(this);
	}
	
	private void initBaiduMap(){
		SDKInitializer.initialize(this);
	}
	
	/**
	 * Skipped without any retry when no network is available, so bleFilters stays as it was.
	 */
	public void requestBleFilters(){
		if(NetworkUtils.isNetworkAvailable(this.getApplicationContext())){
			JsonObjectRequest filterRequest = 
					new JsonObjectRequest(Request.Method.GET, "http://www.vendor.example:8080/backend/api/device/getBleFilters?appCode=anti-loss", (org.json.JSONObject) null,
				      new FiltersResponseListener(this), new ErrorResponseListener(this));
			requestQueue.add(filterRequest);
		}
	}
	
	
	@Override
	public void onCreate() {	
		super.onCreate();
		
		initVolley();
		initBaiduMap();
		initImageLoader(getApplicationContext());
		requestBleFilters();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Only drops the reference to the queue; requests already queued are not cancelled here.
		if(requestQueue != null){
			requestQueue = null;
		}
	}
}
