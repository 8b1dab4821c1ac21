package com.valderel.simphonedetails.utils;

import com.valderel.simphonedetails.activities.HomeScreen;

public class ActivityStackManager {

    /**
     * The body is empty, so calling this does nothing with homeScreen.
     */
    public static void gotoPrivacyPolicy(final HomeScreen homeScreen) {
    }

}
