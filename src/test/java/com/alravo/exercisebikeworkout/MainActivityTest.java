/*
 * Robolectric tests that drive MainActivity on a controlled clock. Frames are paused and time
 * moves only through idle and step, in 100 ms slices, so countdowns, step changes and totals can
 * be checked at exact seconds. Helpers launch the activity, tap views, open the fab prompts and
 * press dialog buttons. lastWorkout stores workout 100 with chosen sets and records it in the
 * LastWorkoutId preference before launch. Saved sessions are read back as SessionRecord rows.
 */
package com.alravo.exercisebikeworkout;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.bike.workout.timer.WorkoutSession;
import app.workout.SessionRecord;
import app.workout.Workout;
import app.workout.WorkoutSet;

import com.alravo.exercisebikeworkout.workoutsactivities.workouts.WorkoutsActivity;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Animation frames must not move the clock: only idle(seconds) does.
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    // Advances the clock in 100 ms steps: with frames paused, tasks queued behind a pending frame
    // run at the end of each step.
    private static void idle(int seconds) {
        // idle(6) runs 60 steps, while idle(0) runs none and only flushes the tasks already due.
        for (int i = 0; i < seconds * 10; i++) {
            step();
        }
        // Runs the tasks due at the current time without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static MainActivity launch(Intent intent) {
        // setup() takes the activity through create, start, resume and visible before the queued
        // tasks are flushed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(0);
        return activity;
    }

    private static MainActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static void click(MainActivity activity, int id) {
        // idle(0) lets work posted by the click run before the caller asserts.
        activity.findViewById(id).performClick();
        idle(0);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Taps the timer and lets the 5 s countdown (6 s in all) run out.
    private static void start(MainActivity activity) {
        click(activity, R.id.timerText);
        idle(6);
    }

    // Opens the fab menu, taps one of its fabs and returns the prompt it shows.
    private static AlertDialog ask(MainActivity activity, int fabId) {
        click(activity, R.id.fabMain);
        click(activity, fabId);
        // The latest dialog shown in the process; the cast expects an androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Unlike click, this moves the clock by one 100 ms step after the button runs.
        step();
    }

    private static List<SessionRecord> records() {
        return Realm.getDefaultInstance().where(SessionRecord.class).findAll();
    }

    // Workout 100 with sets of the given seconds and rpe, made the last workout opened.
    private static void lastWorkout(int[] seconds, int[] rpe) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Primary key 100; the sets are numbered from 0 and linked to this workout.
        Workout workout = realm.createObject(Workout.class, 100L);
        workout.setName("Test");
        for (int i = 0; i < seconds.length; i++) {
            WorkoutSet set = realm.createObject(WorkoutSet.class);
            set.setNumber(i);
            set.setName("Step " + i);
            set.setResistance("Low");
            set.setDuration(seconds[i]);
            set.setRpe(rpe[i]);
            set.setWorkout(workout);
        }
        realm.commitTransaction();
        // commit is synchronous, so the preference is stored before launch reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putLong("LastWorkoutId", 100L).commit();
    }

    @Test
    public void freshStartShowsWorkoutZero() {
        MainActivity activity = launch();

        // Workout 0 has 25 steps totalling 1800 s, as DatabaseTest's table gives it, so the total
        // reads 30:00 and the first step shows 05:00.
        assertEquals("Beginner", text(activity, R.id.infoButton));
        assertEquals(25, activity.stepperFragment.recyclerView.getAdapter().getItemCount());
        assertEquals("05:00", text(activity, R.id.timerText));
        assertEquals("00:00 / 30:00", text(activity, R.id.totalTimeText));
    }

    @Test
    public void tapCountsDownThenRunsAndMovesToSprintWithBeep() {
        MainActivity activity = launch();

        click(activity, R.id.timerText);
        assertTrue(activity.countDownActive);
        assertEquals("5", text(activity, R.id.timerText));
        // The 5 s countdown plus one second ends with the runner RUNNING and one start beep
        // played.
        idle(6);
        assertEquals(WorkoutSession.WorkoutState.RUNNING, activity.workoutRunner.state);
        assertEquals(1, shadowOf(activity.soundPool).getResourcePlaybacks(R.raw.start_beep).size());

        // After 300 s the 5-minute first step is over: index 1 is active, step 0 is completed, and
        // a second start beep has played.
        idle(300);
        assertEquals(300, activity.workoutRunner.getElapsed());
        assertEquals(1, activity.workoutRunner.currentIndex);
        assertEquals("Sprint", activity.workoutIntervals.get(1).getTitle());
        assertTrue(activity.stepperFragment.presenter.items.get(1).active);
        assertTrue(activity.stepperFragment.presenter.items.get(0).completed);
        assertEquals(2, shadowOf(activity.soundPool).getResourcePlaybacks(R.raw.start_beep).size());
        assertEquals("00:30", text(activity, R.id.timerText));
    }

    @Test
    public void voicePromptsSpeakStepRpeAndResistance() {
        // These are all the voice options; with them on, the step's title, rpe and resistance are
        // spoken, and no start beep plays at all.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_general_voice_prompts", true)
                .putBoolean("pref_general_voice_prompts_interval_rpe", true)
                .putBoolean("pref_general_voice_prompts_interval_resistance", true).commit();
        MainActivity activity = launch();
        start(activity);
        idle(300);

        assertEquals("Sprint, Hard, Low", shadowOf(activity.textToSpeech).getLastSpokenText());
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.start_beep));
    }

    @Test
    public void pauseStopsTimeAndResumeGoesOn() {
        MainActivity activity = launch();
        start(activity);
        idle(10);

        click(activity, R.id.fabMain);
        click(activity, R.id.fabPause);
        assertEquals(WorkoutSession.WorkoutState.PAUSED, activity.workoutRunner.state);
        // 60 s while paused leaves elapsed at 10.
        idle(60);
        assertEquals(10, activity.workoutRunner.getElapsed());

        click(activity, R.id.timerText);
        idle(5);
        assertEquals(WorkoutSession.WorkoutState.RUNNING, activity.workoutRunner.state);
        // 15 after 5 more seconds shows the timer runs again at once, with no countdown as on the
        // first tap.
        assertEquals(15, activity.workoutRunner.getElapsed());
    }

    @Test
    public void plusAndMinusThirtyMoveTheRunningStepsEndAndTheCutIsCappedAtTheTimeLeft() {
        MainActivity activity = launch();
        start(activity);
        idle(10);
        WorkoutSession runner = activity.workoutRunner;
        assertEquals(View.VISIBLE, activity.findViewById(R.id.plusButton).getVisibility());

        // 10 s into the 300 s step, 290 s are left; minus makes that 260 (04:20) and the total
        // 1770 s (29:30). Two pluses then give 320 s left (05:20), a 330 s step ("05:30") and a
        // total of 30:30.
        click(activity, R.id.minusButton);
        assertEquals("04:20", text(activity, R.id.timerText));
        assertEquals("00:10 / 29:30", text(activity, R.id.totalTimeText));
        click(activity, R.id.plusButton);
        click(activity, R.id.plusButton);
        assertEquals("05:20", text(activity, R.id.timerText));
        assertEquals("00:10 / 30:30", text(activity, R.id.totalTimeText));
        assertEquals("Warm up, 05:30", runner.sets.get(0).getSummary());

        // 3 s left in the step: the cut is 3 s, not 30, and the sprint begins at the next tick
        idle(317);
        assertEquals("00:03", text(activity, R.id.timerText));
        assertEquals(0, runner.currentIndex);
        click(activity, R.id.minusButton);
        // 10 + 317 = 327 s have run in the 330 s step, so only the 3 s left are cut: the step
        // becomes 327 s and the total 1830 − 3 = 1827 s, shown as 30:27.
        assertEquals(327, runner.sets.get(0).getDurationSeconds());
        assertEquals("05:27 / 30:27", text(activity, R.id.totalTimeText));
        idle(1);
        assertEquals(1, runner.currentIndex);
        assertEquals(328, runner.getElapsed());
    }

    @Test
    public void restartAsksThenReloadsWithoutSaving() {
        MainActivity activity = launch();
        start(activity);
        idle(10);

        AlertDialog dialog = ask(activity, R.id.fabRestart);
        // While the prompt is shown, the workout keeps running.
        assertEquals(WorkoutSession.WorkoutState.RUNNING, activity.workoutRunner.state);
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(WorkoutSession.WorkoutState.STOPPED, activity.workoutRunner.state);
        assertEquals(0, activity.workoutRunner.getElapsed());
        // Restarting leaves no session record.
        assertEquals(0, records().size());
    }

    @Test
    public void finishAsksThenSavesCaloriesAndShowsThem() {
        // Two 600 s sets, at rpe 2 and then rpe 0; after 600 s the first one has run in full.
        lastWorkout(new int[]{600, 600}, new int[]{2, 0});
        MainActivity activity = launch();
        start(activity);
        idle(600);

        press(ask(activity, R.id.fabFinish), DialogInterface.BUTTON_NEGATIVE);
        // The negative button keeps the run going and saves nothing.
        assertEquals(WorkoutSession.WorkoutState.RUNNING, activity.workoutRunner.state);
        assertEquals(0, records().size());

        press(ask(activity, R.id.fabFinish), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, records().size());
        // 78 fits 600 s at the rpe-2 factor 6 with weight 75: 600 × 6 × 3.5 × 75 / 12000 = 78.75,
        // cut to 78.
        assertEquals(78, records().get(0).getCount());
        assertEquals(600, records().get(0).getDuration());
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have burned 78 kcal", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        assertEquals(WorkoutSession.WorkoutState.STOPPED, activity.workoutRunner.state);
    }

    @Test
    public void lastStepEndsTheWorkoutAndSavesIt() {
        // A single 600 s set, so the run ends by itself at 600 s with the same 78 kcal as the
        // finish test.
        lastWorkout(new int[]{600}, new int[]{2});
        MainActivity activity = launch();
        start(activity);
        idle(600);

        assertEquals(78, records().get(0).getCount());
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.end_beep));
        assertEquals(WorkoutSession.WorkoutState.STOPPED, activity.workoutRunner.state);
    }

    @Test
    public void workoutExtraLoadsItAndCountsDownAndCancelOpensTheWorkouts() {
        // Workout 6 has 6 steps, and the extra makes the countdown start at once.
        MainActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Workout", 6L));

        assertEquals("Custom workout", text(activity, R.id.infoButton));
        assertEquals(6, activity.workoutIntervals.size());
        assertTrue(activity.countDownActive);

        click(activity, R.id.workoutCountDownCancel);
        assertEquals(WorkoutsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Ten seconds after the cancel the runner is still STOPPED, so the countdown never started
        // the run.
        idle(10);
        assertEquals(WorkoutSession.WorkoutState.STOPPED, activity.workoutRunner.state);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity activity = launch();

        activity.onBackPressed();
        // The 3 s wait is longer than the 2 s window, so the next press counts as a first press
        // again; only the third press comes inside the window.
        idle(3);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingClosesTheDatabaseAndReleasesTheSounds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SoundPool sounds = controller.get().soundPool;
        controller.pause().stop().destroy();

        Realm realm = Realm.getDefaultInstance();
        // As in DatabaseTest, this instance reports closed only when the destroyed activity has
        // left no other instance open on this thread.
        realm.close();
        assertTrue(realm.isClosed());
        // SoundPool has no public state getter, so its private mState field is read by reflection.
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED, (int) ReflectionHelpers.getField(sounds, "mState"));
    }

    @Test
    public void menuOpensTheStoreAndShareAndTurningChangesTheLayout() {
        MainActivity activity = launch();

        // Menu items are handed in directly, so no menu needs to be inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_more_apps));
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("market://"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Called directly with a landscape copy of the current configuration.
        activity.onConfigurationChanged(landscape);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) activity.findViewById(R.id.main_linear_layout)).getOrientation());
    }

    // Finishes workout 100 (60 s at rpe 0, 120 s at rpe 2) after 100 s with the given weight.
    private static int caloriesAfter100s(String weight) {
        // The weight is stored as a string preference, which is why blank and non-numeric values
        // can be tried.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("general_weight", weight).commit();
        MainActivity activity = launch();
        start(activity);
        idle(100);
        press(ask(activity, R.id.fabFinish), DialogInterface.BUTTON_POSITIVE);
        List<SessionRecord> records = records();
        // Each call adds one record to the same database in this test, so the newest record is the
        // last one.
        return records.get(records.size() - 1).getCount();
    }

    @Test
    public void caloriesSplitTimeAtTheSetBoundaryAndBlankOrNonNumericWeightIs75() {
        // Workout 100 is 60 s at rpe 0 followed by 120 s at rpe 2.
        lastWorkout(new int[]{60, 120}, new int[]{0, 2});

        // 60 s at rpe 0 and 40 s at rpe 2: (60 x 1.5 + 40 x 6) x 3.5 x 75 / 12000 = 7.2
        assertEquals(7, caloriesAfter100s("75"));
        // (60 × 1.5 + 40 × 6) × 3.5 × 150 / 12000 = 14.44, cut to 14.
        assertEquals(14, caloriesAfter100s("150"));
        // Blank and "heavy" both give the same 7 as a weight of 75.
        assertEquals(7, caloriesAfter100s(""));
        assertEquals(7, caloriesAfter100s("heavy"));
    }
}
