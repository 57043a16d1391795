/*
 * Click listener with an empty onClick; it stores the fragment but never reads it.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    
    final SettingFragment fragment;

    NoOpClickListener(SettingFragment settingFragment) {
        super();
        fragment = settingFragment;
    }

    @Override
    public void onClick(View view) {
    }


}
