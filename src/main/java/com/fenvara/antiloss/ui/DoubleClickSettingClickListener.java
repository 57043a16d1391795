/*
 * Opens the double-click settings screen when its row in the settings fragment is clicked, using
 * the host activity as the Intent context.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

class DoubleClickSettingClickListener implements View.OnClickListener {

    final SettingFragment fragment;

    DoubleClickSettingClickListener(SettingFragment settingFragment) {
        super();
        fragment = settingFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), DoubleClickSettingActivity.class));
    }

}
