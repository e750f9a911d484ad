package app.bike.workout;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.Vector;

/**
 * "No" on the restart prompt: closes it and the workout goes on; nothing is saved.
 */
public class RestartCancelListener implements DialogInterface.OnClickListener {
    public final Vector<AlertDialog> openDialogs;

    public RestartCancelListener(Vector<AlertDialog> openDialogs) {
        this.openDialogs = openDialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        openDialogs.remove(dialog);
        dialog.dismiss();
    }
}
