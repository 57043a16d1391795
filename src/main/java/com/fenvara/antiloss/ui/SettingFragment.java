/*
 * Builds the settings screen. onCreateView inflates the layout, gets the shared AppSettings and
 * then calls initViews. initViews finds the rows, fills them from settings and package info, and
 * attaches the click and switch listeners. Those listeners get this fragment and reach the
 * package-private switchButton, settings and showDndDialog. onResume refreshes the password status
 * and version text each time the fragment returns.
 */
package com.fenvara.antiloss.ui;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenvara.antiloss.preference.AppSettings;
import com.fenvara.antiloss.view.TopTitleBar;
import com.zoqin.weiyifashion.R;

public class SettingFragment extends android.support.v4.app.Fragment {

	private View rootView;
	private TopTitleBar titleBar;
	ToggleButton switchButton;

	private View appPwdLayout;
	private View mapLayout;
	private View doubleClickLayout;
	private View recordsLayout;
	private View versionLayout;

	AppSettings settings;

	private TextView pwStatusText;
	private TextView versionText;
	private PackageInfo packageInfo;

	/**
	 * The title bar gets the settings title and has its right button hidden.
	 */
	private void initTitleBar() {
		titleBar = (TopTitleBar) rootView.findViewById(R.id.top_title_bar);
		titleBar.setTitle(R.string.system_setting);
		titleBar.setRightButton(View.GONE, null, null);
	}
	
	private void initViews() {
		initTitleBar();

		switchButton = (ToggleButton) rootView.findViewById(R.id.switch_btn);
		appPwdLayout = rootView.findViewById(R.id.layout2);
		pwStatusText = (TextView) rootView.findViewById(R.id.pw_status_tv);
		mapLayout = rootView.findViewById(R.id.layout3);
		doubleClickLayout = rootView.findViewById(R.id.layout4);
		recordsLayout = rootView.findViewById(R.id.layout5);
		versionLayout = rootView.findViewById(R.id.layout6);
		versionText = (TextView) rootView.findViewById(R.id.version_tv);

		// The checked state is set before the listener is attached, so loading the stored value
		// neither fires DndSwitchListener nor shows the dialog.
		switchButton.setChecked(this.settings.isDndEnabled());
		
		// A null or empty password shows the closed text; onResume then rewrites this label from
		// getPasswordState.
		if(TextUtils.isEmpty(this.settings.getPassword())) {
			pwStatusText.setText(getResources().getString(R.string.finish_close));
		}else{
			pwStatusText.setText(getResources().getString(R.string.finish_open));
		}

		try {
			// Flag 0 asks for no extra package details; only versionName is used.
			packageInfo = this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0);
			versionText.setText(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		switchButton.setOnCheckedChangeListener(new DndSwitchListener(this));

		appPwdLayout.setOnClickListener(new AppPwdClickListener(this));

		mapLayout.setOnClickListener(new MapSelectClickListener(this));
		doubleClickLayout.setOnClickListener(new DoubleClickSettingClickListener(this));
		recordsLayout.setOnClickListener(new RecordViewClickListener(this));
		// The version row gets a listener that does nothing.
		versionLayout.setOnClickListener(new NoOpClickListener(this));
	}

	/**
	 * Shows the do-not-disturb confirmation. The dialog is not cancelable, so the user must
	 * choose: the negative button unchecks the switch and the positive one leaves it on.
	 */
	final void showDndDialog() {
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.not_disturb_dialog_title)
				.setMessage(R.string.not_disturb_dialog_message)
				.setPositiveButton(R.string.switch_on_DND,
						new DndDialogPositiveListener(this))
				.setNegativeButton(R.string.switch_off_DND,
						new DndDialogNegativeListener(this)).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_setting, container, false);
		// settings must be assigned before initViews, which reads it.
		this.settings = AppSettings.getInstance(this.getActivity());
		initViews();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Password state 0 shows the closed text in grey, and any other value shows the open text
		// in green. This runs on every resume, so changes made in the password screens appear on
		// return.
		if(this.settings.getPasswordState() == 0) {
			pwStatusText.setText(getResources().getString(R.string.finish_close));
			pwStatusText.setTextColor(getResources().getColor(R.color.title_grey));
		}else{
			pwStatusText.setText(getResources().getString(R.string.finish_open));
			pwStatusText.setTextColor(getResources().getColor(R.color.green));
			versionText.setTextColor(getResources().getColor(R.color.title_grey));
		}
		// versionName is applied again on each resume.
		versionText.setText(packageInfo.versionName);
	}
}
