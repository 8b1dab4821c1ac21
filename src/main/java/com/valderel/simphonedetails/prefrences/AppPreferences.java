/*
 * Counts clicks in the default shared preferences and decides when an ad should show.
 * IncrementClick reads the count through getNoOfClick and writes it back plus one, and isShowAdd
 * returns true once the count reaches 2, resetting it to 0. Example: two increments give 2, so
 * isShowAdd returns true and the count starts again.
 */
package com.valderel.simphonedetails.prefrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    public static void IncrementClick(Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor ed = sp.edit();
        ed.putInt(PreferencesKeys.CLICK_COUNTER, getNoOfClick(context) + 1);
        ed.commit();

    }

    public static int getNoOfClick(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when the counter has never been written.
        return sp.getInt(PreferencesKeys.CLICK_COUNTER, 0);

    }

    public static boolean isShowAdd(Context context) {

        if (getNoOfClick(context) > 1) {
            //user clicked at least 2 times
            //reset click counter
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor ed = sp.edit();
            ed.putInt(PreferencesKeys.CLICK_COUNTER, 0);
            // commit writes synchronously, so the next read already sees 0.
            ed.commit();

            return true;
        } else {
            //user clicked less then 2 times
            return false;
        }

    }
}
