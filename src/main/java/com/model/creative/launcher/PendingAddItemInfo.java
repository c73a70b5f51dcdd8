package com.model.creative.launcher;

/** An item that is being added from the edit panel or a picker and has no row yet. */
public class PendingAddItemInfo extends ItemInfo {
    public PendingAddItemInfo() {
    }
}
