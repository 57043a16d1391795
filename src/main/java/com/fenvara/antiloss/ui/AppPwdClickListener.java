/*
 * Opens the app password screen when its row in the settings fragment is clicked.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

class AppPwdClickListener implements View.OnClickListener {
    
    final SettingFragment fragment;

    AppPwdClickListener(SettingFragment settingFragment) {
        super();
        fragment = settingFragment;
    }

    @Override
    public void onClick(View view) {
        // The fragment's host activity is the Intent context, so the fragment must be attached
        // when the click arrives.
        fragment.startActivity(new Intent(fragment.getActivity(), AppPwdActivity.class));
    }
    
}
