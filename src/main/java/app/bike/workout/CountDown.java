package app.bike.workout;

import android.os.CountDownTimer;

import app.bike.workout.countdown.CountDownAnimator;
import app.ui.view.util.UiUtils;

import com.alravo.exercisebikeworkout.MainActivity;

/**
 * The countdown before a session: when it ends the listener puts the screen back and the session
 * starts at its first step.
 */
public class CountDown extends CountDownTimer {
    public final MainActivity activity;
    public final CountDownAnimator.Listener listener;

    public CountDown(MainActivity activity, long millisInFuture, long countDownInterval, CountDownAnimator.Listener listener) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        listener.resetWorkoutUi();
        UiUtils.setRunning(activity, true);
    }
}
