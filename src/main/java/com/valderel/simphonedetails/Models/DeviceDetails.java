/*
 * A plain pair of strings set once in the constructor; DeviceDetailsAdapter reads it through the
 * two getters to fill one list row.
 */
package com.valderel.simphonedetails.Models;

/**
 * Immutable holder for one row of a details screen: a title and its value, both ready to show.
 */
public class DeviceDetails {
    private String title, value;

    public DeviceDetails(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
