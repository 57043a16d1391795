package com.fenvara.antiloss;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.a.m;
import com.a.a.a.p;
import com.a.a.s;
import com.baidu.mapapi.SDKInitializer;
import com.c.a.a.b.a.b;
import com.c.a.a.b.c;
import com.c.a.b.d_2;
import com.c.a.b.f_2;
import com.c.a.b.g_2;
import com.c.a.b.h;
import com.c.a.b.j;
import com.fenvara.antiloss.storage.NetworkUtils;
import com.fenvara.antiloss.util.StorageUtils;
import com.zoqin.weiyifashion.R;

import java.io.File;

/**
 * Application entry point holding process-wide state that activities and listeners reach through
 * getInstance.
 */
public class MyApplication extends Application{
	private static MyApplication instance = null;
	
	/**
	 * Read by LockAwareActivity on resume to decide whether to ask for the password, and set back
	 * to true by ResumeUnlockTask.
	 */
	public boolean passwordCheckAllowed = true;
	public boolean enabled = true;
	
	/**
	 * Filled by FiltersResponseListener from the "filters" field; stays empty until a response
	 * arrives or if the network is down.
	 */
	String bleFilters = "";
	
	public static d_2 defaultOptions;
	public static d_2 roundedOptions;
	

	private s requestQueue = null;

	/**
	 * Returns null before onCreate has run initVolley, so callers must not use it earlier.
	 */
	public static MyApplication getInstance() {
		return instance;
	}
	
	private void initImageLoader(Context context) {
	    
		// The memory cache gets a fifth of the heap limit, e.g. 128 MB max memory gives about 25.6
		// MB.
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);
		c memoryCache = null;
		// API level 9 and above uses the b cache; older devices fall back to the other cache class
		// with the same size.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			memoryCache = new b(memoryCacheSize);
		} else {
			memoryCache = new com.c.a.a.b.a.c(memoryCacheSize);
		}
		defaultOptions = new f_2()
				.a(Bitmap.Config.RGB_565).b(true)
				.c(true).a(true)
				.a(R.mipmap.icon)
				.b(R.mipmap.icon)
				.a();

		roundedOptions = new f_2()
				.a(Bitmap.Config.RGB_565).b(true)
				.c(true)
				.a(new com.c.a.b.c.b(10)).a(false)
				.a(R.mipmap.icon)
				.b(R.mipmap.icon)
				.a();
		
		// Disk cache lives under StorageUtils.IMAGE_DIR; loads run LIFO on 3 threads at priority
		// NORM_PRIORITY minus 2, below normal UI work.
		h config = new j(context)
				.a(roundedOptions).a().a(
						new com.c.a.a.a.a.b(new File(StorageUtils.IMAGE_DIR)))
				.a(memoryCache)
				.a(com.c.a.b.a.h.LIFO).b(3)
				.a(Thread.NORM_PRIORITY - 2).b();

		g_2.a().a(config);
	}	

	/**
	 * Sets the static instance here, so it must run before anything that calls getInstance.
	 */
	private void initVolley() {
		instance = this;
		requestQueue = p.a(this);
	}
	
	private void initBaiduMap(){
		SDKInitializer.initialize(this);
	}
	
	/**
	 * Only queues the request when a network is available; otherwise bleFilters keeps its previous
	 * value and nothing retries.
	 */
	public void requestBleFilters(){
		if(NetworkUtils.isNetworkAvailable(this.getApplicationContext())){
			m filterRequest = 
					new m(0, "http://www.vendor.example:8080/backend/api/device/getBleFilters?appCode=anti-loss", null,
				      new FiltersResponseListener(this), new ErrorResponseListener(this));
			requestQueue.a(filterRequest);
		}
	}
	
	
	@Override
	public void onCreate() {	
		super.onCreate();
		
		// Volley goes first because it sets the instance and the queue that requestBleFilters uses
		// at the end.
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
		if(requestQueue != null){
			requestQueue = null;
		}
	}
}
