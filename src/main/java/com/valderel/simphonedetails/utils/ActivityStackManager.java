package com.valderel.simphonedetails.utils;

import android.content.Intent;
import android.net.Uri;

import com.valderel.simphonedetails.activities.HomeScreen;

public class ActivityStackManager {

    /**
     * Opens the app's store page, the address that the share texts also carry.
     */
    public static void gotoPrivacyPolicy(final HomeScreen homeScreen) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + homeScreen.getPackageName());
        homeScreen.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

}
