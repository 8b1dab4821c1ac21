/*
 * Robolectric tests for the home screen: the fan animation that gives way to the RAM gauge, the
 * boost button, the click counter kept in AppPreferences, and the permission flow behind the
 * camera button. setRam feeds the faked memory figures, and runFan drives the main looper until
 * the fan and gauge have finished. deniedDialog walks a button through the permission request and
 * a denied answer to the warning dialog. DetailScreensTest reuses start, deniedDialog and message.
 */
package com.valderel.simphonedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.valderel.simphonedetails.activities.CameraDetails;
import com.valderel.simphonedetails.activities.HomeScreen;
import com.valderel.simphonedetails.activities.WifiDetails;
import com.valderel.simphonedetails.prefrences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The action of the intent Robolectric records for a permission request, which lets the
     * request be caught with getNextStartedActivity.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    static HomeScreen start() {
        // setup runs the screen through create, start, resume and visible without advancing the
        // looper, so the fan is still showing.
        return Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    private static void setRam(long totalMb, long availableMb) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Megabytes become bytes: 1048576 is 1024 times 1024, so 4096 MB is 4294967296 bytes.
        memoryInfo.totalMem = totalMb * 1048576L;
        memoryInfo.availMem = availableMb * 1048576L;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memoryInfo);
    }

    /** The fan re-posts itself every 1 ms, so the clock goes one tick at a time; then the gauge moves. */
    private static void runFan() {
        for (int i = 0; i < 150; i++) {
            // Each idle moves the clock 1 ms, so each re-posted fan step runs in its own tick.
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        }
        // Three more seconds let the gauge's animation reach its end value.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    private static float gauge(HomeScreen home) {
        return ((PointerSpeedometer) home.findViewById(R.id.pointerSpeedometer)).getSpeed();
    }

    @Test
    public void startSpinsTheFanThenShowsTheRamInUse() {
        // 4096 MB total with 1024 free means 3072 in use, or 75 percent, which the gauge must
        // show.
        setRam(4096, 1024);
        HomeScreen home = start();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fanlay).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layboost).getVisibility());
        runFan();
        assertEquals(View.GONE, home.findViewById(R.id.fanlay).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layboost).getVisibility());
        assertEquals(75f, gauge(home), 0.01f);
    }

    @Test
    public void boostClearsTheCacheAndReadsTheRamAgain() throws Exception {
        setRam(4096, 1024);
        HomeScreen home = start();
        runFan();
        // A file in a subfolder of the cache checks that the boost deletes nested files too.
        File dir = new File(home.getCacheDir(), "images");
        assertTrue(dir.mkdirs());
        File cached = new File(dir, "a.tmp");
        assertTrue(cached.createNewFile());
        // Freeing more RAM before the click shows that the boost reads memory again: 2048 of 4096
        // in use gives 50.
        setRam(4096, 2048);

        home.findViewById(R.id.boostBtn).performClick();
        assertFalse(cached.exists());
        // The boost restarts the fan, so the layouts switch back until runFan.
        assertEquals(View.VISIBLE, home.findViewById(R.id.fanlay).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layboost).getVisibility());
        runFan();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layboost).getVisibility());
        assertEquals(50f, gauge(home), 0.01f);
    }

    @Test
    public void everyClickGoesOnAndTheSecondResetsTheAdCount() {
        HomeScreen home = start();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.wifiBtn).performClick();
        assertEquals(1, AppPreferences.getNoOfClick(home));
        assertEquals(WifiDetails.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.wifiBtn).performClick();
        // The second click sets the count back to 0 and still starts WifiDetails, so the count
        // never blocks navigation.
        assertEquals(0, AppPreferences.getNoOfClick(home));
        assertEquals(WifiDetails.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** The system's answer comes back as the permission request's result. */
    private static void answer(HomeScreen home, Intent request, String permission, int result) {
        // Names and results are parallel arrays, with one entry each here; RESULT_OK is passed
        // even for a denial, since the denial is carried in the results array.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    /** Asks for the permission, answers no and returns the warning dialog that follows. */
    static AlertDialog deniedDialog(HomeScreen home, int viewId, String permission) {
        home.findViewById(viewId).performClick();
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(REQUEST_PERMISSIONS, request.getAction());
        // The shadow also records the permission asked for, which is checked against the expected
        // one.
        assertEquals(permission, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        answer(home, request, permission, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The dialog's buttons hand the click to the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without idling, the posted click handler would not run and the next started activity
        // would still be missing.
        ShadowLooper.idleMainLooper();
    }

    static String message(AlertDialog dialog) {
        // The dialog's standard message TextView holds the text set as its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void deniedCameraShowsTheWarningDialogAndItsButtons() {
        HomeScreen home = start();
        ShadowActivity shadow = shadowOf(home);
        AlertDialog dialog = deniedDialog(home, R.id.cameraBtn, Manifest.permission.CAMERA);
        assertEquals(home.getString(R.string.cameraPermissionTxt), message(dialog));
        // With no rationale due, OK opens this app's system settings page.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());

        // Neutral opens the app's Play Store page.
        press(deniedDialog(home, R.id.cameraBtn, Manifest.permission.CAMERA), DialogInterface.BUTTON_NEUTRAL);
        Intent policy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), policy.getDataString());

        dialog = deniedDialog(home, R.id.cameraBtn, Manifest.permission.CAMERA);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the dialog: nothing is started, so the queue is empty.
        assertEquals(null, shadow.getNextStartedActivity());

        // When a rationale is due, OK asks again instead of opening the settings.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        dialog = deniedDialog(home, R.id.cameraBtn, Manifest.permission.CAMERA);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent again = shadow.getNextStartedActivity();
        assertEquals(REQUEST_PERMISSIONS, again.getAction());
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);

        // The grant is made in the shadow as well as in the answer, so the screen opens whether it
        // relies on the result array or checks the permission again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(home, again, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        assertEquals(CameraDetails.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
