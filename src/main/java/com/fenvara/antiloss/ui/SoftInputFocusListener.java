/*
 * Ties the soft keyboard to the name field's focus: gaining focus shows the keyboard for that
 * field, and losing it hides the keyboard through the field's window token.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

class SoftInputFocusListener implements View.OnFocusChangeListener {
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) activity.inputMethodManager.showSoftInput(activity.nameEdit, 0);
        else activity.inputMethodManager.hideSoftInputFromWindow(activity.nameEdit.getWindowToken(), 0);
    }
    
    final DeviceInfoActivity activity;
    
    SoftInputFocusListener(DeviceInfoActivity activity) {
        this.activity = activity;
    }
    
}
