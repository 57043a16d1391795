package com.fenvara.antiloss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoqin.weiyifashion.R;

/**
 * A header of two tabs, its two TextView children; the selected one is marked in the checked colour.
 */
public class TabSelector extends LinearLayout {
	private int selectedIndex;

	public TabSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		// The index is stored even when it is out of range; no tab is marked then.
		selectedIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is cast to TextView, so only TextViews may be children.
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(getResources().getColor(i == index ? R.color.tab_checked : R.color.tab_normal));
		}
	}
}
