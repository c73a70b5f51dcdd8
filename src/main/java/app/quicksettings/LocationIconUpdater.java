package app.quicksettings;

/**
 * Runnable for the main thread that always sets the location icon to index 0.
 */
final class LocationIconUpdater implements Runnable {
    final LocationToggle owner;
    final int iconIndex = 0;

    LocationIconUpdater(LocationToggle locationToggle) {
        this.owner = locationToggle;
    }

    @Override
    public final void run() {
        final LocationToggle locationToggle = owner;
        locationToggle.icon.setImageResource(locationToggle.iconIds[iconIndex]);
    }
}
