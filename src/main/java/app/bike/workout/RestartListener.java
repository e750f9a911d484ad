package app.bike.workout;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.alravo.exercisebikeworkout.MainActivity;

import java.util.Vector;

/**
 * "OK" on the restart prompt: the workout is reloaded from its start without saving.
 */
public class RestartListener implements DialogInterface.OnClickListener {
    public final Vector<AlertDialog> openDialogs;
    public final MainActivity activity;

    public RestartListener(Vector<AlertDialog> openDialogs, MainActivity activity) {
        this.openDialogs = openDialogs;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        openDialogs.remove(dialog);
        activity.finishWorkout(false);
    }
}
