/*
 * Handles a swipe-delete on a row: it broadcasts the removal, closes the device's connection when
 * a service is available, silences the device if it is ringing, and drops it from the fragment's
 * list. The entry is read before it is removed, because the broadcast and the service calls need
 * its address. Any exception is caught and printed, so a failure before the removal leaves the
 * entry in the list.
 */
package com.fenvara.antiloss.ui;

import com.fenvara.antiloss.model.AlarmState;
import com.fenvara.antiloss.storage.SoundPlayer;
import com.fenvara.antiloss.view.SwipeDeleteListener;
import com.fenvara.antiloss.view.SwipeItemView;

class ItemRemoveListener implements SwipeDeleteListener {

    @Override
	public void onItemRemove(SwipeItemView view, int position) {
		try {
			AlarmState device = fragment.devices.get(position);
            fragment.broadcastDevice("com.fenvara.ble.action.action_lost_remove", device.getAddress(), device.getName());
			fragment.ensureService();
            if (fragment.bleService != null) fragment.bleService.closeConnection(device.getAddress());
			if (device.isRinging()) {
                fragment.vibrateHandler.removeCallbacks(fragment.vibrateRunnable);
                SoundPlayer.getInstance(fragment.getActivity()).stop(device.getAddress());
            }
			fragment.devices.remove(position);
            fragment.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    final DeviceListFragment fragment;
    
    ItemRemoveListener(DeviceListFragment fragment) {
        this.fragment = fragment;
    }
}
