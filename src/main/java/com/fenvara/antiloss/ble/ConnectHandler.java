package com.fenvara.antiloss.ble;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The service's writeHandler. Message 1, every 2 s: retries the notify writes queued in
 * pendingConnects (scheduleGattOperation queues them again while the link is still down) and
 * reads the RSSI of every connected link, which GattCallback compares with rssiThreshold.
 */
class ConnectHandler extends Handler {

    final BleService service;

    ConnectHandler(BleService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        // Copied and cleared before the loop, because scheduleGattOperation can put an address
        // back into pendingConnects while it runs.
        List<String> pending = new ArrayList<String>(service.pendingConnects);
        service.pendingConnects.clear();
        for (String address : pending) {
            service.scheduleGattOperation(address);
        }
        for (String address : service.gattMap.keySet()) {
            DeviceState state = service.deviceStates.get(address);
            if (state != null && state.connected) {
                service.gattMap.get(address).readRemoteRssi();
            }
        }
        // Reposts itself, so one message 1 keeps the 2 s cycle going.
        sendEmptyMessageDelayed(1, 2000L);
    }
}
