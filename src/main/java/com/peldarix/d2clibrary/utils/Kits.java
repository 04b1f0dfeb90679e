/*
 * Groups static helpers; Empty decides whether a value has content. The Object overload sends each
 * value by its runtime type to the same tests the typed overloads use, so a String passed as an
 * Object is still trimmed before its length is checked.
 */
package com.peldarix.d2clibrary.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class Kits {

    /**
     * Empty checks: null, a blank text, an empty collection, map or array.
     */
    public static class Empty {

        public static boolean check(Object obj) {
            if (obj instanceof CharSequence) {
                return check((CharSequence) obj);
            }
            if (obj instanceof Collection) {
                return ((Collection<?>) obj).isEmpty();
            }
            if (obj instanceof Map) {
                return ((Map<?, ?>) obj).isEmpty();
            }
            if (obj != null && obj.getClass().isArray()) {
                return Array.getLength(obj) == 0;
            }
            // Any other non-null object counts as non-empty.
            return obj == null;
        }

        public static boolean check(CharSequence str) {
            // Text of whitespace only counts as empty, so "  " gives true.
            return str == null || str.toString().trim().length() == 0;
        }

        public static boolean check(String str) {
            return str == null || str.trim().length() == 0;
        }

        public static boolean check(Collection<?> list) {
            return list == null || list.isEmpty();
        }

        public static boolean check(Object[] array) {
            return array == null || array.length == 0;
        }
    }
}
