/*
 * Turns the Bluetooth adapter back on after BleReceiver's second restart action has switched it
 * off.
 */
package com.fenvara.antiloss.ui;

class EnableBleTask implements Runnable {

	final BleReceiver receiver;

	EnableBleTask(BleReceiver receiver){
		this.receiver=receiver;
	}

   @Override
   public void run() {
	   receiver.activity.bluetoothAdapter.enable();
	}
}
