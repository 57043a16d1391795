/*
 * Finishes a Bluetooth restart. It turns the adapter on, waits 2 s, then hides the restarting
 * state and resumes scanning; an interrupt skips both.
 */
package com.fenvara.antiloss.ui;

class RestartBleTask implements Runnable {

	final BleReceiver receiver;

	RestartBleTask(BleReceiver receiver){
		this.receiver=receiver;
	}

   @Override
   public void run() {
		receiver.activity.bluetoothAdapter.enable();
		try {
			Thread.sleep(2000);
			receiver.activity.deviceListFragment.hideRestarting();
			receiver.activity.bleService.scanDevices(true);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
