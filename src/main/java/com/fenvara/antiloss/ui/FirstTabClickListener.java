package com.fenvara.antiloss.ui;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final MapSelectActivity activity;

    FirstTabClickListener(MapSelectActivity mapSelectActivity) {
        this.activity = mapSelectActivity;
    }

    @Override
    public void onClick(View view) {
        // Clicking the already selected tab does nothing; otherwise the first page is shown (0 =
        // VISIBLE) and the second hidden (8 = GONE).
        if (this.activity.tabSelector.getSelectedIndex() != 0) {
            this.activity.tabSelector.setSelectedIndex(0);
            this.activity.firstPageView.setVisibility(0);
            this.activity.secondPageView.setVisibility(8);
        }
    }
}
