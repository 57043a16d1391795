package com.fenvara.antiloss.ble;

/**
 * Link state of one tag in deviceStates: whether it is connected, and how many RSSI readings in a
 * row were below rssiThreshold.
 */
class DeviceState {
    boolean connected;
    /**
     * Reset to 0 on every link change and on every strong reading.
     */
    int weakRssiCount;
}
