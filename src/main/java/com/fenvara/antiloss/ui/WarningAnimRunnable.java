/*
 * Sets a row's background to the warning animation drawable and starts the animation. It runs as a
 * posted task after getView has returned, so it replaces the plain background that getView sets
 * after posting it.
 */
package com.fenvara.antiloss.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.zoqin.weiyifashion.R;

class WarningAnimRunnable implements Runnable {
    
    @Override
    public void run() {
        AnimationDrawable warningAnim = (AnimationDrawable) adapter.fragment.getResources().getDrawable(R.drawable.waring_bg);
        view.setBackground(warningAnim);
        warningAnim.start();
    }
    
    final DeviceListAdapter adapter;
    final View view;
    
    WarningAnimRunnable(DeviceListAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }
    
}
