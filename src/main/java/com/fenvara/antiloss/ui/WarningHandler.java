/*
 * Resends a find command for each message, with the code in arg1, the address in obj and the
 * device's id in what. It then queues the same message again in 5 s while warningStates holds true
 * for that address. Without a service the message is dropped and the repeats end.
 */
package com.fenvara.antiloss.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WarningHandler extends Handler {
    
    @Override
    public void handleMessage(Message msg) {
        Log.d(fragment.tag, "WarningHandler.handleMessage: " + msg);
        fragment.ensureService();
        if (fragment.bleService == null) {
            return;
        }
        fragment.bleService.findPeerDevice((byte) msg.arg1, (String) msg.obj);
        
        if (!DeviceListFragment.warningStates.get(msg.obj)) {
            return;
        }
        
        Message next = obtainMessage(msg.what);
        next.arg1 = msg.arg1;
        next.obj = msg.obj;
        sendMessageDelayed(next, 5000);
    }
    
    final DeviceListFragment fragment;
    
    WarningHandler(DeviceListFragment fragment) {
        this.fragment = fragment;
    }
    
}
