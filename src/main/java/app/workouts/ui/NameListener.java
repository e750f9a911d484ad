/*
 * Callback that receives a workout name once a dialog accepts it.
 */
package app.workouts.ui;

public interface NameListener {
    void onNameEntered(String name);
}
