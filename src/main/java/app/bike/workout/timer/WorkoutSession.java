package app.bike.workout.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import app.ui.view.util.UiUtils;
import app.workout.SetDisplay;

import com.alravo.exercisebikeworkout.MainActivity;
import com.alravo.exercisebikeworkout.R;
import com.workout.app.time.DurationFormat;

import java.util.List;

/**
 * Runs a workout's sets in order on the main looper. The timer view shows the time left in the
 * current step, the total view the elapsed and total time. Each step change calls onStepChanged
 * (step 0 when the session starts); after the last step the workout is finished and saved.
 */
public abstract class WorkoutSession {

    public enum WorkoutState {RUNNING, PAUSED, STOPPED}

    public final MainActivity activity;
    public final List<? extends SetDisplay> sets;
    public WorkoutState state = WorkoutState.STOPPED;

    // The time still to ride, in milliseconds: the Ticker counts it down, and +30 s / -30 s move it
    // with the running step's end, so the time ridden (totalMillis less it) stays where it is.
    public long elapsedMillis;
    public int currentIndex;
    public long totalMillis;

    public final TextView timerView;
    public final TextView totalView;
    // The -30 s and +30 s buttons, shown only while the session runs.
    public final View pauseView;
    public final View restartView;

    public final StepTracker tracker;
    public final Ticker timer = new Ticker();

    public WorkoutSession(MainActivity activity, List<? extends SetDisplay> sets) {
        this.activity = activity;
        this.sets = sets;
        this.tracker = new StepTracker(sets);
        this.timerView = (TextView) activity.findViewById(R.id.timerText);
        this.totalView = (TextView) activity.findViewById(R.id.totalTimeText);
        this.pauseView = activity.findViewById(R.id.minusButton);
        this.restartView = activity.findViewById(R.id.plusButton);
        updateTotals();
        elapsedMillis = totalMillis;
        refresh();
    }

    public abstract void onStepChanged(int stepIndex);

    // Whole seconds elapsed.
    public int getElapsed() {
        return (int) ((totalMillis - elapsedMillis) / 1000);
    }

    public void reset() {
        timer.cancel();
        state = WorkoutState.STOPPED;
        elapsedMillis = totalMillis;
        currentIndex = 0;
        timerView.clearAnimation();
        refresh();
        UiUtils.updateNotification(activity, activity.preferences);
    }

    // Shows the current state in the main screen's views.
    public void refresh() {
        int visibility = state == WorkoutState.RUNNING ? View.VISIBLE : View.GONE;
        pauseView.setVisibility(visibility);
        restartView.setVisibility(visibility);
        updateTimer(elapsedMillis);
    }

    // Recomputes the total after a step's length changed and redraws that step's row.
    public void updateTotals() {
        totalMillis = tracker.getTotal();
        if (state != WorkoutState.STOPPED) {
            activity.stepperFragment.presenter.notifyItemChanged(currentIndex);
        }
    }

    public void updateTimer(long millis) {
        long left = sets.isEmpty() ? 0 : tracker.getTimeRemaining(millis, currentIndex);
        timerView.setText(DurationFormat.format((int) ((left + 999) / 1000)));
        totalView.setText(DurationFormat.format((int) ((totalMillis - millis) / 1000)) + " / " + DurationFormat.format((int) (totalMillis / 1000)));
    }

    // Moves past every step that has ended; after the last one the workout is finished.
    void tick() {
        while (tracker.getTimeRemaining(elapsedMillis, currentIndex) <= 0) {
            if (currentIndex == sets.size() - 1) {
                timer.cancel();
                elapsedMillis = 0;
                updateTimer(elapsedMillis);
                UiUtils.playBeep(activity.soundPool, activity.endBeepSoundId, activity.preferences);
                activity.finishWorkout(true);
                return;
            }
            currentIndex++;
            onStepChanged(currentIndex);
        }
        updateTimer(elapsedMillis);
    }

    /**
     * Per-step lengths in milliseconds, changed by +30 s / -30 s apart from the sets.
     */
    public static class StepTracker {
        final long[] durations;

        StepTracker(List<? extends SetDisplay> sets) {
            durations = new long[sets.size()];
            for (int i = 0; i < durations.length; i++) {
                durations[i] = sets.get(i).getDurationSeconds() * 1000L;
            }
        }

        // Milliseconds left in step index when elapsedMillis are still to ride: the part of them
        // that belongs to the steps up to that one.
        public long getTimeRemaining(long elapsedMillis, int index) {
            long after = 0;
            for (int i = index + 1; i < durations.length; i++) {
                after += durations[i];
            }
            return elapsedMillis - after;
        }

        public long getTotal() {
            long total = 0;
            for (long duration : durations) {
                total += duration;
            }
            return total;
        }

        public void adjustDuration(int index, int seconds) {
            durations[index] += seconds * 1000L;
        }
    }

    /**
     * Counts elapsedMillis down by the clock, ticking on each whole second on the main looper.
     * cancel() keeps the time reached; start() goes on from elapsedMillis.
     */
    public class Ticker implements Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        long base;
        boolean ticking;

        public void start() {
            base = SystemClock.elapsedRealtime() + elapsedMillis;
            ticking = true;
            postNextTick();
        }

        public void cancel() {
            if (ticking) {
                elapsedMillis = base - SystemClock.elapsedRealtime();
                ticking = false;
            }
            handler.removeCallbacks(this);
        }

        // Ticks when the time still to ride next reaches a whole second.
        void postNextTick() {
            handler.postDelayed(this, (elapsedMillis + 999) % 1000 + 1);
        }

        @Override
        public void run() {
            elapsedMillis = base - SystemClock.elapsedRealtime();
            tick();
            if (ticking) {
                postNextTick();
            }
        }
    }
}
