/*
 * Screen that reads the current Wi-Fi connection once, in onCreate, lists its IP address, MAC
 * address, link speed, SSID and network id, and lets the user share the same values as text.
 * getCurrentSsid fills both the list behind the adapter and shareText, and the share button reads
 * shareText later. Sharing therefore reflects the connection as it was when the screen was
 * created. Without a connected Wi-Fi network the list stays empty, and only the closing credit
 * line with the store link is shared.
 */
package com.valderel.simphonedetails.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;

import com.valderel.simphonedetails.Models.DeviceDetails;
import com.valderel.simphonedetails.R;
import com.valderel.simphonedetails.adapter.DeviceDetailsAdapter;
import com.valderel.simphonedetails.utils.InitAdview;

import java.util.ArrayList;
import java.util.List;

public class WifiDetails extends AppCompatActivity {
    ListView lv;
    FloatingActionButton shareBtn;
    /**
     * Only ever added to, inside getCurrentSsid; calling that method again would add a second set
     * of rows.
     */
    public List<DeviceDetails> deviceDetailsList=new ArrayList<>();
    /**
     * Stays empty unless a Wi-Fi connection was read.
     */
    String shareText = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_details);
        lv = findViewById(R.id.lv);
        shareBtn=findViewById(R.id.shareBtn);
        new InitAdview(this);
        getCurrentSsid(this);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDeviceInfo();
            }
        });
    }
    /**
     * Returns null when there is no active network or it is not Wi-Fi. It also returns null when
     * the connection reports no SSID. In these cases the list and share text are left unchanged.
     */
    public String getCurrentSsid(Context context) {
        String ssid = null;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, which leads to the
        // early return below.
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return null;
        }
        // The active network must be a connected Wi-Fi network. Wi-Fi details are then read from
        // WifiManager.
        if (networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            // A connection that reports an empty SSID is treated like having no connection, so
            // nothing is listed.
            if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                ssid = connectionInfo.getSSID();
                // WifiInfo gives the IP address as an int; it is shown and shared dotted.
                deviceDetailsList.add(new DeviceDetails("IP Address",Formatter.formatIpAddress(connectionInfo.getIpAddress())));
                deviceDetailsList.add(new DeviceDetails("Mac Address",String.valueOf(connectionInfo.getMacAddress())));
                // Link speed is given in Mbps and shown as a bare number.
                deviceDetailsList.add(new DeviceDetails("Speed",String.valueOf(connectionInfo.getLinkSpeed())));
                // The SSID is shown as WifiInfo gives it; for UTF-8 names that includes
                // surrounding double quotes.
                deviceDetailsList.add(new DeviceDetails("SSID",String.valueOf(connectionInfo.getSSID())));
                deviceDetailsList.add(new DeviceDetails("Network ID",String.valueOf(connectionInfo.getNetworkId())));
                // The visibility swap happens only here, so without Wi-Fi data the no-Wi-Fi layout
                // stays as the layout defines it.
                lv.setVisibility(View.VISIBLE);
                findViewById(R.id.nowifiLay).setVisibility(View.GONE);
                // The adapter is created after all five rows have been added.
                DeviceDetailsAdapter adapter=new DeviceDetailsAdapter(this,deviceDetailsList);
                lv.setAdapter(adapter);

                // The share text repeats the same five values in the same order as the list, each
                // on its own line under a heading.
                shareText="My Wifi Information"+"\n:";
                shareText=shareText +"\n "+"IP Address: "+Formatter.formatIpAddress(connectionInfo.getIpAddress());
                shareText=shareText+"\n "+"Mac Address: "+ connectionInfo.getMacAddress();
                shareText=shareText+"\n "+"Speed: "+String.valueOf(connectionInfo.getLinkSpeed());
                shareText=shareText+"\n "+ "SSID: " +connectionInfo.getSSID();
                shareText=shareText+"\n "+"Network ID: "+String.valueOf(connectionInfo.getNetworkId());
            }
        }
        return ssid;
    }

    private void shareDeviceInfo() {
        try {
            // Store listing link built from this app's package name; it goes at the end of the
            // shared text.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // Shared text is shareText, then blank lines, a credit line and the link. When
            // shareText is empty, only the credit line and the link remain.
            sharingIntent.putExtra(Intent.EXTRA_TEXT,shareText + "\n \n " + "This information is generated by" + " \n \n" + uri.toString());
            // The chooser lets the user pick the app to share with; any exception while starting
            // it is caught and dropped.
            startActivity(Intent.createChooser(sharingIntent, "Share using"));
        } catch (Exception e) {

        }
    }

}
