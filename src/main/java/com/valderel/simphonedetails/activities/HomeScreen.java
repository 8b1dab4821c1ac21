/*
 * Home menu screen that spins a fan animation, then shows current RAM usage as a percentage on a
 * speedometer gauge, and sends button taps to the detail screens. Each tap first raises a click
 * counter in AppPreferences. If an ad is due and an interstitial is loaded, the ad is shown and
 * the tap is handled only when the ad closes, which is why the tapped view is kept in a field. The
 * boost button clears the app cache and restarts the same fan animation. The SIM and camera
 * buttons check runtime permissions first; on denial, onRequestPermissionsResult shows a dialog
 * that either asks again or opens the app's system settings.
 */
package com.valderel.simphonedetails.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valderel.simphonedetails.R;
import com.valderel.simphonedetails.prefrences.AppPreferences;
import com.valderel.simphonedetails.utils.ActivityStackManager;
import com.valderel.simphonedetails.utils.InitAdview;
import com.valderel.simphonedetails.utils.Permissions;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class HomeScreen extends AppCompatActivity implements View.OnClickListener {
    /**
     * Handler that drives the fan loop. RunFan sets it to null to stop the loop, so any code that
     * restarts the animation must create a new one first.
     */
    Handler handler = new Handler();
    /**
     * Serves both as the fan's rotation in degrees and as the loop counter: it rises by 20 on each
     * tick, and the loop ends when it reaches exactly 2000, which takes 100 ticks.
     */
    int speed = 0;
    PointerSpeedometer pointerSpeedometer;
    FrameLayout fanlay, layboost;
    ImageView fan;
    InterstitialAd mInterstitialAd;
    /**
     * Last tapped view, kept so handelClick can still act on the tap after an interstitial closes.
     */
    public View view;
    /**
     * Request codes are passed to the permission requests and matched in
     * onRequestPermissionsResult to tell the two results apart.
     */
    public static final int requestCodeCamera = 11;
    private static final int requestCodeReadPhoneState = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // The interstitial starts loading here so it may be ready by the first tap.
        initAd();
        new InitAdview(this);
        pointerSpeedometer = findViewById(R.id.pointerSpeedometer);
        fanlay = findViewById(R.id.fanlay);
        layboost = findViewById(R.id.layboost);
        fan = findViewById(R.id.fan);
        // Starts from 0 degrees so the rotation stays in step with speed, which is also 0.
        fan.setRotation(0);
        // The animation runs as soon as the screen opens, so the gauge shows RAM usage without a
        // boost tap.
        RunFan();
    }

    @Override
    public void onClick(View v) {
        this.view=v;
        // The counter goes up on every tap, before the check on whether an ad is due.
        AppPreferences.IncrementClick(this);
        // If no ad is due or none is loaded yet, the tap is handled at once instead of waiting for
        // an ad.
        if (AppPreferences.isShowAdd(this) && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            handelClick();
        }

    }

    /**
     * Switches on the stored view, so onClick must have set it first. It is called directly and
     * also from onAdClosed. Ids not listed here are ignored.
     */
    public void handelClick() {
        switch (view.getId()) {
            case R.id.simDetailsBtn:
                // With the permission granted the screen opens at once; otherwise a request
                // starts, and onRequestPermissionsResult opens the screen if it is then granted.
                if (Permissions.hasReadPhonePermission(this)) {
                    Intent simintent = new Intent(this, SimDetailsScreen.class);
                    startActivity(simintent);
                } else {
                    Permissions.getReadPhonePermission(this,requestCodeReadPhoneState);
                }
                break;
            case R.id.boostBtn:
                boostRam();
                break;
            case R.id.wifiBtn:
                Intent wifiintent = new Intent(this, WifiDetails.class);
                startActivity(wifiintent);
                break;
            case R.id.cameraBtn:
              if(Permissions.hasCameraPermissions(this))
              {
                  Intent cameraintent = new Intent(this, CameraDetails.class);
                  startActivity(cameraintent);
              }
              else
              {
                  Permissions.getCameraPermissions(this,requestCodeCamera);
              }
                break;
            case R.id.deviceDetailsbtn:
                Intent intent = new Intent(this, DeviceInformation.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * speed is reset so the loop runs its full 100 ticks again. A new Handler is needed because
     * the previous run set the field to null. The fan layout is shown and the gauge layout hidden
     * until the loop ends.
     */
    private void boostRam() {
        speed = 0;
        deleteCache(this);
        // Drops the gauge to 0 with a 20 ms move, so the later move to the RAM percentage starts
        // from zero.
        pointerSpeedometer.speedTo(0,20);
        fan.setRotation(0);
        fanlay.setVisibility(View.VISIBLE);
        layboost.setVisibility(View.GONE);
        handler = new Handler();
        RunFan();
    }

    /**
     * Any exception during cache deletion is caught and dropped, so the boost animation goes ahead
     * either way.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, because File.delete removes a directory only when it is empty. It
     * returns false at the first child that fails, leaving the rest in place, and also returns
     * false for null or a path that is neither a directory nor a file. When called from
     * deleteCache, the cache directory itself is removed too.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Posts a runnable that reschedules itself about every 1 ms and turns the fan 20 degrees per
     * tick. For example, after 50 ticks speed is 1000 and the fan has turned 1000 degrees. The try
     * covers only the setup; exceptions thrown later inside run are not caught here.
     */
    public void RunFan() {
        try {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (speed != 2000) {
                        speed = speed + 20;
                        fan.setRotation(speed);
                    } else {
                        // End of the loop: the counter resets, the handler is cleared so the run
                        // stops rescheduling, and the fan is swapped for the gauge.
                        speed = 0;
                        handler = null;
                        fanlay.setVisibility(View.GONE);
                        layboost.setVisibility(View.VISIBLE);
                        // Moves the gauge from its current value to the RAM usage over 2000 ms.
                        pointerSpeedometer.speedTo(getRamUsedPercent(), 2000);
                    }
                    // Rescheduling only while the handler is non-null is what stops the loop; the
                    // final tick clears it just before this check.
                    if (handler != null) {
                        handler.postDelayed(this, 1);
                    }
                }
            };
            handler.postDelayed(r, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Percentage of RAM currently in use
    public float getRamUsedPercent() {

        // Both values are whole megabytes. For example, 3800 total and 950 free give 2850 used,
        // and 2850 / 3800 * 100 = 75.0. The float cast on the used value makes the division
        // floating point rather than integer.
        long totalramvalue = totalRamMemorySize();
        long freeramvalue = freeRamMemorySize();
        long usedramvalue = (totalramvalue - freeramvalue);

        return (float) usedramvalue / totalramvalue * 100;

    }

    /**
     * availMem is in bytes; dividing by 1048576 (1024 × 1024) gives whole megabytes, with any
     * fraction dropped.
     */
    private long freeRamMemorySize() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.availMem / 1048576L;
    }

    private long totalRamMemorySize() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.totalMem / 1048576L;
    }

    private void initAd() {
        // When the ad closes, the next ad starts loading before the postponed tap is carried out,
        // so a later tap that is due an ad can find one ready.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.insta_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                handelClick();
            }
        });
        requestNewInterstitial();
    }

    /**
     * Marks two devices by id so that they are served test ads.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("8AB9427A0DF3067CC7BC9DDA0AD03160")
                .addTestDevice("511EC6719807639F360C01A28A87DFDA")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case requestCodeCamera:
                if (Permissions.hasCameraPermissions(this)) {
                    Intent cameraintent = new Intent(this, CameraDetails.class);
                    startActivity(cameraintent);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                        showDialogOK(getString(R.string.cameraPermissionTxt),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                Permissions.getCameraPermissions(HomeScreen.this,requestCodeCamera);
                                                break;
                                            case DialogInterface.BUTTON_NEUTRAL:
                                                ActivityStackManager.gotoPrivacyPolicy(HomeScreen.this);
                                                break;
                                        }
                                    }
                                });
                    } else {
                        showDialogOK(getString(R.string.cameraPermissionTxt),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                openPermissionsSettings();
                                                break;
                                            case DialogInterface.BUTTON_NEUTRAL:
                                                ActivityStackManager.gotoPrivacyPolicy(HomeScreen.this);
                                                break;
                                        }
                                    }
                                });
                    }
                }
                break;
            case requestCodeReadPhoneState:
                if (Permissions.hasReadPhonePermission(this)) {
                    Intent simintent = new Intent(this, SimDetailsScreen.class);
                    startActivity(simintent);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)) {
                        showDialogOK(getString(R.string.phoneStatePermissionTxt),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                Permissions.getReadPhonePermission(HomeScreen.this,requestCodeReadPhoneState);
                                                break;
                                            case DialogInterface.BUTTON_NEUTRAL:
                                                ActivityStackManager.gotoPrivacyPolicy(HomeScreen.this);
                                                break;
                                        }
                                    }
                                });
                    } else {
                        showDialogOK(getString(R.string.phoneStatePermissionTxt),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                openPermissionsSettings();
                                                break;
                                            case DialogInterface.BUTTON_NEUTRAL:
                                                ActivityStackManager.gotoPrivacyPolicy(HomeScreen.this);
                                                break;
                                        }
                                    }
                                });
                    }
                }
                break;
        }
    }

    /**
     * Opens the system app-details screen for this app, found by a package URI built from the
     * package name, where the user can grant permissions by hand.
     */
    public  void openPermissionsSettings(){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
    /**
     * One listener receives all three buttons. Its switch handles only positive and neutral, so
     * Cancel just closes the dialog.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.warning_alert))
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, okListener)
                    .setNegativeButton(R.string.cancel, okListener)
                    .setNeutralButton(R.string.privacyPolicy,okListener)
                    .create()
                    .show();
    }
}
