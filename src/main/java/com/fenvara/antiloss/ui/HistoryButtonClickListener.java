/*
 * Opens MapResultActivity from either history button. It passes state 0 for location history and 1
 * for lost history, under the request code 1 that MapFragment.onActivityResult checks.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

import com.zoqin.weiyifashion.R;

public class HistoryButtonClickListener implements View.OnClickListener{

    final MapFragment fragment;

    public HistoryButtonClickListener(MapFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.location_history_btn) {
            Intent intent = new Intent(fragment.getActivity(),
                    MapResultActivity.class);
            intent.putExtra("state", 0);
            fragment.startActivityForResult(intent, 1);
        }
        // The two ids are checked separately; a view with neither id does nothing.
        if (id == R.id.lost_history_btn) {
            Intent intent = new Intent(fragment.getActivity(),
                    MapResultActivity.class);
            intent.putExtra("state", 1);
            fragment.startActivityForResult(intent, 1);
        }
    }
}
