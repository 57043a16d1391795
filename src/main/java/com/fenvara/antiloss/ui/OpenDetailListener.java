/*
 * Opens DeviceInfoActivity for the row's device, passing its address, name and icon path. It is
 * started through the fragment with request code 1, so the result reaches
 * DeviceListFragment.onActivityResult, which checks for that code.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

import com.fenvara.antiloss.model.AlarmState;

class OpenDetailListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), DeviceInfoActivity.class);
        intent.putExtra("device_address", alarm.getAddress());
        intent.putExtra("device_name", alarm.getName());
        intent.putExtra("iconPath", alarm.getIconPath());
        adapter.fragment.startActivityForResult(intent, 1);

    }

    final DeviceListAdapter adapter;
    final AlarmState alarm;

    OpenDetailListener(DeviceListAdapter adapter, AlarmState alarm) {
        this.adapter = adapter;
        this.alarm = alarm;
    }
}
