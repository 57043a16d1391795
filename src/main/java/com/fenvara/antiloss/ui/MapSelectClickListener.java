/*
 * Opens the map selection screen when its row in the settings fragment is clicked; the host
 * activity is the Intent context, so the fragment must be attached.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

class MapSelectClickListener implements View.OnClickListener {
    
    final SettingFragment fragment;
    
    MapSelectClickListener(SettingFragment settingFragment) {
        super();
        fragment = settingFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), MapSelectActivity.class));
    }

}
