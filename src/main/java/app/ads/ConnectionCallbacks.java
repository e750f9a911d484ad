/*
 * Logs Play services connection events at info level: a fixed message on connect, and on
 * suspension a message picked from the cause code.
 */
package app.ads;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Logs when a connection is made or lost
 */
public class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

  public ConnectionCallbacks(HostActivity hostActivity) {}

  @Override
  public void onConnected(Bundle connectionHint) {
    Log.i("", "Connected!!!");
  }

  @Override
  public void onConnectionSuspended(int cause) {
    String causeText;
    // Code 2 is logged as network lost and 1 as service disconnected; any other code returns
    // without logging anything.
    if (cause == 2) {
      causeText = "Connection lost.  Cause: Network Lost.";
    } else if (cause == 1) {
      causeText = "Connection lost.  Reason: Service Disconnected";
    } else {
      return;
    }

    Log.i("", causeText);
  }
}
