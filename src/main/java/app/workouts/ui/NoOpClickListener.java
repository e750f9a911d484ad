/*
 * Dialog button handler whose click does nothing at all.
 */
package app.workouts.ui;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {}
}
