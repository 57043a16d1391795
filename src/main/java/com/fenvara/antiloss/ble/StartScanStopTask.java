package com.fenvara.antiloss.ble;

/**
 * Ends the device scan that scanDevices(true) started 5 s earlier.
 */
class StartScanStopTask implements Runnable {

    final BleService service;

    StartScanStopTask(BleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // False ends the running scan rather than starting one.
        service.scanDevices(false);
    }
}
