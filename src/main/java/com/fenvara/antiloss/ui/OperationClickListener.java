/*
 * Handles the row's action button according to the device's current status, using the fragment's
 * BLE service, its handlers and the shared warningStates map. It changes the AlarmState it was
 * built with and updates the row's status and button views directly, without redrawing the list.
 */
package com.fenvara.antiloss.ui;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.model.AlarmState;

class OperationClickListener implements View.OnClickListener {
    
    @Override
    public void onClick(View v) {
        // If the service still can't be fetched, the click does nothing.
        if (adapter.fragment.bleService == null) adapter.fragment.ensureService();
        if (adapter.fragment.bleService != null) {
            // Statuses outside 0 to 4 match no case and do nothing.
            switch (alarm.getStatus()) {
                case 0:
                    // From status 0 the row shows status 2 while connecting; if connect returns
                    // false, ConnectTimeoutRunnable puts it back to 0 after one second.
                    alarm.setStatus(2);
                    statusView.setText(alarm.getStatusText());
                    if (!adapter.fragment.bleService.connect(alarm.getAddress())) {
                        adapter.fragment.mainHandler.postDelayed(new ConnectTimeoutRunnable(this), 1000);
                    }
                    actionBtn.setText(alarm.getActionText());
                    break;
                case 1: {
                    String address = alarm.getAddress();
                    boolean lightOn = DeviceDao.isFindLightOn(address);

                    // The repeat flag is set whether or not the light is on, because the message
                    // handler's first tick reads it.
                    DeviceListFragment.warningStates.put(address, true);
                    // Code 2 is sent now only when the find light is on; either way the first
                    // handler message, after 5 s, sends code 2 and repeats every 5 s while the
                    // flag stays true.
                    if (lightOn) {
                        adapter.fragment.bleService.findPeerDevice((byte) 2, alarm.getAddress());
                    }
                    alarm.setStatus(3);
                    actionBtn.setText(alarm.getActionText());
                    // The message code is the device's stored id, so case 3 and stopWarning can
                    // cancel this device's repeats and no other's.
                    Message msg = adapter.fragment.warningHandler.obtainMessage(adapter.fragment.getNotifyCode(alarm.getAddress()));
                    msg.arg1 = 2;
                    msg.obj = alarm.getAddress();
                    adapter.fragment.warningHandler.sendMessageDelayed(msg, 5000);
                }
                break;
                case 2:
                    // In status 2 the button retries the connect; only a false return leads to a
                    // reset, through RetryTimeoutRunnable after one second.
                    if (!adapter.fragment.bleService.connect(alarm.getAddress())) {
                        alarm.setStatus(2);
                        statusView.setText(alarm.getStatusText());
                        adapter.fragment.mainHandler.postDelayed(new RetryTimeoutRunnable(this), 1000);
                    }
                    break;
                case 3:
                    // Status 3 stops the find: the flag turns false first, then code 0 is sent and
                    // the queued repeat is removed.
                    DeviceListFragment.warningStates.put(alarm.getAddress(), false);
                    adapter.fragment.bleService.findPeerDevice((byte) 0, alarm.getAddress());
                    alarm.setStatus(1);
                    actionBtn.setText(alarm.getActionText());
                    adapter.fragment.warningHandler.removeMessages(adapter.fragment.getNotifyCode(alarm.getAddress()));
                    break;
                case 4:
                    // Status 4 closes the connection and returns the row to status 0.
                    adapter.fragment.bleService.closeConnection(alarm.getAddress());
                    alarm.setStatus(0);
                    actionBtn.setText(alarm.getActionText());
                    break;

            }
        }

    }

    final DeviceListAdapter adapter;
    final TextView statusView;
    final Button actionBtn;
    final AlarmState alarm;
    
    OperationClickListener(DeviceListAdapter adapter, AlarmState alarm, TextView statusView, Button actionButton) {
        this.adapter = adapter;
        this.alarm = alarm;
        this.statusView = statusView;
        this.actionBtn = actionButton;
    }
    
}
