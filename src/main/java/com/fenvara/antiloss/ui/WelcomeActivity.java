package com.fenvara.antiloss.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenvara.antiloss.model.SplashScreen;
import com.fenvara.antiloss.storage.DateUtil;
import com.fenvara.antiloss.storage.ScreenUtil;
import com.fenvara.antiloss.storage.StoragePaths;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zoqin.weiyifashion.R;

import java.io.File;
import java.util.Date;

/**
 * The launcher. Shows the splash picture while three steps run: a minimum splash time, the BLE
 * filters request and the splash config request (with its picture download); when all three are
 * done it opens MainActivity.
 */
public class WelcomeActivity extends Activity {

	static final String BLE_FILTERS_URL = "http://www.vendor.example:8080/backend/api/device/getBleFilters?appCode=anti-loss";
	/**
	 * The screen's ad level is appended after level=.
	 */
	static final String SPLASH_CONFIG_URL = "http://www.vendor.example:8080/backend/api/splash/getConfig?appCode=anti-loss&level=";
	/** The downloaded splash picture; shown on later starts while today is inside its date window. */
	static final File SPLASH_PICTURE = new File(StoragePaths.DOWNLOAD_DIR, "splash.png");
	/**
	 * Milliseconds the built-in picture stays when no saved picture is shown.
	 */
	private static final int SPLASH_TIME = 2000;

	SharedPreferences preferences;
	SplashScreen splashConfig;
	boolean firstStepDone;
	boolean secondStepDone;
	boolean thirdStepDone;

	private WelcomeHandler handler;
	private HttpUtils httpUtils = new HttpUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		handler = new WelcomeHandler(this);

		// A saved picture stays its own duration (seconds); the built-in one the default time.
		int splashTime = showSavedSplash() ? preferences.getInt("duration", 0) * 1000 : SPLASH_TIME;
		// Message 1 marks the minimum time; 2 and 3 are sent when the two requests finish. A saved
		// picture without a stored duration gives 0 ms, so only the requests hold the splash.
		handler.sendEmptyMessageDelayed(1, splashTime);
		httpUtils.send(HttpRequest.HttpMethod.GET, BLE_FILTERS_URL, new BleFiltersCallback(this));
		String level = ScreenUtil.getAdLevel(ScreenUtil.getXdpi(this));
		httpUtils.send(HttpRequest.HttpMethod.GET, SPLASH_CONFIG_URL + level, new ConfigResponseCallback(this));
	}

	/**
	 * Shows the saved splash picture when today ("yyyy-MM-dd") is inside its saved date window;
	 * otherwise the layout's built-in picture stays.
	 */
	private boolean showSavedSplash() {
		String today = DateUtil.format(new Date(), "yyyy-MM-dd");
		String dateFrom = preferences.getString("dateFrom", null);
		String dateTo = preferences.getString("dateTo", null);
		// The dates compare as strings. This orders correctly because yyyy-MM-dd puts the year
		// first and is zero-padded. Both ends of the window are inclusive.
		if (!SPLASH_PICTURE.exists() || dateFrom == null || dateTo == null
				|| today.compareTo(dateFrom) < 0 || today.compareTo(dateTo) > 0) {
			return false;
		}
		Bitmap picture = BitmapFactory.decodeFile(SPLASH_PICTURE.getPath());
		// decodeFile gives null for an unreadable or partial file; the built-in picture then stays
		// and the default time applies.
		if (picture == null) {
			return false;
		}
		((ImageView) findViewById(R.id.splash_image)).setImageBitmap(picture);
		return true;
	}

	/** Downloads the configured splash picture; ConfigSaveCallback then saves the config. */
	void downloadSplashPicture(String url) {
		// Writes over SPLASH_PICTURE. This start has already decoded the old picture, so a new one
		// shows only on a later start.
		httpUtils.download(url, SPLASH_PICTURE.getPath(), new ConfigSaveCallback(this));
	}

	void onBleFiltersFinished() {
		handler.sendEmptyMessage(2);
	}

	void onSplashConfigFinished() {
		handler.sendEmptyMessage(3);
	}

	/** Called by WelcomeHandler after each step; the last one opens MainActivity. */
	void onStepDone() {
		// MainActivity opens only when all three flags are set, in whatever order the steps
		// finish. finish keeps this screen out of the back stack.
		if (firstStepDone && secondStepDone && thirdStepDone) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
}
