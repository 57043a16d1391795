package com.fenvara.antiloss.ui;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final MapSelectActivity activity;

    SecondTabClickListener(MapSelectActivity mapSelectActivity) {
        this.activity = mapSelectActivity;
    }

    @Override
    public void onClick(View view) {
        // Clicking the already selected tab does nothing; otherwise the second page is shown and the
        // first hidden.
        if (this.activity.tabSelector.getSelectedIndex() != 1) {
            this.activity.tabSelector.setSelectedIndex(1);
            this.activity.firstPageView.setVisibility(View.GONE);
            this.activity.secondPageView.setVisibility(View.VISIBLE);
        }
    }
}
