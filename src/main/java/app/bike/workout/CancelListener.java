package app.bike.workout;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.Vector;

/**
 * "No" on the finish prompt: closes it and the workout goes on; nothing is saved.
 */
public class CancelListener implements DialogInterface.OnClickListener {
    public final Vector<AlertDialog> openDialogs;

    public CancelListener(Vector<AlertDialog> openDialogs) {
        this.openDialogs = openDialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        openDialogs.remove(dialog);
        dialog.dismiss();
    }
}
