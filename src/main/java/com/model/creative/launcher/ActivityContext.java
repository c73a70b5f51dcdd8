package com.model.creative.launcher;

/** What the views of the home screen need of the activity they run in. */
public interface ActivityContext {
    DeviceProfile getDeviceProfile();

    DragController getDragController();

    DragLayer getDragLayer();

    Workspace getWorkspace();
}
