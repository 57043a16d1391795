/*
 * Handles the JPEG bytes of each shot: it saves them through MediaFiles, decodes a bitmap and
 * rotates it by the saved file's Exif rotation, hands bitmap and URI to photoCallback, and
 * restarts the preview.
 */
package com.fenvara.antiloss.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.fenvara.antiloss.storage.MediaFiles;

class PictureSaveCallback implements Camera.PictureCallback {
        final CameraPreview preview;

        PictureSaveCallback(CameraPreview preview) {
            this.preview = preview;
        }

        @Override
        public void onPictureTaken(byte[] imgData, Camera camera) {

            preview.photoUri = MediaFiles.saveImage(imgData, preview.getContext());

            Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);

            int orientation = MediaFiles.getExifRotation(preview.photoUri.getPath());
            Bitmap rotateBmp = MediaFiles.rotateBitmap(orientation, bmp);

            // photoCallback must have been set through setPhotoSurface before any shot.
            preview.photoCallback.onImageSelected(rotateBmp, preview.photoUri);
            preview.startPreview();
        }
    }
