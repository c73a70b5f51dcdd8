package freestyle;

/**
 * The free-style widget that a shape layout or its adapter reports to; the launcher keeps the one
 * whose apps are being chosen in Launcher.freeStyleWidgetView.
 */
public interface FreeStyleWidgetListener {
}
