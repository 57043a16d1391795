package com.fenvara.antiloss.ui;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final MapSelectActivity activity;

    FirstTabClickListener(MapSelectActivity mapSelectActivity) {
        this.activity = mapSelectActivity;
    }

    @Override
    public void onClick(View view) {
        // Clicking the already selected tab does nothing; otherwise the first page is shown and the
        // second hidden.
        if (this.activity.tabSelector.getSelectedIndex() != 0) {
            this.activity.tabSelector.setSelectedIndex(0);
            this.activity.firstPageView.setVisibility(View.VISIBLE);
            this.activity.secondPageView.setVisibility(View.GONE);
        }
    }
}
