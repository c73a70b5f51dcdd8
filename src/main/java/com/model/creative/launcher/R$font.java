/*
 * Holds the one font resource ID: package byte 0x7f, type byte 0x09, entry 0.
 */
package com.model.creative.launcher;

public final class R$font {
        public static final int inter = 0x7f090000;

        private R$font() {}
    }
