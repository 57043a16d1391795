/*
 * Reads the horizontal dpi, truncated to an int, and buckets it into one of six level strings.
 */
package com.fenvara.antiloss.storage;

import android.content.Context;

public class ScreenUtil {
	
	public static int getXdpi(Context context) {
		return (int)context.getResources().getDisplayMetrics().xdpi;
	}

	public static String getAdLevel(int xdpi) {
		String level = "";
		// Lower bounds are inclusive: 159 gives AD_M, 160 gives AD_H, and 480 or more gives
		// AD_XXX.
		if(xdpi < 120) level = "AD_L";
		else if(xdpi >= 120 && xdpi < 160) level = "AD_M";
		else if(xdpi >= 160 && xdpi < 240) level = "AD_H";
		else if(xdpi >= 240 && xdpi < 320) level = "AD_X";
		else if(xdpi >= 320 && xdpi < 480) level = "AD_XX";
		else if(xdpi >= 480) level = "AD_XXX";
		else level = "AD_M";
		
		return level;
	}
}
