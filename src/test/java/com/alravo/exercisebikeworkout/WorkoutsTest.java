/*
 * Robolectric tests for the workouts screens, all on the shared default Realm. WorkoutsActivity
 * lists a programs header, six built-in workouts (ids 0–5), a custom header and custom workout 6
 * with six sets; rows are reached through the RecyclerView after idling the main looper. Starting,
 * deleting and creating workouts go through row buttons and dialogs, and each checks Realm and the
 * started intents. WorkoutItemsActivity opens AddWorkoutItemActivity with either
 * "WorkoutItemNumber" to edit or "Count" to add; the form's presets, validation order and saved
 * fields are checked against the stored WorkoutSet rows and the list texts.
 */
package com.alravo.exercisebikeworkout;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alravo.exercisebikeworkout.editors.EditSpinner;
import com.alravo.exercisebikeworkout.workoutsactivities.workoutitems.AddWorkoutItemActivity;
import com.alravo.exercisebikeworkout.workoutsactivities.workoutitems.WorkoutItemsActivity;
import com.alravo.exercisebikeworkout.workoutsactivities.workouts.WorkoutsActivity;
import com.workout.app.dialogs.DurationPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import app.workout.Workout;
import app.workout.WorkoutSet;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The workouts list, a new workout, the items list and the add/edit form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class WorkoutsTest {
    /**
     * The same default Realm the activities use, so records they store can be queried here.
     */
    private final Realm realm = Realm.getDefaultInstance();

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Idling first lets the RecyclerView bind its rows; findViewHolderForAdapterPosition only
     * finds rows that are laid out, which the tall h1600dp screen makes possible for all of them.
     */
    private static View row(WorkoutsActivity activity, int position) {
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.workouts_list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first EditText under view, or null when there is none;
     * the new-workout dialog's field has no id to look up.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Counts the sets linked to a workout through the workout.id path.
     */
    private int setCount(long workoutId) {
        return realm.where(WorkoutSet.class).equalTo("workout.id", workoutId).findAll().size();
    }

    private static AddWorkoutItemActivity form(Intent intent) {
        return Robolectric.buildActivity(AddWorkoutItemActivity.class, intent).setup().get();
    }

    /**
     * Adds to workout 6, which already holds 6 sets, so Count is 6.
     */
    private static Intent addIntent() {
        return new Intent().putExtra("Workout", 6L).putExtra("Count", 6);
    }

    /**
     * Clicking the spinner opens a list popup; after idling, the item at position is clicked in
     * the latest popup.
     */
    private static void pickName(EditSpinner spinner, int position) {
        spinner.performClick();
        idle();
        shadowOf(ShadowListPopupWindow.getLatestListPopupWindow().getListView()).performItemClick(position);
    }

    @Test
    public void listShowsHeadersBuiltInsAndCustomWithInfoOnlyForCustom() {
        WorkoutsActivity activity = Robolectric.buildActivity(WorkoutsActivity.class).setup().get();
        // Rows 0 and 7 are headers: programs first, then custom.
        assertEquals(activity.getString(R.string.workouts_header_programs), text(row(activity, 0), R.id.workoutsHeaderTextView));
        assertEquals(activity.getString(R.string.workouts_header_custom), text(row(activity, 7), R.id.workoutsHeaderTextView));
        for (int position = 1; position <= 6; position++) {
            // Rows 1–6 hold built-in workouts with ids 0–5, and none of them shows the info
            // button.
            assertEquals(position - 1, (long) ((Workout) activity.adapter.items.get(position)).getId());
            assertEquals(View.GONE, row(activity, position).findViewById(R.id.workout_info).getVisibility());
        }
        View custom = row(activity, 8);
        assertEquals(9, activity.adapter.getItemCount());
        assertEquals(activity.getString(R.string.custom_workout_activity_title), text(custom, R.id.workout_name));
        // Workout 6's six sets total 360 s, shown as Time 06:00.
        assertEquals("Time 06:00, Intervals 6", text(custom, R.id.workout_details));
        assertEquals(View.VISIBLE, custom.findViewById(R.id.workout_info).getVisibility());
    }

    @Test
    public void startOpensMainWithTheWorkoutOrAlertsWhenEmpty() {
        realm.beginTransaction();
        // A workout with id 100 and no sets appears after the custom workout at row 9.
        realm.createObject(Workout.class, 100L).setName("Empty");
        realm.commitTransaction();
        WorkoutsActivity activity = Robolectric.buildActivity(WorkoutsActivity.class).setup().get();

        row(activity, 9).findViewById(R.id.workout_start).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // Starting a workout without sets shows the empty_workout alert, keeps the list open and
        // starts nothing.
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.empty_workout),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(activity, 8).findViewById(R.id.workout_start).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A workout with sets starts MainActivity with its id as the "Workout" extra and closes
        // the list.
        assertEquals(6L, started.getSerializableExtra("Workout"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoOffersDeletingTheCustomWorkoutWithItsSets() {
        WorkoutsActivity activity = Robolectric.buildActivity(WorkoutsActivity.class).setup().get();
        row(activity, 8).findViewById(R.id.workout_info).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog; all six sets remain.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(6, setCount(6));

        row(activity, 8).findViewById(R.id.workout_info).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removes the workout and its sets, and the list drops from 9 rows to 8.
        assertNull(realm.where(Workout.class).equalTo("id", 6L).findFirst());
        assertEquals(0, setCount(6));
        assertEquals(8, activity.adapter.getItemCount());
    }

    @Test
    public void newWorkoutNeedsANameAndGetsSixSetsOpenedInItsItems() {
        WorkoutsActivity activity = Robolectric.buildActivity(WorkoutsActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = editText(dialog.getWindow().getDecorView());

        // A name of only spaces is rejected with a toast and the dialog stays open.
        name.setText("   ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.workout_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        name.setText("Hills");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // The new workout is stored with id 100 and six sets totaling 360 s.
        Workout hills = realm.where(Workout.class).equalTo("id", 100L).findFirst();
        assertEquals("Hills", hills.getName());
        int total = 0;
        for (WorkoutSet set : realm.where(WorkoutSet.class).equalTo("workout.id", 100L).findAll()) {
            total += set.getDuration();
        }
        assertEquals(360, total);

        // After creation, the items screen is started for id 100, titled with the name and listing
        // its six sets.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(100L, started.getSerializableExtra("Workout"));
        WorkoutItemsActivity items = Robolectric.buildActivity(WorkoutItemsActivity.class, started).setup().get();
        assertEquals("Hills", items.getTitle().toString());
        assertEquals(6, items.list.getAdapter().getCount());
    }

    @Test
    public void editingASetSavesItAndTheListsShowIt() {
        ActivityController<WorkoutItemsActivity> items = Robolectric.buildActivity(WorkoutItemsActivity.class,
                new Intent().putExtra("Workout", 6L)).setup();
        // Clicking row 1 opens the form with WorkoutItemNumber 1, the set named "Sprint".
        shadowOf(items.get().list).performItemClick(1);
        Intent edit = shadowOf(items.get()).getNextStartedActivity();
        assertEquals(1, edit.getSerializableExtra("WorkoutItemNumber"));
        AddWorkoutItemActivity form = form(edit);
        assertEquals("Sprint", form.nameSpinner.getText().toString());

        form.nameSpinner.setText("Hill");
        form.durationView.performClick();
        idle();
        // The picker dialog is found by the tag "01:00", the set's duration before editing.
        Dialog picker = ((DurationPickerDialog) form.getFragmentManager().findFragmentByTag("01:00")).getDialog();
        ((NumberPicker) picker.findViewById(R.id.duration_minutes)).setValue(2);
        ((NumberPicker) picker.findViewById(R.id.duration_seconds)).setValue(30);
        ((AlertDialog) picker).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Picking 2 min 30 s shows "02:30" and is stored as 150 s.
        assertEquals("02:30", form.durationView.getText().toString());
        form.rpeSpinner.setSelection(5);
        form.findViewById(R.id.workout_item_color).performClick();
        Dialog colors = ShadowDialog.getLatestDialog();
        idle();
        ((RecyclerView) colors.findViewById(R.id.color_palette)).findViewHolderForAdapterPosition(4).itemView.performClick();
        assertFalse(colors.isShowing());
        form.findViewById(R.id.workout_item_save).performClick();
        // A valid save closes the form.
        assertTrue(form.isFinishing());

        // Sorting by number makes index 1 the set that was edited.
        WorkoutSet set = realm.where(WorkoutSet.class).equalTo("workout.id", 6L).findAll().sort("number", io.realm.Sort.ASCENDING).get(1);
        assertEquals("Hill", set.getName());
        assertEquals(150, set.getDuration());
        assertEquals(5, set.getRpe());
        assertEquals(4, set.getColor());
        // pause and resume make the items list reload from Realm, so the row shows the new name
        // and duration.
        items.pause().resume();
        View listRow = items.get().list.getAdapter().getView(1, null, items.get().list);
        assertEquals("Hill  02:30", text(listRow, android.R.id.text1));
        WorkoutsActivity workouts = Robolectric.buildActivity(WorkoutsActivity.class).setup().get();
        // The edited set grew from 60 s to 150 s, so the total goes from 360 s to 450 s, i.e.
        // 07:30.
        assertEquals("Time 07:30, Intervals 6", text(row(workouts, 8), R.id.workout_details));
    }

    @Test
    public void addingASetStoresItUnderTheNextNumber() {
        WorkoutItemsActivity items = Robolectric.buildActivity(WorkoutItemsActivity.class,
                new Intent().putExtra("Workout", 6L)).setup().get();
        shadowOf(items).clickMenuItem(R.id.action_add);
        Intent add = shadowOf(items).getNextStartedActivity();
        // The add intent carries the current set count, 6.
        assertEquals(6, add.getSerializableExtra("Count"));
        AddWorkoutItemActivity form = form(add);
        assertEquals("Recover", form.nameSpinner.getText().toString());
        assertEquals("Medium", form.resistanceSpinner.getText().toString());
        form.findViewById(R.id.workout_item_save).performClick();
        // The new set is stored with number 6, after 0–5, and defaults of 60 s and RPE 2 from the
        // "Recover" preset.
        assertEquals(7, setCount(6));
        WorkoutSet added = realm.where(WorkoutSet.class).equalTo("workout.id", 6L).findAll().sort("number", io.realm.Sort.ASCENDING).get(6);
        assertEquals(6, added.getNumber());
        assertEquals(60, added.getDuration());
        assertEquals(2, added.getRpe());
    }

    @Test
    public void saveReportsTheFirstFailingCheckAndStoresNothing() {
        AddWorkoutItemActivity form = form(addIntent());
        form.nameSpinner.setText(" ");
        form.durationView.setText("00:00");
        form.resistanceSpinner.setText("");
        // Checks run in this order: name, then duration, then resistance; each pass fixes the
        // field that failed so the next check is the one that fails.
        int[] toasts = {R.string.validation_name_empty, R.string.validation_duration_empty, R.string.validation_resistance_empty};
        for (int toast : toasts) {
            form.findViewById(R.id.workout_item_save).performClick();
            assertEquals(form.getString(toast), ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
            // A failed check leaves the form open and stores nothing, so workout 6 keeps 6 sets.
            assertEquals(6, setCount(6));
            if (toast == R.string.validation_name_empty) form.nameSpinner.setText("Hill");
            else form.durationView.setText("00:10");
        }
    }

    @Test
    public void namePresetsSetRpeResistanceAndColourByPosition() {
        AddWorkoutItemActivity form = form(addIntent());
        // Picking preset 5, "Standing climb", sets moderate RPE, high resistance and colour 5,
        // matching its position.
        pickName(form.nameSpinner, 5);
        assertEquals("Standing climb", form.nameSpinner.getText().toString());
        assertEquals(form.getString(R.string.rpe_moderate), form.rpeSpinner.getSelectedItem());
        assertEquals(form.getString(R.string.workout_resistance_high), form.resistanceSpinner.getText().toString());
        assertEquals(5, (int) form.color);
    }
}
