/*
 * Emptiness tests that pass every value to Kits.Empty.check, so blank text and empty arrays count
 * as empty.
 */
package com.peldarix.d2clibrary.utils.utils;

import com.peldarix.d2clibrary.utils.Kits;

public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        return Kits.Empty.check(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
