/*
 * Timer task that cancels the host's countdown timer, when one exists, and then releases the
 * shutter through the host.
 */
package com.fenvara.antiloss.ui;

import java.util.TimerTask;

class ReleaseTimerTask extends TimerTask {
    final CameraHost owner;

    ReleaseTimerTask(CameraHost cameraHost) {
        this.owner = cameraHost;
    }

    @Override
    public void run() {
        if (this.owner.countdownTimer != null) {
            this.owner.countdownTimer.cancel();
        }
        this.owner.releaseShutter();
    }
}
