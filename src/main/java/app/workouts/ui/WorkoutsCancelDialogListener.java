/*
 * Cancels its dialog on any button click; it takes a WorkoutsActivity at construction and keeps it
 * in the activity field.
 */
package app.workouts.ui;

import android.content.DialogInterface;

import com.alravo.exercisebikeworkout.workoutsactivities.workouts.WorkoutsActivity;

public class WorkoutsCancelDialogListener implements DialogInterface.OnClickListener {
    public final WorkoutsActivity activity;

    public WorkoutsCancelDialogListener(WorkoutsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
