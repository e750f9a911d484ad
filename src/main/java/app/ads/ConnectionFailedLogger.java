package app.ads;

import android.util.Log;

/**
 * Logs a failed Play services connection
 */
public class ConnectionFailedLogger implements c.d.b.a.d.m.e_2.b_2 {

  public ConnectionFailedLogger(HostActivity hostActivity) {}

  @Override
  public void F0(c.d.b.a.d.b_2 result) {
    // Logged at info level with an empty tag; the result's text carries the cause.
    Log.i("", "Google Play services connection failed. Cause: " + result.toString());
  }
}
