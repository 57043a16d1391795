package com.fenvara.antiloss.ui;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Keeps the last device orientation in degrees (0-359) while enabled; -1 until a reading
 * arrives.
 */
class OrientationSensor extends OrientationEventListener {
    /**
     * ORIENTATION_UNKNOWN is -1; the system also reports it again while the device lies flat.
     */
    private int orientation = ORIENTATION_UNKNOWN;

    OrientationSensor(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Called only while the listener is enabled, so the value is the last reading before it
        // was disabled.
        this.orientation = orientation;
    }

    int getOrientation() {
        return this.orientation;
    }
}
