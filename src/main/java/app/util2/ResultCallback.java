/*
 * Receives a task's string result on the pool thread that ran the task; the value may be null or
 * empty.
 */
package app.util2;

public interface ResultCallback {
    void back(String result);
}
