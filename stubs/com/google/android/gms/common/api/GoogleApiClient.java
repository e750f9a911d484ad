// Stand-in for Play services' API client (com.google.android.gms.common.api.GoogleApiClient) with the fitness service's session insert
// (com.google.android.gms.fitness.Fitness.SessionsApi). Plain, no network: connecting succeeds at
// once, and every session sent is kept in SESSIONS.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
  /** The sessions sent to the fitness service, oldest first. */
  public static final List<Session> SESSIONS = new ArrayList<Session>();

  public final Context context;
  public final ConnectionCallbacks connectionCallbacks;
  public final OnConnectionFailedListener failedListener;

  /** Told when the connection is made or suspended (with the cause). */
  public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
  }

  /** Told when the connection fails. */
  public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
  }

  /** One session as the fitness service keeps it. */
  public static final class Session {
    public final int calories;
    public final long duration;

    public Session(int calories, long duration) {
      this.calories = calories;
      this.duration = duration;
    }
  }

  public GoogleApiClient(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failedListener) {
    this.context = context;
    this.connectionCallbacks = connectionCallbacks;
    this.failedListener = failedListener;
  }

  public void connect() {
    connectionCallbacks.onConnected(null);
  }

  /** Sends a session of the given calories and duration in seconds. */
  public void insertSession(int calories, long duration) {
    SESSIONS.add(new Session(calories, duration));
  }
}
