/*
 * Timer task that plays the device's default notification sound once, using the camera host's
 * application context.
 */
package com.fenvara.antiloss.ui;

import android.media.RingtoneManager;
import android.net.Uri;

import java.util.TimerTask;

class RingtoneAlarmTask extends TimerTask {
    final CameraHost owner;

    RingtoneAlarmTask(CameraHost cameraHost) {
        this.owner = cameraHost;
    }

    public void run() {
        try {
            // Any playback failure is silently ignored.
            Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // A new Ringtone is fetched on every run, so each scheduled run plays the sound again.
            RingtoneManager.getRingtone(this.owner.getContext().getApplicationContext(), notificationUri).play();
        } catch (Exception e) {
        }
    }
}
