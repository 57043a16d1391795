package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fenvara.antiloss.db.DeviceDao;
import com.zoqin.weiyifashion.R;

/**
 * An empty name is refused with a toast. Otherwise the new name is written to all three stores,
 * sent to the tag (name_change) and result 2 is returned, which the list treats as a reload.
 */
class RenameSaveListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        String newName = activity.nameEdit.getText().toString();
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.name_not_enpty), Toast.LENGTH_SHORT).show();
        } else {
            DeviceDao.updateNameAndIcon(activity.deviceAddress, newName, activity.iconPath);
            DeviceDao.updateLocationName(activity.deviceAddress, newName);
            DeviceDao.updateLostName(activity.deviceAddress, newName);
            Intent nameIntent = new Intent("com.fenvara.ble.action.name_change");
            nameIntent.putExtra("cmd", newName.getBytes());
            nameIntent.putExtra("device_address", activity.deviceAddress);
            activity.sendBroadcast(nameIntent);
            Intent intent = new Intent();
            intent.putExtra("device_address", activity.deviceAddress);
            activity.setResult(2, intent);
            activity.finish();
        }

    }

    final DeviceInfoActivity activity;

    RenameSaveListener(DeviceInfoActivity activity) {
        this.activity = activity;
    }
}
