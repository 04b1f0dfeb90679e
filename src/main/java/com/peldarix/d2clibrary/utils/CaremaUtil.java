/*
 * Declares an empty public class with no fields or methods.
 */
package com.peldarix.d2clibrary.utils;

public class CaremaUtil {
}
