/*
 * Lists the workouts stored in the default Realm in a RecyclerView, rebuilt on every resume, with
 * an options-menu dialog for adding a workout and a confirmation dialog for deleting one. refresh
 * splits the workouts by isCustom into two id-ordered groups and places a header string before
 * each group. The adapter reads the finished list from its items field. The Realm opened in
 * onCreate is shared by refresh and the delete dialog, and it is closed in onDestroy, so both must
 * run between those two calls.
 */
package com.alravo.exercisebikeworkout.workoutsactivities.workouts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravo.exercisebikeworkout.ExerciseBikeWorkoutApplication;
import com.alravo.exercisebikeworkout.R;

import app.workout.Workout;
import app.workout.WorkoutSet;
import io.realm.Sort;
import app.workouts.ui.CancelDialogClickListener;
import app.workouts.ui.NameInputClickListener;
import app.workouts.ui.NewWorkoutNameListener;
import app.workouts.ui.NoOpClickListener;
import app.workouts.ui.WorkoutsAdapter;
import app.workouts.ui.WorkoutsCancelDialogListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The workouts list: a header, the built-in programs, a second header at
 * ExerciseBikeWorkoutApplication.headerPosition, then the custom workouts.
 */
public class WorkoutsActivity extends AppCompatActivity {
    /**
     * Public so that the static showWorkoutOptions can reach it through the activity; it is usable
     * only from onCreate until onDestroy.
     */
    public Realm realm;
    public WorkoutsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workouts);
        realm = Realm.getDefaultInstance();
        adapter = new WorkoutsAdapter(this, realm) {};
        RecyclerView list = (RecyclerView) findViewById(R.id.workouts_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on each resume lets the list pick up database changes made while another
        // screen was in front.
        refresh();
    }

    /**
     * Fills the items in the order WorkoutsAdapter.getItemViewType expects.
     */
    public void refresh() {
        List<Object> programs = new ArrayList<>();
        List<Object> custom = new ArrayList<>();
        // Both groups keep id order, because each workout is appended in the order the sorted
        // results are iterated.
        for (Workout workout : realm.where(Workout.class).findAll().sort("id", Sort.ASCENDING)) {
            (workout.isCustom() ? custom : programs).add(workout);
        }
        List<Object> items = new ArrayList<>();
        items.add(getString(R.string.workouts_header_programs));
        items.addAll(programs);
        // This inserts at an index and shifts later entries, so headerPosition must be at most
        // items.size() here, or ArrayList.add throws IndexOutOfBoundsException; for example, with
        // 6 programs the list holds 7 entries, and a position of 7 puts the header after the last
        // program.
        items.add(ExerciseBikeWorkoutApplication.headerPosition, getString(R.string.workouts_header_custom));
        items.addAll(custom);
        // The whole list is replaced, and notifyDataSetChanged redraws every row instead of
        // diffing.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_workouts, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            showNewWorkoutDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for the new workout's name. OK is rewired after show() so a rejected name keeps the
     * dialog open.
     */
    public void showNewWorkoutDialog() {
        EditText nameInput = new EditText(this);
        nameInput.setHint(R.string.workout_name_hint);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                .setTitle(R.string.new_workout)
                .setView(nameInput)
                .setPositiveButton(android.R.string.ok, new NoOpClickListener())
                .setNegativeButton(android.R.string.cancel, new CancelDialogClickListener())
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new NameInputClickListener(nameInput, this, new NewWorkoutNameListener(this), dialog));
    }

    /**
     * Offers deleting a custom workout; confirming deletes it with its sets.
     */
    public static void showWorkoutOptions(final WorkoutsActivity activity, final Workout workout) {
        new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                .setTitle(workout.getName())
                .setMessage(R.string.delete_workout_question)
                .setPositiveButton(R.string.delete_workout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Realm realm = activity.realm;
                        // The sets and the workout go in one transaction, so a failure part way
                        // leaves neither deleted. The sets are queried first, while
                        // workout.getId() is still readable, because a Realm object can no longer
                        // be read once it is deleted.
                        realm.beginTransaction();
                        for (WorkoutSet set : realm.where(WorkoutSet.class).equalTo("workout.id", workout.getId()).findAll()) {
                            set.deleteFromRealm();
                        }
                        workout.deleteFromRealm();
                        realm.commitTransaction();
                        // refresh runs after the commit, so the rebuilt list no longer holds the
                        // deleted workout.
                        activity.refresh();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new WorkoutsCancelDialogListener(activity))
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances getDefaultInstance in onCreate; nothing may touch realm after this.
        realm.close();
    }
}
