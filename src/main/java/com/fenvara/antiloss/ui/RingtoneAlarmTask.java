package com.fenvara.antiloss.ui;

import android.app.Activity;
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
            // Type 2 is TYPE_NOTIFICATION; any playback failure is silently ignored.
            Uri notificationUri = RingtoneManager.getDefaultUri(2);
            RingtoneManager.getRingtone(((Activity) this.owner.getContext()).getApplicationContext(), notificationUri).play();
        } catch (Exception e) {
        }
    }
}
