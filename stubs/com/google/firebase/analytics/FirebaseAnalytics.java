// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). Plain, no
// network: each event is written to the log and kept in EVENTS.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
  /** The logged events (name, parameters), oldest first. */
  public static final List<Pair<String, Bundle>> EVENTS = new ArrayList<Pair<String, Bundle>>();

  private static FirebaseAnalytics instance;

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void logEvent(String name, Bundle params) {
    EVENTS.add(new Pair<String, Bundle>(name, params));
    Log.i("FirebaseAnalytics", "Logging event: " + name + ", " + params);
  }
}
