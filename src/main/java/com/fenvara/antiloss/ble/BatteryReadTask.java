package com.fenvara.antiloss.ble;

/**
 * Runs 500 ms after getBatteryLevel started a read, and announces the battery levels without an
 * address, so the list shows every level batteryLevels holds by then.
 */
class BatteryReadTask implements Runnable {

    final BleService service;

    BatteryReadTask(BleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Only the action is sent; listeners take the levels from batteryLevels themselves.
        service.broadcastAction("com.fenvara.ble.action_update_battery_level");
    }
}
