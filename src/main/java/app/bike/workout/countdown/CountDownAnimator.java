package app.bike.workout.countdown;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Shows a countdown on a text view: each run of tick shows count, then count - 1, ... with the
 * animation. The owner posts tick once a second and restores originalText when cancelled.
 */
public class CountDownAnimator {

    // Told by CountDown when the countdown is over.
    public interface Listener {
        void resetWorkoutUi();
    }

    public final View view;
    public final TextView textView;
    public final CharSequence originalText;
    public int count;
    public int startCount;
    public Animation animation;
    public Listener listener;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            textView.setText("" + count);
            textView.startAnimation(animation);
            count--;
        }
    };

    public CountDownAnimator(View view, int count) {
        this.view = view;
        this.textView = (TextView) view;
        this.originalText = textView.getText();
        this.count = count;
    }
}
