/*
 * Watches the first digit field of the password setting screen and moves the activity's input step
 * to 2 when text is entered.
 */
package com.fenvara.antiloss.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordFirstDigitWatcher implements TextWatcher {
    final PasswordSettingActivity activity;

    PasswordFirstDigitWatcher(PasswordSettingActivity pwdActivity) {
        this.activity = pwdActivity;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Once the input is past step 1, any edit first clears digitFields[0].
        if (this.activity.inputStep > 1) {
            this.activity.digitFields[0].setText("");
        }
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // before == 0 means no existing characters were replaced, so typing into an empty span
        // advances the step, while deleting or overwriting does not.
        if (before == 0) {
            PasswordSettingActivity.setInputStep(this.activity, 2);
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
