/*
 * Reacts to the do-not-disturb switch: turning it on shows the confirmation dialog, and either way
 * the new state is saved to settings.
 */
package com.fenvara.antiloss.ui;

import android.widget.CompoundButton;

class DndSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingFragment fragment;
    
    DndSwitchListener(SettingFragment settingFragment) {
        super();
        fragment = settingFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            fragment.showDndDialog();
        }
        // Saved before the dialog is answered; the dialog's negative button unchecks the switch,
        // which comes back here with false.
        fragment.settings.setDndEnabled(isChecked);
    }
    
}
