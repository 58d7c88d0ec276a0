/*
 * Lazily created singleton that gives one device id per install. init must be given an Activity
 * first. readDeviceID then reads the id through DeviceSaveDataUtil and creates and saves a random
 * UUID when there is none, so later calls return the same value.
 */
package com.ralnorix.deviceid;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 *@Desc：设备ID，由 DeviceSaveDataUtil 保存
 */
public class DeviceID {
    private static String TAG = "DeviceID";

    private static DeviceID _instance = null;

    private Activity activity = null;

    public static DeviceID getInstance() {
        if (_instance == null) {
            _instance = new DeviceID();
        }
        return _instance;
    }

    private DeviceID() {
    }

    public void init(Activity act) {
        activity = act;
    }

    /**
     * The id DeviceSaveDataUtil keeps (default settings). When none is kept, a new random UUID is
     * saved and returned. "" before init.
     */
    public String readDeviceID() {
        if (activity == null) {
            Log.e(TAG, "readDeviceID: init not called");
            return "";
        }
        DeviceSaveDataUtil saveDataUtil = new DeviceSaveDataUtil();
        String deviceId = saveDataUtil.readStringFromFile(activity);
        // TextUtils.isEmpty is true for null as well as "", so an absent or blank stored value
        // both lead to a fresh UUID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            saveDataUtil.saveStringToFile(activity, deviceId);
            Log.i(TAG, "readDeviceID: new id saved");
        }
        return deviceId;
    }
}
