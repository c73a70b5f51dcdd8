/*
 * Holds no members, and its private constructor blocks every instantiation.
 */
package com.welrovan.toolboxlib;

public final class R$interpolator {
    private R$interpolator() {
    }
}
