/*
 * Creates a workout from an entered name inside one Realm write transaction on the activity's
 * realm. It makes a Workout with the next id and six WorkoutSet rows linked to it, commits, and
 * then opens WorkoutItemsActivity for that id. beginTransaction must come before any object is
 * created, and the commit must happen before the new screen is launched.
 */
package app.workouts.ui;

import android.content.Intent;

import com.alravo.exercisebikeworkout.R;
import com.alravo.exercisebikeworkout.workoutsactivities.workoutitems.WorkoutItemsActivity;
import com.alravo.exercisebikeworkout.workoutsactivities.workouts.WorkoutsActivity;

import app.common.util.helpers.RealmObjectFactory;
import app.workout.Workout;
import app.workout.WorkoutSet;

import io.realm.Realm;

import java.util.Collections;

public class NewWorkoutNameListener implements NameListener {
    public final WorkoutsActivity activity;

    @Override
    public void onNameEntered(String name) {
        WorkoutsActivity activity = this.activity;
        // Realm allows objects to be created only inside a write transaction, so one is opened
        // before anything is made.
        activity.realm.beginTransaction();

        Realm realm = activity.realm;
        // Workout.computeNextId supplies the value used as the new row's primary key.
        Long primaryFieldValue = Workout.computeNextId(realm);
        realm.checkIfValid();
        // Creates the managed Workout with that primary key, accepting default values and
        // excluding no fields.
        Workout workout = realm.createObjectInternal(Workout.class, primaryFieldValue, true, Collections.emptyList());

        workout.setName(name);
        workout.setArchived(false);
        // Template sets follow, numbered 0 to 5, each with duration 60 and low resistance: warm-up
        // (rpe 1, color 0), sprint (4, 2), recover (3, 1), sprint, recover and cool-down (1, 0);
        // their durations add up to 360.
        WorkoutSet set = (WorkoutSet) RealmObjectFactory.createObject(realm, WorkoutSet.class, true);
        {
            set.setNumber(0);
            set.setDuration(60);
            set.setName(activity.getString(R.string.warm_up));
            set.setResistance(activity.getString(R.string.workout_resistance_low));
            set.setRpe(1);
            set.setColor(0);
            // Linking each set to the workout lets the adapter find it later through its
            // "workout.id" path.
            set.setWorkout(workout);
        }
        set = (WorkoutSet) RealmObjectFactory.createObject(realm, WorkoutSet.class, true);
        {
            set.setNumber(1);
            set.setDuration(60);
            set.setName(activity.getString(R.string.workoutSprint));
            set.setResistance(activity.getString(R.string.workout_resistance_low));
            set.setRpe(4);
            set.setColor(2);
            set.setWorkout(workout);
        }
        set = (WorkoutSet) RealmObjectFactory.createObject(realm, WorkoutSet.class, true);
        {
            set.setNumber(2);
            set.setDuration(60);
            set.setName(activity.getString(R.string.workoutRecover));
            set.setResistance(activity.getString(R.string.workout_resistance_low));
            set.setRpe(3);
            set.setColor(1);
            set.setWorkout(workout);
        }
        set = (WorkoutSet) RealmObjectFactory.createObject(realm, WorkoutSet.class, true);
        {
            set.setNumber(3);
            set.setDuration(60);
            set.setName(activity.getString(R.string.workoutSprint));
            set.setResistance(activity.getString(R.string.workout_resistance_low));
            set.setRpe(4);
            set.setColor(2);
            set.setWorkout(workout);
        }
        set = (WorkoutSet) RealmObjectFactory.createObject(realm, WorkoutSet.class, true);
        {
            set.setNumber(4);
            set.setDuration(60);
            set.setName(activity.getString(R.string.workoutRecover));
            set.setResistance(activity.getString(R.string.workout_resistance_low));
            set.setRpe(3);
            set.setColor(1);
            set.setWorkout(workout);
        }
        set = (WorkoutSet) RealmObjectFactory.createObject(realm, WorkoutSet.class, true);
        {
            set.setNumber(5);
            set.setDuration(60);
            set.setName(activity.getString(R.string.workoutCoolDown));
            set.setResistance(activity.getString(R.string.workout_resistance_low));
            set.setRpe(1);
            set.setColor(0);
            set.setWorkout(workout);
        }
        // Committing first means the workout and its sets are stored before the id is handed on.
        activity.realm.commitTransaction();

        // Only the id travels in the "Workout" extra; the managed object stays in this realm.
        activity.startActivity(new Intent(activity, WorkoutItemsActivity.class).putExtra("Workout", workout.getId()));
    }

    public NewWorkoutNameListener(WorkoutsActivity activity) {
        this.activity = activity;
    }
}
