// Stand-in for the emulator detector library, which the registry does not serve: written from
// the app's one caller (DeviceUtils.checkEmulatorState), with only the members it calls.
package com.framgia.android.emulator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether the app runs on an emulator, from the build properties emulators report and from
 * the named packages being installed. The answer comes on a background thread.
 */
public final class EmulatorDetector {

    private static final String TAG = "EmulatorDetector";

    public interface OnEmulatorDetectorListener {
        void onResult(boolean isEmulator);
    }

    private final Context context;
    private final List<String> packageNames = new ArrayList<>();
    private boolean debug;

    private EmulatorDetector(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector(context);
    }

    public EmulatorDetector addPackageName(String packageName) {
        packageNames.add(packageName);
        return this;
    }

    public EmulatorDetector setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void detect(OnEmulatorDetectorListener listener) {
        new Thread(() -> listener.onResult(isEmulator()), TAG).start();
    }

    /**
     * Only build properties and the listed packages are checked here. The library also looks for
     * emulator files and QEMU drivers.
     */
    private boolean isEmulator() {
        boolean byBuild = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.startsWith("sdk")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu");
        String installed = null;
        for (String packageName : packageNames) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                installed = packageName;
                break;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        if (debug) {
            Log.d(TAG, "by build properties: " + byBuild + ", emulator package installed: " + installed);
        }
        return byBuild || installed != null;
    }
}
