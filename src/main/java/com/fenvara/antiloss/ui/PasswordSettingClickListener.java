/*
 * Opens the password setting screen from the app password activity and passes the integer extra
 * "pwdState" with the value 2.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

class PasswordSettingClickListener implements View.OnClickListener {
    
    final AppPwdActivity activity;

    PasswordSettingClickListener(AppPwdActivity appPwdActivity) {
        super();
        activity = appPwdActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PasswordSettingActivity.class);
        // Stored as an int, so the receiving side must read it with getIntExtra.
        intent.putExtra("pwdState", 2);
        activity.startActivity(intent);
    }

}
