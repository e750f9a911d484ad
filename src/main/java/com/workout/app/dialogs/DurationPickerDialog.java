/*
 * Splits a duration into minutes and seconds pickers and joins them again when OK is pressed. OK
 * casts getActivity() to AddWorkoutItemActivity, so only that activity may host the fragment.
 * Cancel has a null listener, so it only closes the dialog.
 */
package com.workout.app.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.alravo.exercisebikeworkout.R;
import com.alravo.exercisebikeworkout.workoutsactivities.workoutitems.AddWorkoutItemActivity;
import com.workout.app.time.DurationFormat;

/**
 * Minutes and seconds pickers for a set's duration. The fragment's tag is the current "mm:ss"
 * text; OK writes the picked duration back to the activity's duration view.
 */
public class DurationPickerDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.duration_picker_dialog, null);
        final NumberPicker minutes = (NumberPicker) view.findViewById(R.id.duration_minutes);
        final NumberPicker seconds = (NumberPicker) view.findViewById(R.id.duration_seconds);
        // The tag must hold a colon: a tag without one makes DurationFormat.parse throw
        // ArrayIndexOutOfBoundsException.
        int duration = DurationFormat.parse(getTag());
        // Each maximum is set before its value, because NumberPicker clamps setValue to its range.
        // For example, "02:30" parses to 150, which gives 2 minutes and 30 seconds, while more
        // than 99 minutes clamps to 99.
        minutes.setMaxValue(99);
        minutes.setValue(duration / 60);
        seconds.setMaxValue(59);
        seconds.setValue(duration % 60);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.workout_item_duration)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AddWorkoutItemActivity) getActivity()).durationView
                                .setText(DurationFormat.format(minutes.getValue() * 60 + seconds.getValue()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
