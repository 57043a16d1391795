/*
 * Keeps the tracked devices in memory, indexed by position for the adapter, and reacts to BLE
 * events passed in from outside: found devices, status changes, battery readings, and lost or find
 * alarms. An alarm combines a looping sound per address, one shared vibration runnable, and a
 * notification shown only while the app is in the background. Anti-loss alarms also send repeated
 * find commands through WarningHandler for as long as warningStates holds true for the address.
 * Settings come from DeviceDao per address and from AppSettings for do-not-disturb. Scan and
 * Bluetooth restart progress share one ProgressDialog.
 */
package com.fenvara.antiloss.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvara.antiloss.ble.BleService;
import com.fenvara.antiloss.model.AlarmState;
import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.preference.AppSettings;
import com.fenvara.antiloss.storage.ForegroundChecker;
import com.fenvara.antiloss.storage.SoundPlayer;
import com.fenvara.antiloss.view.SwipeListView;
import com.zoqin.weiyifashion.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the tracked devices, one entry per address, and drives the lost and find alarms (sound,
 * vibration, notification and repeated find commands) for each of them.
 */
public class DeviceListFragment extends Fragment {

    /**
     * Log tag; WarningHandler also logs with it.
     */
    final String tag = getClass().getSimpleName();
    private ProgressDialog progressDialog;
    private SwipeListView listView;

    private Button leftButton;
    private View rootView;
    private Notification notification;

    /**
     * One fixed notification id, so each new lost notification replaces the previous one instead
     * of stacking.
     */
    private int notifyId = 110;

    /**
     * Created at construction, so methods called before onCreateView still have an adapter to
     * notify.
     */
    DeviceListAdapter adapter = new DeviceListAdapter(this);

    /**
     * Entries are matched by getAddress(); addDevice keeps the addresses unique, and the adapter and
     * listeners index this list by position.
     */
    List<AlarmState> devices = new ArrayList<AlarmState>();
    /**
     * Set in onCreateView; VibrateRunnable calls it on every tick.
     */
    Vibrator vibrator;
    /**
     * Fetched lazily from MainActivity by ensureService and null until then.
     */
    BleService bleService;

    /**
     * Set when the detail screen asks for a disconnect, so the next status 0 is taken as that
     * disconnect: no sound, notification or broadcast follows, and the flag is cleared.
     */
    private boolean pendingDisconnect = false;

    /**
     * Set while Bluetooth restarts, so the scan stop that the restart itself broadcasts leaves the
     * restarting dialog up until hideRestarting.
     */
    private boolean restarting = false;

    /**
     * Sends the address and name under the extras device_address and device_name; used for the
     * lost, lost-list add and remove events.
     */
    final void broadcastDevice(String action, String address, String name) {
        Intent broadcastIntent = new Intent(action);
        broadcastIntent.putExtra("device_address", address);
        broadcastIntent.putExtra("device_name", name);
        getActivity().sendBroadcast(broadcastIntent);

    }

    /**
     * The device's stored id is the Message what for its WarningHandler messages, so
     * removeMessages with this code cancels only that device's repeats.
     */
    final int getNotifyCode(String address) {
        return DeviceDao.getDeviceId(address);
    }

    /**
     * Fetches the service only once; if the activity has none yet, bleService stays null and
     * callers check for that.
     */
    final void ensureService() {
        if (bleService == null) bleService = ((MainActivity) getActivity()).getBleService();
    }

    /**
     * mainHandler runs connect timeouts, vibrateHandler the vibration loop and warningHandler the
     * repeated find commands; each is bound to the looper of the thread that creates the fragment.
     */
    Handler mainHandler = new Handler();
    Handler vibrateHandler = new Handler();
    Handler warningHandler = new WarningHandler(this);
    /**
     * One runnable is shared by every device, so removing its callbacks stops the vibration for
     * all of them.
     */
    Runnable vibrateRunnable = new VibrateRunnable(this);

    private void showLostNotification(String devName) {
        // Does nothing while the app is in the foreground.
        if (!ForegroundChecker.isAppInForeground(getActivity())) {
            notification = new Notification();
            notification.icon = R.mipmap.icon;
            notification.tickerText = getResources().getString(R.string.notify_warning);
            // DEFAULT_ALL adds the system sound, vibration and lights; AUTO_CANCEL removes the
            // notification once it is tapped.
            notification.defaults = Notification.DEFAULT_ALL;

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.ledARGB = Color.BLUE;
            notification.ledOnMS = 5000;

            String msg = devName + getResources().getString(R.string.device_out_rect);
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0, intent, 0);
            // The fields set above are carried into a builder, which then adds the title, the text
            // and the tap intent.
            notification = Notification.Builder.recoverBuilder(getActivity(), notification).setContentTitle(getResources().getString(R.string.notify_warning)).setContentText(msg).setContentIntent(contentIntent).build();
            NotificationManager nMgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.notify(notifyId, notification);
        }
    }

    /**
     * Needs rootView, so it runs only from onCreateView.
     */
    private void initViews() {
        leftButton = (Button) rootView.findViewById(R.id.left_btn);
        listView = (SwipeListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        leftButton.setOnClickListener(new ScanButtonListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setRemoveListener(new ItemRemoveListener(this));
    }

    private void initVibrator() {
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void showSearching() {
        Log.d(tag, "deviceScanning ...isResumed()=" + isResumed());
        // Shows the dialog only while resumed; it is created once and reused, and cancelling it
        // stops the scan through SearchCancelListener.
        if (isResumed()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getResources().getString(R.string.searching));
                progressDialog.setOnCancelListener(new SearchCancelListener(this));
            }
            if (!progressDialog.isShowing()) progressDialog.show();
        }
    }

    /**
     * Ignores a device whose address is already in the list, so the same device found by a
     * repeated scan shows up only once.
     */
    public void addDevice(AlarmState device) {
        boolean isAdded = false;
        if (devices.size() != 0) {
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getAddress().equals(device.getAddress())) {
                    isAdded = true;
                    break;
                }

            }

        }

        if (!isAdded) {
            devices.add(device);
            // The list changes even when the fragment is not resumed; onResume refreshes the
            // adapter later.
            if (isResumed()) adapter.notifyDataSetInvalidated();
        }

    }

    /**
     * The notification goes out whatever the settings; sound, vibration, find commands and status
     * 3 follow only when do-not-disturb is off and anti-loss is on for the device. An unknown
     * address only refreshes the list.
     */
    public void startWarning(String address) {
        Log.d("CALM", "enter antilossWarning ... " + address);
        AlarmState state = null;
        // The loop doesn't stop at a match, so with duplicate addresses the last entry would win;
        // addDevice keeps addresses unique.
        for (AlarmState device : devices) {
            if (device.getAddress().equals(address)) {
                state = device;
            }
        }

        if (state != null) {
            showLostNotification(state.getName());
            boolean dndEnabled = AppSettings.getInstance(getActivity()).isDndEnabled();
            if (!dndEnabled && DeviceDao.isAntilossOn(address)) {
                state.setRinging(true);
                state.setAlarmShown(true);
                // The first vibration comes after 200 ms, then VibrateRunnable repeats it every
                // second.
                vibrateHandler.postDelayed(vibrateRunnable, 200);
                int volume = DeviceDao.getAntilossVolume(address);
                int ringCode = DeviceDao.getAntilossRing(address);
                // The looping flag keeps the ring playing until it is stopped by address.
                SoundPlayer.getInstance(getActivity()).play(ringCode, volume, true, address);
                Log.d(tag, "antilossWaring------- play sound:" + ringCode + "," + volume);

                int find;
                // Find code 2 when the anti-loss light is on, else 1; the same code is sent now
                // and on every repeat.
                if (DeviceDao.isAntilossLightOn(address)) {
                    find = 2;
                } else {
                    find = 1;
                }
                // Must be true before the first message runs, since WarningHandler stops repeating
                // as soon as it reads false.
                warningStates.put(address, true);
                Message msg = warningHandler.obtainMessage(getNotifyCode(address));
                msg.arg1 = find;
                msg.obj = address;
                // The first repeat comes after 15 s and later ones every 5 s from WarningHandler,
                // while the command below goes out at once.
                warningHandler.sendMessageDelayed(msg, 15000L);

                bleService.findPeerDevice((byte) find, address);
                state.setStatus(3);
            }

        }
        if (isResumed()) adapter.notifyDataSetInvalidated();
        Log.d("CALM", "exit antilossWarning");

    }


    /**
     * Status 0 cancels the device's repeated finds and then, unless a user disconnect is pending,
     * runs the lost path; any other status clears the alarm mark, stops any ringing and stores the
     * status.
     */
    public void updateDeviceStatus(String address, int status) {
        Log.d("CALM", "enter changeDeviceStatus:" + address + "," + status);
        AlarmState dev = null;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAddress().equals(address)) {
                dev = devices.get(i);
                break;
            }

        }


        if (dev == null) {
            // An unknown address still refreshes the list.
            if (isResumed()) adapter.notifyDataSetInvalidated();
            return;
        } else {
            if (status == 0) {
                // Removed before any branch, so a device that has dropped gets no more queued find
                // commands, including on the pending disconnect path.
                warningHandler.removeMessages(getNotifyCode(address));
                // The user's own disconnect: the flag is used once, and this path notifies the
                // adapter even when not resumed.
                if (pendingDisconnect) {
                    dev.setStatus(0);
                    adapter.notifyDataSetInvalidated();
                    pendingDisconnect = false;
                    return;
                }

                boolean dndEnabled = AppSettings.getInstance(getActivity()).isDndEnabled();
                boolean antilossOn = DeviceDao.isAntilossOn(address);

                // With do-not-disturb on, a device with anti-loss on is only marked, added to the
                // lost list and set to 0; with anti-loss off nothing changes here, not even the
                // status.
                if (dndEnabled) {
                    if (antilossOn) {
                        dev.setAlarmShown(true);
                        broadcastDevice("com.calm.ble.action_dev_add_lost", dev.getAddress(), dev.getName());
                        dev.setStatus(0);
                    }

                } else {
                    // With do-not-disturb off, the lost broadcast and notification go out whether
                    // or not anti-loss is on; sound, vibration and status 0 need anti-loss on.
                    broadcastDevice("com.fenvara.ble.action.device_lost", dev.getAddress(), dev.getName());
                    showLostNotification(dev.getName());
                    pendingDisconnect = false;

                    if (antilossOn) {
                        dev.setRinging(true);
                        dev.setAlarmShown(true);
                        int volume = DeviceDao.getAntilossVolume(address);
                        int ringCode = DeviceDao.getAntilossRing(address);
                        vibrateHandler.postDelayed(vibrateRunnable, 200);
                        SoundPlayer.getInstance(getActivity()).play(ringCode, volume, true, address);
                        Log.d(tag, "changedevicestatus--失连--- play sound:" + ringCode + "," + volume);

                        broadcastDevice("com.calm.ble.action_dev_add_lost", dev.getAddress(), dev.getName());
                        dev.setStatus(0);
                    }

                }

            } else {
                // Any non-zero status counts as a return: for example, status 1 after an alarm
                // stops the ring and vibration, clears the mark and stores 1, while queued find
                // messages are left to warningStates.
                dev.setAlarmShown(false);
                if (dev.isRinging()) {
                    SoundPlayer.getInstance(getActivity()).stop(address);
                    vibrateHandler.removeCallbacks(vibrateRunnable);
                    dev.setRinging(false);
                }
                dev.setStatus(status);
            }
            if (isResumed()) adapter.notifyDataSetInvalidated();
            Log.d("CALM", "exit changeDeviceStatus");
        }
    }

    /**
     * The battery value is kept in each device, which the adapter shows as a percentage.
     */
    public void updateBattery(Map<String, Integer> batteries) {
        // The adapter is refreshed once, and only if at least one address matched; every key is
        // compared for each device.
        boolean needUpdate = false;
        for (AlarmState device : devices) {
            for (String devAddress : batteries.keySet()) {
                if (device.getAddress().equals(devAddress)) {
                    device.setBattery(batteries.get(devAddress));
                    needUpdate = true;
                }
            }
        }
        if (needUpdate) adapter.notifyDataSetInvalidated();
    }

    public void hideSearching() {
        if (!restarting && progressDialog != null && progressDialog.isShowing()) {
            // Dismisses only while resumed, then drops the dialog so that showSearching builds a
            // new one.
            if (isResumed()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Uses the find ring and volume instead of the anti-loss ones, sends no find command and
     * ignores the anti-loss setting; with do-not-disturb on it only sets the alarm mark.
     */
    public void startFindWarning(String address) {
        for (AlarmState d : devices) {
            if (d.getAddress().equals(address)) {
                showLostNotification(d.getName());
                boolean dndEnabled = AppSettings.getInstance(getActivity()).isDndEnabled();
                if (!dndEnabled) {
                    d.setRinging(true);
                    d.setAlarmShown(true);
                    int volume = DeviceDao.getFindVolume(address);
                    int code = DeviceDao.getFindRing(address);
                    SoundPlayer.getInstance(getActivity()).play(code, volume, true, address);
                    Log.d(tag, "findWaring------- play sound:" + code + "," + volume);
                    vibrateHandler.postDelayed(vibrateRunnable, 200);
                } else {
                    d.setAlarmShown(true);
                }
                break;
            }

        }
        if (isResumed()) adapter.notifyDataSetInvalidated();
    }


    /**
     * Single-device form of updateBattery; stops at the first match and refreshes even when not
     * resumed.
     */
    public void setDeviceBattery(String address, int battery) {
        for (AlarmState device : devices) {
            if (device.getAddress().equals(address)) {
                device.setBattery(battery);
                adapter.notifyDataSetInvalidated();
                break;
            }
        }
    }

    /**
     * Reuses the searching dialog if one exists and only swaps its message; until hideRestarting
     * clears the flag, hideSearching leaves it up.
     */
    public void showRestarting() {
        restarting = true;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(getResources().getString(R.string.restatrbluetooth));
        if (!progressDialog.isShowing()) progressDialog.show();
    }


    /**
     * Turns the find off on the device (byte 0), stops the phone's sound and vibration, clears the
     * repeat flag and the pending messages, and sets status back to 1.
     */
    public void stopWarning(String address) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAddress().equals(address)) {
                // Sound and vibration are stopped only for a ringing device, but the flag, status,
                // queued messages and off command are applied in every case.
                if (devices.get(i).isRinging()) {
                    SoundPlayer.getInstance(getActivity()).stop(address);
                    vibrateHandler.removeCallbacks(vibrateRunnable);
                }
                devices.get(i).setRinging(false);
                devices.get(i).setStatus(1);
                warningHandler.removeMessages(getNotifyCode(address));
                warningStates.put(devices.get(i).getAddress(), false);
                bleService.findPeerDevice((byte) 0, devices.get(i).getAddress());
            }
        }

        if (isResumed()) adapter.notifyDataSetInvalidated();
    }

    /**
     * Clears the flag, then closes the shared dialog whatever its message, without the resumed
     * check that hideSearching makes.
     */
    public void hideRestarting() {
        restarting = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Request 1 comes from DeviceInfoActivity. Result 1 means disconnect the device. Any other
     * result reloads the stored record but keeps the live status, alarm shown and ringing flags.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored.
        if (data == null) return;

        if (requestCode == 1) {
            String address = data.getStringExtra("device_address");
            if (resultCode != 1) {
                // For example, a rename returns result 2, so the row gets the new name while a
                // device in status 3 stays in status 3.
                AlarmState newState = DeviceDao.findDeviceByAddress(address);
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getAddress().equals(address)) {
                        newState.setStatus(devices.get(i).getStatus());
                        newState.setAlarmShown(devices.get(i).isAlarmShown());
                        newState.setRinging(devices.get(i).isRinging());
                        devices.set(i, newState);
                        adapter.notifyDataSetInvalidated();
                        break;
                    }
                }
            } else {
                // Set before the call, so the status 0 that the disconnect produces skips the lost
                // alarm.
                pendingDisconnect = true;
                ensureService();
                if (bleService != null) bleService.disconnect(address);
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The vibrator is set up here, so it exists before the first vibration tick of any alarm.
        rootView = inflater.inflate(R.layout.fragment_device, container, false);
        initViews();
        initVibrator();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Catches up on changes made while not resumed, since most update methods only notify the
        // adapter when resumed.
        if (adapter != null) adapter.notifyDataSetInvalidated();
    }

    /**
     * Static and keyed by address, shared with the listeners and WarningHandler: true keeps the
     * repeated find commands going, and false ends them at the next tick.
     */
    public static Map<String, Boolean> warningStates = new HashMap<String, Boolean>();


}
