package com.fenvara.antiloss.ble;

import android.os.Handler;
import android.os.Message;

/**
 * The service's reconnectHandler. Message 1, every 60 s: reads the battery level of every
 * connected tag; GattCallback announces each level as it arrives.
 */
class MessageHandler extends Handler {

    final BleService service;

    MessageHandler(BleService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        service.readAllBatteryLevels();
        // Reposts itself, so one message 1 keeps a battery read every 60 s.
        sendEmptyMessageDelayed(1, 60000L);
    }
}
