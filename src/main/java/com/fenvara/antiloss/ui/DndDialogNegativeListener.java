/*
 * Negative-button handler of the do-not-disturb dialog; it unchecks the settings switch.
 */
package com.fenvara.antiloss.ui;

import android.content.DialogInterface;

class DndDialogNegativeListener implements DialogInterface.OnClickListener {
    
    final SettingFragment fragment;
    
    DndDialogNegativeListener(SettingFragment settingFragment) {
        super();
        fragment = settingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unchecking fires DndSwitchListener with false, which stores the setting as disabled.
        fragment.switchButton.setChecked(false);
    }

}
