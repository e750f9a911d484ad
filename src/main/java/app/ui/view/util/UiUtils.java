package app.ui.view.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.view.View;

import app.bike.workout.timer.WorkoutSession;

import com.alravo.exercisebikeworkout.MainActivity;
import com.alravo.exercisebikeworkout.R;
import com.alravo.exercisebikeworkout.services.WorkoutNotificationService;

/**
 * Small helpers shared by the screens: text checks, colours, sizes, sounds, the notification and
 * the main screen's fab menu and start/pause control.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    // True for null, empty or whitespace-only text.
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    // True unless the text is a whole number that Integer.parseInt accepts.
    public static boolean isNotNumber(String text) {
        try {
            Integer.parseInt(text);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    // Colour of a stored colour index (0..6), from R.array.default_colors.
    public static int resolveColor(Context context, int colourIndex) {
        TypedArray colors = context.getResources().obtainTypedArray(R.array.default_colors);
        int color = colors.getColor(colourIndex, 0);
        colors.recycle();
        return color;
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static SoundPool createSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        return new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(attributes).build();
    }

    // Plays a loaded sound unless the "pref_general_sound" setting (default on) is off.
    public static void playBeep(SoundPool soundPool, int soundId, SharedPreferences preferences) {
        if (preferences.getBoolean("pref_general_sound", true)) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    /**
     * While a session is running or paused and "pref_general_notification" (default on) is set,
     * the notification shows the current step; otherwise it is removed.
     */
    public static void updateNotification(MainActivity activity, SharedPreferences preferences) {
        WorkoutSession runner = activity.workoutRunner;
        Intent intent = new Intent(activity, WorkoutNotificationService.class);
        if (runner != null && runner.state != WorkoutSession.WorkoutState.STOPPED
                && preferences.getBoolean("pref_general_notification", true)) {
            intent.putExtra(WorkoutNotificationService.EXTRA_STEP, runner.sets.get(runner.currentIndex).getSummary());
            WorkoutNotificationService.notificationIntent = intent;
            activity.startService(intent);
        } else {
            activity.stopService(intent);
        }
    }

    // Closes the fab menu: the shadow, the three small fabs and their tooltips go away.
    public static void hideFabMenu(MainActivity activity) {
        activity.shadowView.setVisibility(View.GONE);
        setMenuVisibility(activity, View.INVISIBLE);
    }

    // Shows the main fab, the only part of the closed menu.
    public static void showFabMenu(MainActivity activity) {
        activity.fabMain.show();
    }

    public static void toggleFabMenu(MainActivity activity) {
        if (activity.shadowView.getVisibility() == View.VISIBLE) {
            activity.activityOnClick(activity.shadowView);
        } else {
            activity.shadowView.setVisibility(View.VISIBLE);
            activity.fabMain.setImageResource(R.drawable.ic_close_white_24dp);
            setMenuVisibility(activity, View.VISIBLE);
        }
    }

    private static void setMenuVisibility(MainActivity activity, int visibility) {
        activity.fabPause.setVisibility(visibility);
        activity.fabRestart.setVisibility(visibility);
        activity.fabFinish.setVisibility(visibility);
        activity.pauseTooltipText.setVisibility(visibility);
        activity.restartTooltipText.setVisibility(visibility);
        activity.finishTooltipText.setVisibility(visibility);
    }

    /**
     * The start/pause control: a stopped session starts the countdown (or, once the countdown is
     * over, the session itself at its first step), a running one pauses and a paused one resumes.
     */
    public static void setRunning(MainActivity activity, boolean countedDown) {
        WorkoutSession runner = activity.workoutRunner;
        if (runner.state == WorkoutSession.WorkoutState.RUNNING) {
            activity.pauseWorkout();
            updateNotification(activity, activity.preferences);
            return;
        }
        boolean starting = runner.state == WorkoutSession.WorkoutState.STOPPED;
        if (starting && !countedDown) {
            activity.startCountDown();
            return;
        }
        runner.state = WorkoutSession.WorkoutState.RUNNING;
        runner.timerView.clearAnimation();
        runner.pauseView.setVisibility(View.VISIBLE);
        runner.restartView.setVisibility(View.VISIBLE);
        activity.fabPause.setImageResource(R.drawable.ic_pause_white_24dp);
        activity.pauseTooltipText.setText(R.string.main_pause);
        if (starting) {
            runner.onStepChanged(0);
        } else {
            updateNotification(activity, activity.preferences);
        }
        runner.timer.start();
    }
}
