/*
 * Declares an empty class with no fields or methods.
 */
package com.valderel.simphonedetails.utils;

public class Utils {
}
