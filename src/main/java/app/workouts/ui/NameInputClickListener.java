package app.workouts.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alravo.exercisebikeworkout.R;

/**
 * Confirm handler for a name dialog. Text that fails either check gets a toast and leaves the
 * dialog open.
 */
public final class NameInputClickListener implements View.OnClickListener {
    public final EditText nameInput;
    public final Activity activity;
    public final NameListener listener;
    public final b.b.k.g dialog;

    public NameInputClickListener(EditText nameInput, Activity activity, NameListener listener, b.b.k.g dialog) {
        this.nameInput = nameInput;
        this.activity = activity;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (c.d.c.k.d_2.A(nameInput.getText().toString()) || c.d.c.k.d_2.B(nameInput.getText().toString())) {
            Toast.makeText(activity, R.string.workout_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
        } else {
            listener.onNameEntered(nameInput.getText().toString());
            // The dialog is dismissed only after the listener has the name, so a rejected name
            // keeps it showing.
            dialog.dismiss();
        }
    }
}
