/*
 * Registers this device for push messages by sending one Device record to the server. The record
 * holds the app name and version, the Android ID, the maker, model and OS version, the current
 * time and the push token. The call is synchronous, and only a true value in the response body
 * counts as success.
 */
package com.dalvodex.android.services;

import android.os.Build;
import android.provider.Settings;

import com.dalvodex.android.App;
import com.dalvodex.android.model.BooleanResponse;
import com.dalvodex.android.model.Device;
import com.dalvodex.android.resources.DeviceResource;
import com.norberen.android.logging.Logger;

import java.io.IOException;

/**
 * Device service for GCM token update.
 */
public class DeviceService {

    private static final String TAG = "DeviceService";

    private final DeviceResource deviceResource;

    public DeviceService(DeviceResource deviceResource) {
        this.deviceResource = deviceResource;
    }

    public boolean updateGcmToken(String token) {
        BooleanResponse result = null;
        try {
            result = deviceResource.updateDevice(populate(new Device(), token)).execute().body();
        } catch (IOException e) {
            Logger.e(TAG, "", e);
        }
        // An IOException or a non-success response leaves the result null, which is reported as
        // false.
        return result == null ? false : result.getValue();
    }

    /**
     * Fills in the object it is given and returns that same object, so the call can be chained
     * into the request.
     */
    private Device populate(final Device deviceInformation, String pushToken) {

        deviceInformation.setAppName("com.dalvodex.android");
        deviceInformation.setAppVersion("7.8.0");
        deviceInformation.setDeviceId(Settings.Secure.getString(App.get().getContentResolver(), Settings.Secure.ANDROID_ID));
        deviceInformation.setDeviceVendor(Build.MANUFACTURER);
        deviceInformation.setDeviceModel(Build.MODEL);
        deviceInformation.setOsName("Android");
        deviceInformation.setOsVersion(Build.VERSION.RELEASE);
        // Milliseconds since the epoch, taken when the request is built.
        deviceInformation.setLastAccessDate(System.currentTimeMillis());
        deviceInformation.setPushEnabled(true);

        deviceInformation.setPushId(pushToken);

        return deviceInformation;
    }
}
