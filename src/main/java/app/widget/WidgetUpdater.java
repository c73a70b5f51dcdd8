package app.widget;

/**
 * A widget step that TaskRunner (type 5) runs later on the widget's behalf.
 */
public abstract class WidgetUpdater {

    /** The step itself. */
    protected abstract void onUpdate();

    public static void update(WidgetUpdater updater) {
        updater.onUpdate();
    }
}
