package com.model.creative.launcher.hideapps;

import android.content.ComponentName;
import android.content.Intent;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.ItemInfo;

/**
 * One app of a saved app list (hidden apps, private folder): the flattened component name and
 * the hash of its user handle, as Gson writes them into the JSON preferences.
 */
public class App {
    private String componentName;
    private int userHandle;

    public App() {
    }

    public App(AppInfo info) {
        if (info.componentName != null) {
            componentName = info.componentName.flattenToString();
        }
        userHandle = info.user != null ? info.user.hashCode() : 0;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public int getUserHandle() {
        return userHandle;
    }

    public void setUserHandle(int userHandle) {
        this.userHandle = userHandle;
    }

    public String getPackageName() {
        ComponentName cn = componentName == null ? null : ComponentName.unflattenFromString(componentName);
        return cn == null ? null : cn.getPackageName();
    }

    /** True when the item launches this app's component for the same user. */
    public boolean equal(ItemInfo info) {
        ComponentName cn = info.componentName;
        if (cn == null) {
            Intent intent = info.getIntent();
            cn = intent == null ? null : intent.getComponent();
        }
        if (cn == null || componentName == null || !componentName.equals(cn.flattenToString())) {
            return false;
        }
        int user = info.user != null ? info.user.hashCode() : 0;
        return user == userHandle;
    }
}
