/*
 * Holds the UUIDs the BLE service looks up: the BleUuids.service and characteristic pair used for
 * notifications, the standard immediate alert, link loss and battery services, and the client
 * configuration descriptor. The strings are assigned in the static initializer, and the UUID
 * constants are parsed from them there. Because the strings stay public and non-final, changing
 * one later does not change its UUID constant.
 */
package com.fenvara.antiloss.ble;

import java.util.HashMap;
import java.util.UUID;

public class BleUuids
{
	public static String batteryLevelUuidString;
	public static String batteryServiceUuidString;
	public static String characteristicUuidString;
	public static String alertLevelUuidString;
	public static String immediateAlertServiceUuidString;
	public static String serviceUuidString;
	public static String linkLossServiceUuidString;
	public final static UUID alertLevel;
	public final static UUID characteristic;
	public final static UUID immediateAlertService;
	public static String notifyDescriptorUuidString;
	public final static UUID notifyDescriptor;
	private static HashMap<String, String> serviceNames;
	public final static UUID linkLossService;
	public final static UUID service;

	static
	{
		// The standard entries place a 16-bit identifier inside the Bluetooth base UUID
		// 0000xxxx-0000-1000-8000-00805f9b34fb.
		serviceUuidString = "0000ffe0-0000-1000-8000-00805f9b34fb";
		characteristicUuidString = "0000ffe1-0000-1000-8000-00805f9b34fb";
		linkLossServiceUuidString = "00001803-0000-1000-8000-00805f9b34fb";
		// Client characteristic configuration descriptor; writing it on the peer turns its
		// notifications on or off.
		notifyDescriptorUuidString = "00002902-0000-1000-8000-00805f9b34fb";

		immediateAlertServiceUuidString = "00001802-0000-1000-8000-00805f9b34fb";
		alertLevelUuidString = "00002a06-0000-1000-8000-00805f9b34fb";

		batteryServiceUuidString = "0000180f-0000-1000-8000-00805f9b34fb";
		batteryLevelUuidString = "00002a19-0000-1000-8000-00805f9b34fb";

		serviceNames = new HashMap<String, String>();
		serviceNames.put("IMMIDIATE_ALERT_SERVICE", "Immidiate Alert Service");
		serviceNames.put("FINDME_SERVICE", "Find Me Service");
		serviceNames.put("LINK_LOSS_ERVICE", "Link Loss Service");

		serviceNames.put("00002a06-0000-1000-8000-00805f9b34fb", "Alert Level");
		serviceNames.put("0000ffe1-0000-1000-8000-00805f9b34fb", "Find Me");

		// Parsed only after every string is set; UUID.fromString throws on a malformed string,
		// which would make class initialization fail.
		immediateAlertService = UUID.fromString(immediateAlertServiceUuidString);
		service = UUID.fromString(serviceUuidString);
		alertLevel = UUID.fromString(alertLevelUuidString);
		linkLossService = UUID.fromString(linkLossServiceUuidString);
		notifyDescriptor = UUID.fromString(notifyDescriptorUuidString);
		characteristic = UUID.fromString(characteristicUuidString);
	}
}
