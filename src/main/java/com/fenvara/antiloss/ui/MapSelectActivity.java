/*
 * Shows the stored map type as the selected tab and page, lets the two tab listeners switch them,
 * and writes the selected tab back as the map type in onPause. Type 1 shows index 0; any other
 * stored type shows index 1, which is saved back as 2.
 */
package com.fenvara.antiloss.ui;

import android.os.Bundle;
import android.view.View;

import com.fenvara.antiloss.LockAwareActivity;
import com.fenvara.antiloss.preference.AppSettings;
import com.fenvara.antiloss.view.TabSelector;
import com.fenvara.antiloss.view.TopTitleBar;
import com.zoqin.weiyifashion.R;

/**
 * Chooses the map: the first tab is Baidu (map type 1), the second Google (map type 2). The tab
 * shown when the screen is left is saved.
 */
public class MapSelectActivity extends LockAwareActivity {
	/**
	 * Package-private, so the tab listeners can change the selection and the pages.
	 */
	TabSelector tabSelector;
	View firstPageView;
	View secondPageView;

	private AppSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_select);
		TopTitleBar titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
		titleBar.setTitle(R.string.setting_map);
		titleBar.setRightButton(View.GONE, null, null);
		settings = AppSettings.getInstance(this);
		tabSelector = (TabSelector) findViewById(R.id.tab_selector);
		firstPageView = findViewById(R.id.first_page);
		secondPageView = findViewById(R.id.second_page);
		// Any stored value other than 1 shows the second tab.
		boolean baidu = settings.getMapType() == 1;
		tabSelector.setSelectedIndex(baidu ? 0 : 1);
		firstPageView.setVisibility(baidu ? View.VISIBLE : View.GONE);
		secondPageView.setVisibility(baidu ? View.GONE : View.VISIBLE);
		findViewById(R.id.first_tab).setOnClickListener(new FirstTabClickListener(this));
		findViewById(R.id.second_tab).setOnClickListener(new SecondTabClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Index 0 saves 1 and any other index saves 2; MainActivity reads this type the next time
		// it builds its map tab.
		settings.setMapType(tabSelector.getSelectedIndex() == 0 ? 1 : 2);
	}
}
