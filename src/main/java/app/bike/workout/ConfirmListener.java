/*
 * On a click it takes the clicked dialog out of the shared openDialogs vector, then calls the
 * activity's finishWorkout with true.
 */
package app.bike.workout;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.alravo.exercisebikeworkout.MainActivity;

import java.util.Vector;

/**
 * "OK" on the finish prompt: the workout is finished and saved.
 */
public class ConfirmListener implements DialogInterface.OnClickListener {
    public final Vector<AlertDialog> openDialogs;
    public final MainActivity activity;

    public ConfirmListener(Vector<AlertDialog> openDialogs, MainActivity activity) {
        this.openDialogs = openDialogs;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removed first, so the vector no longer holds this dialog when finishWorkout runs.
        openDialogs.remove(dialog);
        activity.finishWorkout(true);
    }
}
