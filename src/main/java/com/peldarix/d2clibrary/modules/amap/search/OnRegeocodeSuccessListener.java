/*
 * Receives the formatted address from reverse geocoding, or an empty string when the lookup fails
 * or finds no address.
 */
package com.peldarix.d2clibrary.modules.amap.search;

public interface OnRegeocodeSuccessListener {
    void getRegeoAddress(String address);
}
