package model;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.UserHandle;

import java.util.ArrayList;

/**
 * One launchable app as the app picker lists it; "selected" is the pick state the picker toggles.
 */
public class PickerAppInfo {

    /**
     * Every app loaded once, shared by all picker screens; callers lock on the list itself.
     */
    public static final ArrayList<PickerAppInfo> allApps = new ArrayList<>();

    public String label;
    public Bitmap icon;
    public UserHandle user;
    public Intent intent;
    public ComponentName componentName;
    public boolean selected;

    public PickerAppInfo(String label, Bitmap icon, UserHandle user, Intent intent, ComponentName componentName) {
        this.label = label;
        this.icon = icon;
        this.user = user;
        this.intent = intent;
        this.componentName = componentName;
    }
}
