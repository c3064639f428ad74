/*
 * Null-tolerant checks that treat a null string, array or collection as empty, plus fallbacks for
 * missing text; each string check is based on stringLength, which counts null as 0.
 */
package com.selrano.portal.views.util;

import java.util.Collection;

public final class StringUtils {
    public static boolean isEmptyString(String input) {
        return stringLength(input) == 0;
    }

    public static boolean hasLength(String input) {
        return stringLength(input) > 0;
    }

    public static int stringLength(String input) {
        return input != null ? input.length() : 0;
    }

    /**
     * Here "blank" means zero length only: "   " comes back unchanged, unlike TextUtils.isBlank,
     * which trims first.
     */
    public static String blankToEmpty(String text) {
        return defaultIfBlank(text, emptyString());
    }

    public static boolean isEmptyArray(Object[] dataList) {
        return arrayLength(dataList) == 0;
    }

    public static int arrayLength(Object[] dataList) {
        return dataList != null ? dataList.length : 0;
    }

    /**
     * Returns true only for a non-null collection that has at least one element.
     */
    public static boolean isNotEmptyCollection(Collection<?> items) {
        return (items == null || items.isEmpty()) ? false : true;
    }

    public static String defaultIfBlank(String str, String defaultLabel) {
        return !hasLength(str) ? defaultLabel : str;
    }

    public static String toStringOrEmpty(Object valueObject) {
        return valueObject != null ? valueObject.toString() : emptyString();
    }

    public static String emptyString() {
        return "";
    }
}
