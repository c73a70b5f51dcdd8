package com.model.creative.widget.freestyle.util;

import android.content.ComponentName;

/** One app chosen for a free-style widget and its slot in the shape. */
public class FreeStyleAppInfo {
    public ComponentName componentName;
    public int position;

    public FreeStyleAppInfo(ComponentName componentName, int position) {
        this.componentName = componentName;
        this.position = position;
    }
}
