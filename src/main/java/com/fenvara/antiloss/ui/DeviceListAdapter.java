/*
 * Builds one list row per entry of the fragment's devices list, filling name, status, action text,
 * battery and icon from the AlarmState at that position. Each row gets its own
 * OperationClickListener and OpenDetailListener bound to that AlarmState and the row's views.
 * Clicks therefore change the same object the fragment updates, and rows are rebuilt whenever the
 * fragment invalidates the adapter.
 */
package com.fenvara.antiloss.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvara.antiloss.model.AlarmState;
import com.fenvara.antiloss.view.BatteryImage;
import com.zoqin.weiyifashion.R;

import java.io.File;

class DeviceListAdapter extends BaseAdapter {

    @Override
    public long getItemId(int position) {
        // The position serves as the id, and rows are looked up in fragment.devices by index.
        return position;
    }

    @Override
    public int getCount() {
        return fragment.devices.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    private Handler handler = new Handler();

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each call binds
        // new listeners to new views.
        convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.device_list_item, null);
        View imgBack = convertView.findViewById(R.id.dev_item_left);
        ImageView iconImg = (ImageView) convertView.findViewById(R.id.icon_img);
        TextView deviceName = (TextView) convertView.findViewById(R.id.device_name_tv);
        final TextView deviceStatus = (TextView) convertView.findViewById(R.id.device_status_tv);
        final Button operationBtn = (Button) convertView.findViewById(R.id.operation_btn);
        ImageView arrowImg = (ImageView) convertView.findViewById(R.id.arrow_img);
        final AlarmState alarm = fragment.devices.get(position);
        deviceName.setText(alarm.getName());
        deviceStatus.setText(alarm.getStatusText());
        operationBtn.setText(alarm.getActionText());
        TextView batteryText = (TextView) convertView.findViewById(R.id.tvBattery);
        // The battery level in percent, for example 80 is shown as "80%".
        batteryText.setText(alarm.getBattery() + "%");
        BatteryImage imgBattery = (BatteryImage) convertView.findViewById(R.id.imgBattery);
        imgBattery.setPower(alarm.getBattery());


        // A device with its alarm mark set gets the animated background; the task is posted, so it
        // runs after getView has returned.
        if (alarm.isAlarmShown()) {
            handler.post(new WarningAnimRunnable(this, imgBack));
        }
        String picPath = alarm.getIconPath();
        // A stored icon path is loaded from the file through the image loader; an empty or null
        // path falls back to the default icon.
        if (!TextUtils.isEmpty(picPath)) {
            File file = new File(picPath);
            Uri imgUri = Uri.fromFile(file);
            ImageLoader.getInstance().displayImage( imgUri.toString(),iconImg);

        } else {
            iconImg.setImageResource(R.mipmap.device_icon);
        }

        operationBtn.setOnClickListener(new OperationClickListener(this, alarm, deviceStatus, operationBtn));

        // The listener is attached before the clickable flag is set, because setting a click
        // listener makes the view clickable again.
        arrowImg.setOnClickListener(new OpenDetailListener(this, alarm));

        // The detail arrow responds only in status 1 or 3; in other statuses it keeps its listener
        // but ignores taps.
        if (alarm.getStatus() == 1 || alarm.getStatus() == 3) {
            arrowImg.setClickable(true);
        } else {
            arrowImg.setClickable(false);

        }

        // Set before the posted WarningAnimRunnable runs, so on a row with its alarm mark the
        // animation replaces this background afterwards.
        imgBack.setBackgroundResource(R.mipmap.cell_back);
        return convertView;
    }

    final DeviceListFragment fragment;

    DeviceListAdapter(DeviceListFragment fragment) {
        this.fragment = fragment;
    }
}
