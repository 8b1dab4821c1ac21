package com.valderel.simphonedetails.utils;

import android.app.Activity;

import com.valderel.simphonedetails.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class InitAdview {


    /**
     * The activity's layout must already be set; otherwise findViewById returns null and loadAd
     * throws.
     */
    public InitAdview(Activity context) {


        // initialize AdMob
        MobileAds.initialize(context.getApplicationContext(),
                "ca-app-pub-3940256099942544~3347511713");


        // Get reference to AdView in xml layout and attach ad request
        AdView mAdView = context.findViewById(R.id.adView);

        // Add a test device to show Test Ads
        String testDeviceId = "8A2EF3D48F804E4701B5029FB46EA2E5";
        String testDeviceId1 = "5119786DB09E2FF8BF51F354C7B59691";


        // Devices with these ids receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(testDeviceId)
                .addTestDevice(testDeviceId1).build();

        mAdView.loadAd(adRequest);

    }
}
