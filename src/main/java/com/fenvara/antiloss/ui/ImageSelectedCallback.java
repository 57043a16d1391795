/*
 * Callback that receives a chosen image both as a decoded bitmap and as its URI.
 */
package com.fenvara.antiloss.ui;

import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageSelectedCallback {

    public void onImageSelected(Bitmap bitmap, Uri uri);

}
