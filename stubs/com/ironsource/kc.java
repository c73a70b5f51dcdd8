/*
 * Stand-in for an internal class of the IronSource SDK that the app names under its shrunk name:
 * its nested listener b, whose onUIReady the app's task dispatcher calls.
 */
package com.ironsource;

public final class kc {
    private kc() {
    }

    public interface b {
        void onUIReady();
    }
}
