/*
 * Watches the second digit field and moves the password input step to 3 when characters are added
 * without replacing any.
 */
package com.fenvara.antiloss.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordSecondDigitWatcher implements TextWatcher {
    final PasswordSettingActivity activity;

    PasswordSecondDigitWatcher(PasswordSettingActivity pwdActivity) {
        this.activity = pwdActivity;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Past step 2, an edit here clears digitFields[0], the first field, not this one.
        if (this.activity.inputStep > 2) {
            this.activity.digitFields[0].setText("");
        }
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only pure insertions, where before is 0, advance the step.
        if (before == 0) {
            PasswordSettingActivity.setInputStep(this.activity, 3);
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
