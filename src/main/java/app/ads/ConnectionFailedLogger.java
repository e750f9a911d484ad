/*
 * Logs a failed Play services connection at info level, appending the ConnectionResult's string
 * form to the message.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Logs a failed Play services connection
 */
public class ConnectionFailedLogger implements GoogleApiClient.OnConnectionFailedListener {

  public ConnectionFailedLogger(HostActivity hostActivity) {}

  @Override
  public void onConnectionFailed(ConnectionResult result) {
    // result is dereferenced, so a null result throws here.
    Log.i("", "Google Play services connection failed. Cause: " + result.toString());
  }
}
