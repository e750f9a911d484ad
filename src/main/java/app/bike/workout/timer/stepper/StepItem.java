package app.bike.workout.timer.stepper;

import android.content.Context;

import app.workout.SetDisplay;

/**
 * One row of the stepper: a set, and whether it is the running step or already done.
 */
public class StepItem {
    public final SetDisplay set;
    public final Context context;
    public boolean active;
    public boolean completed;

    public StepItem(SetDisplay set, Context context) {
        this.set = set;
        this.context = context;
    }
}
