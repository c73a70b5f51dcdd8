/*
 * Has no members, and its private constructor keeps it from ever being instantiated.
 */
package com.welrovan.toolboxlib;

public final class R$color {
    private R$color() {
    }
}
