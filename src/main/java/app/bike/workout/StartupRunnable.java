package app.bike.workout;

import app.ui.view.util.UiUtils;

import com.alravo.exercisebikeworkout.MainActivity;

/**
 * Posted from onCreate: once the screen is laid out, the fab menu starts closed.
 */
public class StartupRunnable implements Runnable {
    public final MainActivity activity;

    public StartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UiUtils.hideFabMenu(activity);
    }
}
