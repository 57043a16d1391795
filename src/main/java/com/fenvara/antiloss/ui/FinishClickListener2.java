/*
 * Click listener that ends the record view activity it was built with on any click.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final RecordViewActivity activity;

    FinishClickListener2(RecordViewActivity recordViewActivity) {
        this.activity = recordViewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
