/*
 * Holds no fields or methods, and a private constructor blocks every instance.
 */
package com.welrovan.toolboxlib;

public final class R$bool {
    private R$bool() {
    }
}
