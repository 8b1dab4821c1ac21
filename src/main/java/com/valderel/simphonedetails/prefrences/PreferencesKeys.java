/*
 * Holds the key under which AppPreferences stores the click count.
 */
package com.valderel.simphonedetails.prefrences;

public class PreferencesKeys {

    public static final String CLICK_COUNTER = "CLICK_COUNTER";
}
