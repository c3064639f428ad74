/*
 * Limits x to the range [min, max]; clamp(300, 1024, 524288) returns 1024.
 */
package com.selrano.portal.views.util;

public class MathUtils {
    public static int clamp(int x, int min, int max) {
        return Math.min(Math.max(min, x), max);
    }
}
