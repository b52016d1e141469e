/*
 * Holds a public static flag and an empty static method.
 */
package com.pridarex.common.misc;

public final class Placeholder {
    public static boolean enabled;

    public static void doNothing() {
    }
}
