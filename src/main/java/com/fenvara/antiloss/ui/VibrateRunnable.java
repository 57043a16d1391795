/*
 * Vibrates for 250 ms, then reposts itself for one second later, looping until removeCallbacks on
 * vibrateHandler stops it.
 */
package com.fenvara.antiloss.ui;

class VibrateRunnable implements Runnable {
    
    @Override
    public void run() {
        fragment.vibrator.vibrate(250L);
        fragment.vibrateHandler.postDelayed(this, 1000L);
        
    }
    
    final DeviceListFragment fragment;
    
    VibrateRunnable(DeviceListFragment fragment) {
        this.fragment = fragment;
    }
    
}
