/*
 * Sets up the app's process-wide state. On creation it initializes Realm with a default
 * configuration and makes sure the built-in workout programs with ids 0–5 exist; when id 5 is
 * missing it also adds an editable custom program with id 6. Each seed helper writes one Workout
 * and its numbered WorkoutSet steps inside a transaction the caller has opened. If any built-in id
 * is absent, entries from a legacy history file are first copied into SessionRecord objects. On
 * Italian-locale devices the built-ins are then deleted and recreated once, guarded by a
 * shared-preferences flag, and the class also exposes a billing helper and donation product ids.
 */
package com.alravo.exercisebikeworkout;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.fitness.data.legacy.HistoryEntry;
import app.fitness.data.legacy.HistoryReader;
import app.workout.SessionRecord;
import app.workout.Workout;
import app.workout.WorkoutSet;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import org.solovyev.android.checkout.Billing;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Application.onCreate runs on the main thread, so all the startup seeding and migration below
 * finishes before the first screen can be shown.
 */
public class ExerciseBikeWorkoutApplication extends Application {

    /**
     * Assigned in the constructor, so it stays null until Android constructs the Application
     * object. It lets static code reach this context without having one passed in.
     */
    public static ExerciseBikeWorkoutApplication instance;
    /**
     * Matches the count of built-in ids 0–5, and the custom program takes the next id, 6.
     * headerPosition is computed from this once, at class initialization (6 + 1 = 7), so
     * reassigning this field later does not move it.
     */
    public static int workoutProgramCount = 6;
    // List position of the custom workouts' header: after the first header and the built-in programs.
    public static int headerPosition = workoutProgramCount + 1;

    @Override
    public void onCreate() {
        // The superclass call comes first; Realm.init must come before any other Realm call, and
        // setting the default configuration must come before seeding, because seedWorkoutPrograms
        // and hasProgram both open Realm.getDefaultInstance().
        super.onCreate();
        Realm.init(this);
        // The builder is given no options, so the library's default file name and schema settings
        // apply to every default instance the app opens.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .build());
        // Runs synchronously on every launch. The per-id checks inside make repeated launches add
        // nothing once every program exists.
        seedWorkoutPrograms();
    }

    public ExerciseBikeWorkoutApplication() {
        instance = this;
    }

    /**
     * A field initializer, so this runs when the Application object is constructed, before the
     * constructor body assigns instance. The library obtains the key through the overridden
     * getPublicKey, which returns a fixed string literal.
     */
    public final Billing purchaseHelper = new Billing(this, new Billing.DefaultConfiguration() {
        @Override
        public String getPublicKey() {return "YOUR_BILLING_PUBLIC_KEY";}
    });

    /**
     * Adds one step to the workout inside the caller's open transaction; createObject throws
     * outside one. The number argument is stored as the step's number. The seeded programs
     * pass the step's 0-based position there, with no gaps.
     */
    public static void addWorkoutStep(Realm localDatabase, Workout workout, int number, int length, String name, String resistance, int rpe, int color) {
        WorkoutSet workoutSet = localDatabase.createObject(WorkoutSet.class);
        workoutSet.updateNumber(number);
        workoutSet.updateSeconds(length);
        workoutSet.updateName(name);
        workoutSet.updateRpe(rpe);
        workoutSet.updateResistance(resistance);
        workoutSet.updateColor(color);
        workoutSet.updateWorkout(workout);
    }

    /**
     * Builds a fresh list on each call, so a caller can add to or remove from its copy without
     * affecting later calls.
     */
    public static List<String> getDonationProductIds() {
        List<String> productIdList = new ArrayList<>();
        String[] productIds = {"exercise_bike_donate_1",
                "exercise_bike_donate_2",
                "exercise_bike_donate_3",
                "exercise_bike_donate_4",
                "exercise_bike_donate_5"};
        // Arrays.asList alone would give a fixed-size view of the array; copying it into the
        // ArrayList makes the returned list resizable. The result always holds the five ids in the
        // order written.
        productIdList.addAll(Arrays.asList(productIds));
        return productIdList;
    }

    /**
     * Must run inside an open transaction. Creating a Workout with primary key 6 throws if that id
     * already exists, so callers should invoke it only when id 6 is absent; seedWorkoutPrograms
     * ties that to id 5 being missing.
     */
    public final void seedCustomProgram(Realm localDatabase)
    {
        Workout customProgram = localDatabase.createObject(Workout.class,6);
        customProgram.updateName(this.getString(R.string.custom_workout_activity_title));
        // This is the only program here stored with archived false; every built-in program below
        // is stored with true.
        customProgram.updateArchived(false);

        // Default to a warm up, two sprint/recover intervals and a cool down

        WorkoutSet workoutSet = localDatabase.createObject(WorkoutSet.class);
        // The steps are written inline with the same setters that addWorkoutStep uses: numbers 0
        // to 5, 60 seconds each (6 × 60 = 360 s in total), all at low resistance.
        workoutSet.updateNumber(0);
        workoutSet.updateSeconds(60);
        workoutSet.updateName(this.getString(R.string.warm_up));
        workoutSet.updateResistance(this.getString(R.string.workout_resistance_low));
        workoutSet.updateRpe(1);
        workoutSet.updateColor(0);
        workoutSet.updateWorkout(customProgram);

        // Reassigning the local variable does not touch the step created before it: each
        // createObject returns a new managed object that is already part of the transaction.
        workoutSet = localDatabase.createObject(WorkoutSet.class);
        workoutSet.updateNumber(1);
        workoutSet.updateSeconds(60);
        workoutSet.updateName(this.getString(R.string.workoutSprint));
        workoutSet.updateResistance(this.getString(R.string.workout_resistance_low));
        workoutSet.updateRpe(4);
        workoutSet.updateColor(2);
        workoutSet.updateWorkout(customProgram);

        workoutSet = localDatabase.createObject(WorkoutSet.class);
        workoutSet.updateNumber(2);
        workoutSet.updateSeconds(60);
        workoutSet.updateName(this.getString(R.string.workoutRecover));
        workoutSet.updateResistance(this.getString(R.string.workout_resistance_low));
        workoutSet.updateRpe(3);
        workoutSet.updateColor(1);
        workoutSet.updateWorkout(customProgram);

        workoutSet = localDatabase.createObject(WorkoutSet.class);
        workoutSet.updateNumber(3);
        workoutSet.updateSeconds(60);
        workoutSet.updateName(this.getString(R.string.workoutSprint));
        workoutSet.updateResistance(this.getString(R.string.workout_resistance_low));
        workoutSet.updateRpe(4);
        workoutSet.updateColor(2);
        workoutSet.updateWorkout(customProgram);

        workoutSet = localDatabase.createObject(WorkoutSet.class);
        workoutSet.updateNumber(4);
        workoutSet.updateSeconds(60);
        workoutSet.updateName(this.getString(R.string.workoutRecover));
        workoutSet.updateResistance(this.getString(R.string.workout_resistance_low));
        workoutSet.updateRpe(3);
        workoutSet.updateColor(1);
        workoutSet.updateWorkout(customProgram);

        workoutSet = localDatabase.createObject(WorkoutSet.class);
        workoutSet.updateNumber(5);
        workoutSet.updateSeconds(60);
        workoutSet.updateName(this.getString(R.string.workoutCoolDown));
        workoutSet.updateResistance(this.getString(R.string.workout_resistance_low));
        workoutSet.updateRpe(1);
        workoutSet.updateColor(0);
        workoutSet.updateWorkout(customProgram);
    }

    public final void seedBeginnerProgram(Realm localDatabase) {
        // Id 0, 25 steps numbered 0–24. Total time traced: 300 s warm-up + 300 s cool-down, twelve
        // sprints summing to 540 s and eleven 60 s recoveries summing to 660 s, giving 1800 s, or
        // 30 minutes.
        Workout beginnerProgram = localDatabase.createObject(Workout.class,0);
        beginnerProgram.updateName(this.getString(R.string.workout_program_beginner));
        beginnerProgram.updateNotes(this.getString(R.string.description_beginner));
        beginnerProgram.updateArchived(true);
        // Across the built-in programs the colour argument is paired with the step kind: 0 for
        // warm-up and cool-down, 1 for recover, 2 for sprint. RPE is 1 at the ends, 4 for sprints,
        // and alternates between 2 and 3 for recoveries.
        addWorkoutStep(localDatabase, beginnerProgram,0, 300, this.getString(R.string.workoutWarmUp), this.getString(R.string.workout_resistance_low), 1, 0);
        addWorkoutStep(localDatabase, beginnerProgram,1, 30, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, beginnerProgram,2, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, beginnerProgram,3, 30, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, beginnerProgram,4, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, beginnerProgram,5, 45, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, beginnerProgram,6, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, beginnerProgram,7, 45, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, beginnerProgram,8, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, beginnerProgram,9, 60, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, beginnerProgram,10, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, beginnerProgram,11, 60, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, beginnerProgram,12, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, beginnerProgram,13, 30, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, beginnerProgram,14, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, beginnerProgram,15, 30, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, beginnerProgram,16, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, beginnerProgram,17, 45, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, beginnerProgram,18, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, beginnerProgram,19, 45, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, beginnerProgram,20, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, beginnerProgram,21, 60, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, beginnerProgram,22, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, beginnerProgram,23, 60, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, beginnerProgram,24, 300, this.getString(R.string.workoutCoolDown), this.getString(R.string.workout_resistance_low), 1, 0);
    }

    public final void seedBaseProgram(Realm localDatabase) {
        // Id 1, 25 steps. Sprints cycle through 45, 60 and 75 s (720 s in total) and recoveries
        // through 90, 120 and 180 s (1380 s). Adding the two 300 s end steps gives 2700 s, or 45
        // minutes.
        Workout baseProgram = localDatabase.createObject(Workout.class,1);
        baseProgram.updateName(this.getString(R.string.workout_program_base));
        baseProgram.updateNotes(this.getString(R.string.description_base));
        baseProgram.updateArchived(true);
        addWorkoutStep(localDatabase, baseProgram,0, 300, this.getString(R.string.workoutWarmUp), this.getString(R.string.workout_resistance_low), 1, 0);
        addWorkoutStep(localDatabase, baseProgram,1, 45, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, baseProgram,2, 90, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, baseProgram,3, 45, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, baseProgram,4, 90, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, baseProgram,5, 60, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, baseProgram,6, 120, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, baseProgram,7, 60, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, baseProgram,8, 120, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, baseProgram,9, 75, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, baseProgram,10, 180, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, baseProgram,11, 75, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, baseProgram,12, 180, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, baseProgram,13, 45, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, baseProgram,14, 90, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, baseProgram,15, 45, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, baseProgram,16, 90, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, baseProgram,17, 60, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, baseProgram,18, 120, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, baseProgram,19, 60, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, baseProgram,20, 120, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, baseProgram,21, 75, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, baseProgram,22, 180, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, baseProgram,23, 75, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, baseProgram,24, 300, this.getString(R.string.workoutCoolDown), this.getString(R.string.workout_resistance_low), 1, 0);
    }

    public final void seedClimbsProgram(Realm localDatabase) {
        // Ids do not follow the call order in seedWorkoutPrograms: climbs is id 3 but is seeded
        // after advanced, which is id 2. This program has 20 steps: 300 s warm-up + 1620 s of
        // climbs and recoveries + 180 s cool-down = 2100 s, or 35 minutes.
        Workout climbsProgram = localDatabase.createObject(Workout.class,3);
        climbsProgram.updateName(this.getString(R.string.workout_program_climbs));
        climbsProgram.updateNotes(this.getString(R.string.description_climbs));
        climbsProgram.updateArchived(true);
        addWorkoutStep(localDatabase, climbsProgram,0, 300, this.getString(R.string.workoutWarmUp), this.getString(R.string.workout_resistance_low), 1, 0);
        // Here resistance also varies with the step kind: seated climbs use medium resistance with
        // colour 6, standing climbs use high resistance with colour 5, and recoveries drop back to
        // low with RPE 1.
        addWorkoutStep(localDatabase, climbsProgram,1, 180, this.getString(R.string.workoutSeatedClimb), this.getString(R.string.workout_resistance_medium), 3, 6);
        addWorkoutStep(localDatabase, climbsProgram,2, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, climbsProgram,3, 150, this.getString(R.string.workoutSeatedClimb), this.getString(R.string.workout_resistance_medium), 3, 6);
        addWorkoutStep(localDatabase, climbsProgram,4, 30, this.getString(R.string.workoutStandingClimb), this.getString(R.string.workout_resistance_high), 3, 5);
        addWorkoutStep(localDatabase, climbsProgram,5, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, climbsProgram,6, 120, this.getString(R.string.workoutSeatedClimb), this.getString(R.string.workout_resistance_medium), 3, 6);
        addWorkoutStep(localDatabase, climbsProgram,7, 60, this.getString(R.string.workoutStandingClimb), this.getString(R.string.workout_resistance_high), 3, 5);
        addWorkoutStep(localDatabase, climbsProgram,8, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, climbsProgram,9, 90, this.getString(R.string.workoutSeatedClimb), this.getString(R.string.workout_resistance_medium), 3, 6);
        addWorkoutStep(localDatabase, climbsProgram,10, 90, this.getString(R.string.workoutStandingClimb), this.getString(R.string.workout_resistance_high), 3, 5);
        addWorkoutStep(localDatabase, climbsProgram,11, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, climbsProgram,12, 60, this.getString(R.string.workoutSeatedClimb), this.getString(R.string.workout_resistance_medium), 3, 6);
        addWorkoutStep(localDatabase, climbsProgram,13, 120, this.getString(R.string.workoutStandingClimb), this.getString(R.string.workout_resistance_high), 3, 5);
        addWorkoutStep(localDatabase, climbsProgram,14, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        // From this point the seated blocks shorten while the standing blocks lengthen (30 s
        // seated, then 150 s standing); the last climb is a 180 s standing block with no seated
        // part.
        addWorkoutStep(localDatabase, climbsProgram,15, 30, this.getString(R.string.workoutSeatedClimb), this.getString(R.string.workout_resistance_medium), 3, 6);
        addWorkoutStep(localDatabase, climbsProgram,16, 150, this.getString(R.string.workoutStandingClimb), this.getString(R.string.workout_resistance_high), 3, 5);
        addWorkoutStep(localDatabase, climbsProgram,17, 60, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, climbsProgram,18, 180, this.getString(R.string.workoutStandingClimb), this.getString(R.string.workout_resistance_high), 3, 5);
        addWorkoutStep(localDatabase, climbsProgram,19, 180, this.getString(R.string.workoutCoolDown), this.getString(R.string.workout_resistance_low), 1, 0);
    }

    public final void seedAdvancedProgram(Realm localDatabase) {
        // Id 2, 25 steps with the same layout as the base program but longer blocks. Sprints cycle
        // 60/90/120 s (1080 s) and recoveries 120/180/240 s (1920 s); with 600 s of warm-up and
        // cool-down the total is 3600 s, or one hour.
        Workout advancedProgram = localDatabase.createObject(Workout.class,2);
        advancedProgram.updateName(this.getString(R.string.workout_program_advanced));
        advancedProgram.updateNotes(this.getString(R.string.description_advanced));
        advancedProgram.updateArchived(true);
        addWorkoutStep(localDatabase, advancedProgram,0, 300, this.getString(R.string.workoutWarmUp), this.getString(R.string.workout_resistance_low), 1, 0);
        addWorkoutStep(localDatabase, advancedProgram,1, 60, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, advancedProgram,2, 120, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, advancedProgram,3, 60, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, advancedProgram,4, 120, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, advancedProgram,5, 90, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, advancedProgram,6, 180, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, advancedProgram,7, 90, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, advancedProgram,8, 180, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, advancedProgram,9, 120, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, advancedProgram,10, 240, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, advancedProgram,11, 120, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, advancedProgram,12, 240, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, advancedProgram,13, 60, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, advancedProgram,14, 120, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, advancedProgram,15, 60, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, advancedProgram,16, 120, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, advancedProgram,17, 90, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, advancedProgram,18, 180, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, advancedProgram,19, 90, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, advancedProgram,20, 180, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 3, 1);
        addWorkoutStep(localDatabase, advancedProgram,21, 120, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, advancedProgram,22, 240, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, advancedProgram,23, 120, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, advancedProgram,24, 300, this.getString(R.string.workoutCoolDown), this.getString(R.string.workout_resistance_low), 1, 0);
    }

    public final void seedTabataProgram(Realm localDatabase) {
        // Id 4, 35 steps numbered 0–34. Trace: 180 s warm-up, eight 20/10 s pairs (240 s), a 120 s
        // rest, eight more pairs (240 s), then a 120 s cool-down, for 900 s, or 15 minutes.
        Workout tabataProgram = localDatabase.createObject(Workout.class,4);
        tabataProgram.updateName(this.getString(R.string.workout_program_tabata));
        tabataProgram.updateNotes(this.getString(R.string.description_tabata));
        tabataProgram.updateArchived(true);
        addWorkoutStep(localDatabase, tabataProgram,0, 180, this.getString(R.string.workoutWarmUp), this.getString(R.string.workout_resistance_low), 1, 0);
        // Each sprint and recover pair here uses RPE 4 then 1; the recoveries are a third of the
        // usual built-in 30 s minimum, at 10 s each.
        addWorkoutStep(localDatabase, tabataProgram,1, 20, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, tabataProgram,2, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,3, 20, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, tabataProgram,4, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,5, 20, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, tabataProgram,6, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,7, 20, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, tabataProgram,8, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,9, 20, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, tabataProgram,10, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,11, 20, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, tabataProgram,12, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,13, 20, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, tabataProgram,14, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,15, 20, this.getString(R.string.workoutSprint), this.getString(R.string.workout_resistance_low), 4, 2);
        addWorkoutStep(localDatabase, tabataProgram,16, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        // This middle rest differs from the short recoveries around it: it lasts 120 s with RPE 2
        // and colour 0 rather than 1.
        addWorkoutStep(localDatabase, tabataProgram,17, 120, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 0);
        // The second block uses the standing-sprint string and colour 3, and otherwise repeats the
        // 20/10 s timing of the first.
        addWorkoutStep(localDatabase, tabataProgram,18, 20, this.getString(R.string.workoutStandingSprint), this.getString(R.string.workout_resistance_low), 4, 3);
        addWorkoutStep(localDatabase, tabataProgram,19, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,20, 20, this.getString(R.string.workoutStandingSprint), this.getString(R.string.workout_resistance_low), 4, 3);
        addWorkoutStep(localDatabase, tabataProgram,21, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,22, 20, this.getString(R.string.workoutStandingSprint), this.getString(R.string.workout_resistance_low), 4, 3);
        addWorkoutStep(localDatabase, tabataProgram,23, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,24, 20, this.getString(R.string.workoutStandingSprint), this.getString(R.string.workout_resistance_low), 4, 3);
        addWorkoutStep(localDatabase, tabataProgram,25, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,26, 20, this.getString(R.string.workoutStandingSprint), this.getString(R.string.workout_resistance_low), 4, 3);
        addWorkoutStep(localDatabase, tabataProgram,27, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,28, 20, this.getString(R.string.workoutStandingSprint), this.getString(R.string.workout_resistance_low), 4, 3);
        addWorkoutStep(localDatabase, tabataProgram,29, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,30, 20, this.getString(R.string.workoutStandingSprint), this.getString(R.string.workout_resistance_low), 4, 3);
        addWorkoutStep(localDatabase, tabataProgram,31, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,32, 20, this.getString(R.string.workoutStandingSprint), this.getString(R.string.workout_resistance_low), 4, 3);
        addWorkoutStep(localDatabase, tabataProgram,33, 10, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 1, 1);
        addWorkoutStep(localDatabase, tabataProgram,34, 120, this.getString(R.string.workoutCoolDown), this.getString(R.string.workout_resistance_low), 1, 0);
    }

    public final void seedCardioProgram(Realm localDatabase) {
        // Id 5, the shortest list: three steps of 300 + 1800 + 300 = 2400 s, or 40 minutes. Its
        // long middle step uses the recover string with colour 1.
        Workout cardioProgram = localDatabase.createObject(Workout.class,5);
        cardioProgram.updateName(this.getString(R.string.workout_program_cardio));
        cardioProgram.updateNotes(this.getString(R.string.description_cardio));
        cardioProgram.updateArchived(true);
        addWorkoutStep(localDatabase, cardioProgram,0, 300, this.getString(R.string.workoutWarmUp), this.getString(R.string.workout_resistance_low), 1, 0);
        addWorkoutStep(localDatabase, cardioProgram,1, 1800, this.getString(R.string.workoutRecover), this.getString(R.string.workout_resistance_low), 2, 1);
        addWorkoutStep(localDatabase, cardioProgram,2, 300, this.getString(R.string.workoutCoolDown), this.getString(R.string.workout_resistance_low), 1, 0);
    }

    /**
     * Returns true when a Workout whose id field equals the given value exists. It queries the
     * default Realm rather than a passed instance, so it reads through the configuration set in
     * onCreate, and closes the instance it opened.
     */
    public final boolean hasProgram(long id) {
        Realm database = Realm.getDefaultInstance();
        RealmQuery<Workout> databaseQuery = database.where(Workout.class);
        databaseQuery.equalTo("id", id);
        // findFirst returns null when no Workout matches. The boolean is taken before close
        // because managed objects can no longer be used once their Realm instance is closed.
        boolean found = databaseQuery.findFirst() != null;
        database.close();
        return found;
    }

    public final void seedWorkoutPrograms() {
        // One instance serves the legacy migration, the seeding transaction and the Italian
        // migration, and it is closed only at the end.
        Realm database = Realm.getDefaultInstance();

        // True when at least one of ids 0–5 is missing. On an empty database all six checks fail,
        // so the value is true; once every built-in exists it is false and the legacy history is
        // not read again.
        boolean programsAreNew = !(hasProgram(0) && hasProgram(1) && hasProgram(2) && hasProgram(3) && hasProgram(4) && hasProgram(5));
        if (programsAreNew) {
            // Runs before beginTransaction because migrateLegacyHistory opens and commits its own
            // transaction on this same instance, and Realm throws if beginTransaction is called
            // while one is already open.
            migrateLegacyHistory(database);
        }

        // Every missing program is written in this single transaction, so the programs become
        // visible together at commit. If a seed call throws, nothing is committed.
        database.beginTransaction();

        if (!hasProgram(0)) {
            seedBeginnerProgram(database);
        }
        if (!hasProgram(1)) {
            seedBaseProgram(database);
        }
        if (!hasProgram(2)) {
            seedAdvancedProgram(database);
        }
        if (!hasProgram(3)) {
            seedClimbsProgram(database);
        }
        if (!hasProgram(4)) {
            seedTabataProgram(database);
        }
        // The custom program is created only alongside the cardio program. If id 5 exists, id 6 is
        // never seeded here, whatever its own state.
        if (!hasProgram(5)) {
            seedCardioProgram(database);
            seedCustomProgram(database);
        }

        database.commitTransaction();

        // Checked on every launch against the default locale's language code.
        // migrateItalianPrograms returns early once its preference flag is set, so the rebuild
        // happens at most once per install.
        if (Locale.getDefault().getLanguage().equals("it")) {
            migrateItalianPrograms(database);
        }
        // Closing comes after the Italian migration because that method reuses this instance
        // rather than opening its own.
        database.close();
    }

    /**
     * Rebuilds ids 0–5 so that their names, notes and step labels are re-read through getString
     * from the resources in force now. Any exception is caught and dropped, and in that case the
     * flag is not set.
     */
    public final void migrateItalianPrograms(Realm database) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Reads the default shared preferences with a default of false, so on a first run, or
            // after app data is cleared, the rebuild proceeds.
            if (preferences.getBoolean("italianMigrated", false)) {
                return;
            }
            database.beginTransaction();
            // Covers only the built-in ids 0–5. The custom program with id 6 is neither deleted
            // nor recreated here.
            for (int i = 0; i < 6; i++) {
                RealmQuery<Workout> query = database.where(Workout.class);
                query.equalTo("id", i);
                Workout oldItalianProgram = query.findFirst();
                if (oldItalianProgram != null) {
                    oldItalianProgram.deleteFromRealm();
                }
            }
            // The deletions are committed before recreation starts. The seed helpers then create
            // the same primary keys 0–5, which no longer exist when createObject runs.
            database.commitTransaction();
            database.beginTransaction();
            seedBeginnerProgram(database);
            seedBaseProgram(database);
            seedAdvancedProgram(database);
            seedClimbsProgram(database);
            seedTabataProgram(database);
            seedCardioProgram(database);
            database.commitTransaction();
            // The flag is written only after both transactions have committed, so a failure
            // earlier leaves it false and the rebuild is attempted again on the next
            // Italian-locale launch. apply() saves in the background.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("italianMigrated", true);
            editor.apply();
        } catch (Exception e) {

        }
    }

    /**
     * Copies legacy history entries into SessionRecord objects on the given instance. It must be
     * called outside an open transaction because it begins and commits its own.
     */
    public final void migrateLegacyHistory(Realm database) {
        ArrayList<HistoryEntry> entries;
        try {
            Context context = getApplicationContext();
            // Any exception from reading aborts the migration without touching Realm or the
            // history file.
            entries = HistoryReader.read(context);
        } catch (Exception e) {
            return;
        }

        // A null or empty result returns before any transaction is opened, and in that case the
        // history file is not deleted either.
        if (entries == null || entries.size() == 0) {
            return;
        }

        // All entries are written in one transaction, so either every record is committed or none
        // is.
        database.beginTransaction();

        for (HistoryEntry entry : entries) {
            // No primary key is passed, so each entry becomes a new record, and count and date are
            // copied as read.
            SessionRecord sessionRecord = database.createObject(SessionRecord.class);
            sessionRecord.updateCount(entry.count);
            sessionRecord.updateDate(entry.date);
            // The duration stored is the sum of the three legacy duration fields; for example, 300
            // + 600 + 120 gives 1020.
            sessionRecord.updateDuration(entry.firstDuration + entry.secondDuration + entry.thirdDuration);
        }

        // The commit comes before the file is deleted, so the history file is removed only after
        // its entries have been stored in Realm. If the commit throws, the method exits and the
        // file remains.
        database.commitTransaction();

        try {
            Context context = getApplicationContext();
            // The file is named history and lives in the app's internal files directory, resolved
            // from the application context.
            File oldHistory = new File(context.getFilesDir(), "history");
            // File.delete reports failure through its boolean return, which is not checked here.
            // The surrounding catch only absorbs exceptions from getting the context or the
            // directory.
            oldHistory.delete();
        } catch (Exception ignored) {

        }
    }
}
