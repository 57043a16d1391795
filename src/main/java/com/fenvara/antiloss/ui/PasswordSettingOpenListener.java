/*
 * Opens the password setting screen on click, passing the calling activity's current pwdState as
 * the "pwdState" extra of the launch intent.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

class PasswordSettingOpenListener implements View.OnClickListener {
    final AppPwdActivity activity;

    PasswordSettingOpenListener(AppPwdActivity appPwdActivity) {
        this.activity = appPwdActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, PasswordSettingActivity.class);
        intent.putExtra("pwdState", this.activity.pwdState);
        this.activity.startActivity(intent);
    }
}
