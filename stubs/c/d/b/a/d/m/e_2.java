// Stand-in for Play services' API client (com.google.android.gms.common.api.GoogleApiClient,
// obfuscated as c.d.b.a.d.m.e) with the fitness service's session insert
// (com.google.android.gms.fitness.Fitness.SessionsApi). Plain, no network: connecting succeeds at
// once, and every session sent is kept in SESSIONS.
package c.d.b.a.d.m;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
  /** The sessions sent to the fitness service, oldest first. */
  public static final List<Session> SESSIONS = new ArrayList<Session>();

  public final Context context;
  public final a_2 connectionCallbacks;
  public final b_2 failedListener;

  /** Told when the connection is made (W) or suspended (F, with the cause). */
  public interface a_2 {
    void W(Bundle connectionHint);

    void F(int cause);
  }

  /** Told when the connection fails. */
  public interface b_2 {
    void F0(c.d.b.a.d.b_2 result);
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

  public e_2(Context context, a_2 connectionCallbacks, b_2 failedListener) {
    this.context = context;
    this.connectionCallbacks = connectionCallbacks;
    this.failedListener = failedListener;
  }

  public void connect() {
    connectionCallbacks.W(null);
  }

  /** Sends a session of the given calories and duration in seconds. */
  public void insertSession(int calories, long duration) {
    SESSIONS.add(new Session(calories, duration));
  }
}
