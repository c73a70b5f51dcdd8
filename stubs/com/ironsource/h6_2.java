/*
 * Stand-in for an internal class of the IronSource SDK that the app names under its shrunk name
 * (only its nested type e is named, and only printed).
 */
package com.ironsource;

public final class h6_2 {
    private h6_2() {
    }

    public static final class e {
    }
}
