package app.ads;

import android.app.Activity;

import com.alravo.exercisebikeworkout.R;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Connects to the fitness service for an activity and sends it a finished session
 */
public class HostActivity {
  public Activity activity;
  // The session's calories and its duration in seconds, set before the SyncTask runs
  public int value;
  public long duration;
  public GoogleApiClient client;

  public static HostActivity create(Activity activity) {
    HostActivity host = new HostActivity();
    host.activity = activity;
    host.client = new GoogleApiClient(activity, new ConnectionCallbacks(host), new ConnectionFailedLogger(host));
    host.client.connect();
    return host;
  }

  /**
   * Sends the session's calories and duration, then confirms with a toast on the activity's thread.
   */
  public class SyncTask {
    public void execute() {
      client.insertSession(value, duration);
      activity.runOnUiThread(new ToastMessage(HostActivity.this, activity.getString(R.string.google_fit_session_sent)));
    }
  }
}
