package com.fenvara.antiloss.ble;

import android.os.Binder;

/**
 * Handed to clients that bind BleService; getService gives them the service itself.
 */
public class BleBinder extends Binder {

    final BleService service;

    BleBinder(BleService service) {
        this.service = service;
    }

    /**
     * Returns the instance the binder was built with.
     */
    public BleService getService() {
        return service;
    }
}
