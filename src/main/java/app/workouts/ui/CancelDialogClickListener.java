/*
 * Dialog button handler that cancels its dialog, whichever button index is passed.
 */
package app.workouts.ui;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
