/*
 * Positive-button handler of the do-not-disturb dialog; it does nothing, so the switch stays
 * checked and the enabled value already saved by DndSwitchListener stands.
 */
package com.fenvara.antiloss.ui;

import android.content.DialogInterface;

class DndDialogPositiveListener implements DialogInterface.OnClickListener {

    final SettingFragment fragment;
    
    DndDialogPositiveListener(SettingFragment settingFragment) {
        super();
        fragment = settingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
