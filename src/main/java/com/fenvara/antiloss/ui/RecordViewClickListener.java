/*
 * Opens the records screen when its row in the settings fragment is clicked, with the host
 * activity as the Intent context.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

class RecordViewClickListener implements View.OnClickListener {
    
    final SettingFragment fragment;
    
    RecordViewClickListener(SettingFragment settingFragment) {
        super();
        fragment = settingFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), RecordViewActivity.class));
    }

}
