/*
 * Declares no fields or methods, and its private constructor prevents any instantiation.
 */
package com.midelor.wallpaperwall;

public final class R$anim {
    private R$anim() {
    }
}
