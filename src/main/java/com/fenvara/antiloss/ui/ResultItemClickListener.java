/*
 * Returns the tapped map entry to the caller. It builds an intent holding latitude, longitude,
 * address and name, sets it as an OK result, and finishes the activity.
 */
package com.fenvara.antiloss.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvara.antiloss.model.ClientConfig;
import com.fenvara.antiloss.model.ServerConfig;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final MapResultActivity activity;

    ResultItemClickListener(MapResultActivity mapResultActivity) {
        this.activity = mapResultActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent resultMapIntent = new Intent();
        // A resultType of 1 reads from lostRecordList, and any other value reads from
        // locationList.
        if (this.activity.resultType == 1) {
            // An empty list returns without setting a result or finishing, so the screen stays
            // open.
            if (this.activity.lostRecordList.size() <= 0) {
                return;
            }
            ServerConfig config = this.activity.lostRecordList.get(position);
            // Coordinates are held as strings and parsed here. A non-numeric value makes
            // parseDouble throw NumberFormatException before any result is set.
            resultMapIntent.putExtra("latitude", Double.parseDouble(config.getLatitude()));
            // The longitude goes under the key "lontitude", which the receiving screen must match
            // exactly.
            resultMapIntent.putExtra("lontitude", Double.parseDouble(config.getLongitude()));
            resultMapIntent.putExtra("address", config.getAddress());
            resultMapIntent.putExtra("name", config.getName());
        } else {
            if (this.activity.locationList.size() <= 0) {
                return;
            }
            ClientConfig config = this.activity.locationList.get(position);
            resultMapIntent.putExtra("latitude", Double.parseDouble(config.getLatitude()));
            resultMapIntent.putExtra("lontitude", Double.parseDouble(config.getLongitude()));
            resultMapIntent.putExtra("address", config.getAddress());
            resultMapIntent.putExtra("name", config.getName());
        }
        this.activity.setResult(Activity.RESULT_OK, resultMapIntent);
        this.activity.finish();

    }
}
