/*
 * Reads SIM and network facts from the TelephonyManager system service and appends them as rows to
 * the deviceDetailsList inherited from DeviceInformation, then returns the screen's heading text.
 * The rows go into the list in the order they are added, and that is the order the list and the
 * shared text show.
 */
package com.valderel.simphonedetails.activities;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.valderel.simphonedetails.Models.DeviceDetails;

/**
 * The details screen with the SIM and network rows. HomeScreen opens it only once READ_PHONE_STATE
 * is granted.
 */
public class SimDetailsScreen extends DeviceInformation {
    // Indexed by TelephonyManager.PHONE_TYPE_NONE, _GSM, _CDMA and _SIP.
    private static final String[] PHONE_TYPES = {"None", "GSM", "CDMA", "SIP"};

    @Override
    protected String getDeviceInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        deviceDetailsList.add(new DeviceDetails("SIM Operator Name", telephonyManager.getSimOperatorName()));
        deviceDetailsList.add(new DeviceDetails("SIM Operator Code", telephonyManager.getSimOperator()));
        deviceDetailsList.add(new DeviceDetails("SIM Country", telephonyManager.getSimCountryIso()));
        deviceDetailsList.add(new DeviceDetails("Network Operator", telephonyManager.getNetworkOperatorName()));
        deviceDetailsList.add(new DeviceDetails("Network Country", telephonyManager.getNetworkCountryIso()));
        deviceDetailsList.add(new DeviceDetails("Roaming", telephonyManager.isNetworkRoaming() ? "Yes" : "No"));
        // getPhoneType gives the index directly, so PHONE_TYPE_GSM, which is 1, shows as "GSM".
        deviceDetailsList.add(new DeviceDetails("Phone Type", PHONE_TYPES[telephonyManager.getPhoneType()]));
        return "My SIM Information" + "\n:";
    }
}
