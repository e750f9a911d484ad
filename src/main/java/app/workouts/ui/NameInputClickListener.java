/*
 * Checks the text typed into a name dialog when its button is clicked. If either UiUtils check
 * flags the input as empty or blank, a short toast is shown and the dialog stays open. Any other
 * text goes to the NameListener, and then the dialog is dismissed.
 */
package app.workouts.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alravo.exercisebikeworkout.R;

import app.ui.view.util.UiUtils;

public final class NameInputClickListener implements View.OnClickListener {
    public final EditText nameInput;
    public final Activity activity;
    public final NameListener listener;
    public final AlertDialog dialog;

    public NameInputClickListener(EditText nameInput, Activity activity, NameListener listener, AlertDialog dialog) {
        this.nameInput = nameInput;
        this.activity = activity;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (UiUtils.isEmpty(nameInput.getText().toString()) || UiUtils.isBlank(nameInput.getText().toString())) {
            Toast.makeText(activity, R.string.workout_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
        } else {
            listener.onNameEntered(nameInput.getText().toString());
            // Dismissal comes after the callback, so the dialog stays up until the listener
            // returns.
            dialog.dismiss();
        }
    }
}
