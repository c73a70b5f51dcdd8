/*
 * A single-method interface: implementers supply addToolboxView, which takes no arguments and
 * returns nothing.
 */
package com.welrovan.toolboxlib;

public interface ToolboxViewHost {
    void addToolboxView();
}
