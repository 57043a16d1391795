/*
 * A title bar that inflates its own layout into itself and lets each screen set the title text and
 * show, label, wire up or hide the right button.
 */
package com.fenvara.antiloss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoqin.weiyifashion.R;

/**
 * The title bar at the top of a screen: a title and an optional text button on the right.
 */
public class TopTitleBar extends LinearLayout {
	private TextView titleText;
	private Button rightButton;

	public TopTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(getResources().getColor(R.color.tab_normal));
		// Attaching to this bar makes the inflated title and button its descendants, so the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.top_title_bar, this, true);
		titleText = (TextView) findViewById(R.id.title_tv);
		rightButton = (Button) findViewById(R.id.right_btn);
	}

	public void setTitle(int resId) {
		titleText.setText(resId);
	}

	public void setRightButton(int visibility, String text, OnClickListener listener) {
		rightButton.setVisibility(visibility);
		rightButton.setText(text);
		rightButton.setOnClickListener(listener);
	}
}
