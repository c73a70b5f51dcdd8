/*
 * Declares nothing, and its private constructor leaves no way to create an instance.
 */
package com.lib.request;

public final class R$style {
    private R$style() {
    }
}
