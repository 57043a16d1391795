package com.fenvara.antiloss.ble;

/**
 * Ends the lost-device scan that scanPeerDevices(true) started 5 s earlier.
 */
class PeerScanStopTask implements Runnable {

    final BleService service;

    PeerScanStopTask(BleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // False ends the running scan rather than starting one.
        service.scanPeerDevices(false);
    }
}
