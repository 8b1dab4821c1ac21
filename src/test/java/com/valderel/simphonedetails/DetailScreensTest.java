/*
 * Robolectric tests that reach each details screen through its home-screen button, fake the system
 * service behind it, and check both the rows the list shows and the text the share button sends.
 * open clicks the button and builds the started activity from the captured intent without creating
 * it, so a test can still set up services on that activity before setup runs onCreate. rows
 * renders every adapter row, and shared follows the share chooser to its ACTION_SEND text. The
 * expected row order in each test is the order the screen adds its rows.
 */
package com.valderel.simphonedetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valderel.simphonedetails.activities.CameraDetails;
import com.valderel.simphonedetails.activities.DeviceInformation;
import com.valderel.simphonedetails.activities.HomeScreen;
import com.valderel.simphonedetails.activities.SimDetailsScreen;
import com.valderel.simphonedetails.activities.WifiDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    private static final Context app = RuntimeEnvironment.getApplication();

    /** Clicks a home-screen button and builds the screen that it starts, not yet created. */
    private static <T extends Activity> ActivityController<T> open(int buttonId, Class<T> screen) {
        HomeScreen home = HomeScreenTest.start();
        home.findViewById(buttonId).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // is seen once.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails early when the button starts a different screen than expected, before any screen
        // is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent);
    }

    /** The rows as the list shows them, one "title: value" a line. */
    private static String rows(Activity screen) {
        ListView lv = screen.findViewById(R.id.lv);
        ListAdapter adapter = lv.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh item for every row, so no row
            // reuses another's text.
            View row = adapter.getView(i, null, lv);
            rows.append(((TextView) row.findViewById(R.id.title)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.value)).getText()).append('\n');
        }
        return rows.toString();
    }

    /** Taps share and returns the text of the ACTION_SEND inside the chooser. */
    private static String shared(Activity screen) {
        screen.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Every shared text must end with the app's Play Store link built from the package name.
        assertEquals(true, text.endsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        return text;
    }

    private static void assertShared(String text, String... lines) {
        for (String line : lines) {
            // Each expected line must follow a newline and a space in the shared text, and the
            // line itself is the failure message, so for "Speed: 72" the text must contain "\n
            // Speed: 72".
            assertEquals(line, true, text.contains("\n " + line));
        }
    }

    @Test
    public void wifiConnectedListsAndSharesTheConnection() throws Exception {
        // An active network of TYPE_WIFI that is available and connected is what makes the screen
        // show the list instead of nowifiLay.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // These setters fill the rows the test expects below, one setter per row.
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifiInfo).setMacAddress("02:11:22:33:44:55");
        shadowOf(wifiInfo).setLinkSpeed(72);
        shadowOf(wifiInfo).setSSID("HomeNet");
        shadowOf(wifiInfo).setNetworkId(7);
        // Built but not yet created, so the WifiManager can be set before onCreate reads it.
        ActivityController<WifiDetails> controller = open(R.id.wifiBtn, WifiDetails.class);
        // Each context has its own WifiManager: the screen's is set.
        shadowOf((WifiManager) controller.get().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        WifiDetails screen = controller.setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.nowifiLay).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lv).getVisibility());
        // The SSID is read back from wifiInfo rather than written as "HomeNet", so the expectation
        // matches whatever form getSSID gives it.
        String ssid = wifiInfo.getSSID();
        assertEquals("IP Address: 192.168.1.23\nMac Address: 02:11:22:33:44:55\nSpeed: 72\nSSID: " + ssid
                + "\nNetwork ID: 7\n", rows(screen));
        assertShared(shared(screen), "IP Address: 192.168.1.23", "Mac Address: 02:11:22:33:44:55", "Speed: 72",
                "SSID: " + ssid, "Network ID: 7");
    }

    @Test
    public void wifiWithoutAWifiNetworkShowsTheNoWifiLayout() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network at all; the screen is built directly, since going through the home
        // screen adds nothing to this check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WifiDetails screen = Robolectric.buildActivity(WifiDetails.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nowifiLay).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lv).getVisibility());

        // Mobile data only: the WifiManager still answers, but there is no Wi-Fi connection.
        shadowOf(connectivity).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        // A fresh screen is built so that its setup reads the new network state.
        screen = Robolectric.buildActivity(WifiDetails.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nowifiLay).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lv).getVisibility());
    }

    @Test
    public void cameraListsAndSharesResolutionFrontCameraAndFlash() {
        // The permission is granted up front so the camera button opens the screen instead of
        // asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as facing back, the camera the first row's resolution is reported
        // for.
        ShadowCamera.addCameraInfo(0, back);
        // Both features are set so the Front Camera and Flash Light rows read Yes.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);

        CameraDetails screen = open(R.id.cameraBtn, CameraDetails.class).setup().get();
        // Robolectric's camera offers picture sizes up to 800x600: 0.48 megapixels.
        assertEquals("Back Camera resolution: 0.48\nFront Camera: Yes\nFlash Light: Yes\n", rows(screen));
        assertShared(shared(screen), "Back Camera resolution: 0.48", "Front Camera: Yes", "Flash Light: Yes");
    }

    /** A back camera that another app holds: opening it fails as the framework's does. */
    @Implements(Camera.class)
    public static class CameraInUse extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /**
     * The Config annotation below swaps in CameraInUse for this test only, so other tests keep
     * Robolectric's working camera.
     */
    @Test
    @Config(shadows = CameraInUse.class)
    public void cameraInUseStillShowsTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        CameraDetails screen = open(R.id.cameraBtn, CameraDetails.class).setup().get();
        // When opening fails, the resolution row shows -1.0 and the screen still fills; only that
        // first row is checked.
        assertEquals(true, rows(screen).startsWith("Back Camera resolution: -1.0\n"));
    }

    @Test
    public void simScreenIsBehindItsPermissionThenListsAndSharesTheSim() {
        // Without READ_PHONE_STATE, the SIM button leads to the permission request and, on denial,
        // to the dialog with the phone-state text.
        HomeScreen home = HomeScreenTest.start();
        assertEquals(home.getString(R.string.phoneStatePermissionTxt), HomeScreenTest.message(
                HomeScreenTest.deniedDialog(home, R.id.simDetailsBtn, Manifest.permission.READ_PHONE_STATE)));

        // Granting afterwards lets the same button open the screen through open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setSimOperatorName("Carrier");
        // getSimOperator's string shows unchanged, so the row reads 310260.
        telephony.setSimOperator("310260");
        telephony.setSimCountryIso("us");
        telephony.setNetworkOperatorName("Carrier Net");
        telephony.setNetworkCountryIso("ca");
        telephony.setIsNetworkRoaming(true);
        // PHONE_TYPE_GSM indexes the screen's PHONE_TYPES table, giving the "GSM" row.
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);

        SimDetailsScreen screen = open(R.id.simDetailsBtn, SimDetailsScreen.class).setup().get();
        assertEquals("SIM Operator Name: Carrier\nSIM Operator Code: 310260\nSIM Country: us\nNetwork Operator: Carrier Net\n"
                + "Network Country: ca\nRoaming: Yes\nPhone Type: GSM\n", rows(screen));
        // Only some rows are checked in the shared text; the list check above covers all seven.
        assertShared(shared(screen), "SIM Operator Name: Carrier", "SIM Operator Code: 310260", "Roaming: Yes", "Phone Type: GSM");
    }

    @Test
    public void deviceScreenListsAndSharesTheBuild() {
        // ShadowBuild overwrites the Build fields that the first six rows read.
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Phone 9");
        ShadowBuild.setBrand("AcmeBrand");
        ShadowBuild.setProduct("acme9");
        ShadowBuild.setHardware("acmechip");
        ShadowBuild.setVersionRelease("15");

        DeviceInformation screen = open(R.id.deviceDetailsbtn, DeviceInformation.class).setup().get();
        // API Level is not set above and comes from the SDK the test runs on; the check stops at
        // Screen Size because that value depends on the emulated display.
        assertEquals(true, rows(screen).startsWith("Manufacturer: Acme\nModel: Phone 9\nBrand: AcmeBrand\nProduct: acme9\n"
                + "Hardware: acmechip\nAndroid Version: 15\nAPI Level: 35\nScreen Size: "));
        assertShared(shared(screen), "Manufacturer: Acme", "Model: Phone 9", "API Level: 35");
    }
}
