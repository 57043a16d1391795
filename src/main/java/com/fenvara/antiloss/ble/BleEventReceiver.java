package com.fenvara.antiloss.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.util.Log;

import com.fenvara.antiloss.preference.AppSettings;
import com.fenvara.antiloss.storage.StoragePaths;

import java.io.File;
import java.io.IOException;

/**
 * The service's own receiver. A double click (audio_record) starts a voice note into
 * StoragePaths.RECORD_DIR, or stops the one running (state 1 while recording); a change of the
 * double-click mode or of the tab stops a running note too. A new alarm distance sets
 * rssiThreshold again.
 */
class BleEventReceiver extends BroadcastReceiver {

    final BleService service;

    BleEventReceiver(BleService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The distance change is checked first, so it never stops a running note; while recording
        // (state 1), any other action stops it, a second double click included.
        if ("con.calm.ble.action_alarm_dis_change".equals(action)) {
            service.alarmDistance = AppSettings.getInstance(context).getAlarmDistance();
            // Threshold from the line -A*d - B, cast toward zero: with distanceA 2.5, distanceB 60
            // and distance 5, -72.5 becomes -72.
            service.rssiThreshold = (int) (-service.distanceA * service.alarmDistance - service.distanceB);
        } else if (service.state == 1) {
            stopRecording();
        } else if ("com.fenvara.ble.action.audio_record".equals(action)) {
            startRecording();
        }
    }

    private void startRecording() {
        File dir = new File(StoragePaths.RECORD_DIR);
        dir.mkdirs();
        // Named by the current milliseconds, so two notes started in the same millisecond share
        // one file.
        service.recordFile = new File(dir, System.currentTimeMillis() + ".amr");
        service.recorder = new MediaRecorder();
        // Source, then format, then encoder, then file, then prepare: MediaRecorder only accepts
        // its setup in this order.
        service.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        service.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        service.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        service.recorder.setOutputFile(service.recordFile.getAbsolutePath());
        try {
            service.recorder.prepare();
            service.recorder.start();
            // State turns 1 only after start succeeds, so a failed note never reaches
            // stopRecording.
            service.state = 1;
        } catch (IOException e) {
            Log.e("BleService", "record failed", e);
            // Released and cleared so the next double click builds a fresh recorder.
            service.recorder.release();
            service.recorder = null;
        }
    }

    private void stopRecording() {
        service.recorder.stop();
        service.recorder.release();
        service.recorder = null;
        service.state = 0;
    }
}
