/*
 * Signals that a NetworkMonitor's connectivity state changed; the signal itself carries no data.
 */
package app.util2;

public interface ChangeListener {
    void onChange();
}
