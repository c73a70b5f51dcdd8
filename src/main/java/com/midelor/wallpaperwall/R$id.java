/*
 * Has no fields or methods, and a private constructor stops anyone instantiating it.
 */
package com.midelor.wallpaperwall;

public final class R$id {
    private R$id() {
    }
}
