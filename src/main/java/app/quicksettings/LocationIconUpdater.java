package app.quicksettings;

/**
 * Runnable for the main thread that sets the location icon from the current location state.
 */
final class LocationIconUpdater implements Runnable {
    final LocationToggle owner;

    LocationIconUpdater(LocationToggle locationToggle) {
        this.owner = locationToggle;
    }

    @Override
    public final void run() {
        final LocationToggle locationToggle = owner;
        locationToggle.icon.setImageResource(locationToggle.iconIds[locationToggle.getState()]);
    }
}
