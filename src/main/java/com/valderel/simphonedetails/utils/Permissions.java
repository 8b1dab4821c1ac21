/*
 * Each check reports the granted state at the moment of the call. Each request only starts the
 * system prompt and returns at once, so a caller cannot rely on the grant until the answer comes
 * back.
 */
package com.valderel.simphonedetails.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests the runtime permissions that the details screens need. The answer to a
 * request arrives in the activity's onRequestPermissionsResult with the given request code.
 */
public class Permissions {

    public static boolean hasCameraPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static void getCameraPermissions(Activity activity, int requestCode) {
        // The array holds one permission, so the answer's result arrays hold one entry.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    /**
     * READ_PHONE_STATE is what SimDetailsScreen needs for its TelephonyManager reads.
     */
    public static boolean hasReadPhonePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void getReadPhonePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
    }
}
