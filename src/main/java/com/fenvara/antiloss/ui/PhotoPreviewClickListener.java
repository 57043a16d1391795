/*
 * Opens the latest picture in an external viewer. Without a known Uri, it starts an ACTION_VIEW
 * intent that carries only the image MIME type.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class PhotoPreviewClickListener implements View.OnClickListener {
    final PhotoFragment fragment;

    PhotoPreviewClickListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (this.fragment.photoUri != null) {
            Log.i("Uri", "----" + String.valueOf(this.fragment.photoUri));
            // setDataAndType sets both at once, because calling setType alone would clear the data
            // Uri.
            intent.setDataAndType(this.fragment.photoUri, "image/*");
        } else {
            intent.setType("image/*");
        }
        this.fragment.startActivity(intent);
    }
}
