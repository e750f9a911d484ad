// Stand-in for the ad service's interstitial ad (com.google.android.gms.ads.InterstitialAd,
// obfuscated as c.d.b.a.a.l). Plain, no network: a requested ad is loaded at once; shown, it
// closes at once through the listener.
package c.d.b.a.a;

import android.content.Context;

public class l {
  public c_2 listener;
  public e_2 request;
  /** Number of ads shown. */
  public int shown;

  public l(Context context) {
  }

  /** Takes the ad unit id, which the stand-in does not need. */
  public void d(String unitId) {
  }

  /** Sets the listener told when the ad closes. */
  public void c(c_2 listener) {
    this.listener = listener;
  }

  /** Loads an ad for the request. */
  public void b(e_2 request) {
    this.request = request;
  }

  /** True when an ad is loaded and not yet shown. */
  public boolean a() {
    return request != null;
  }

  /** Shows the loaded ad, which closes at once. */
  public void f() {
    if (request == null) {
      return;
    }
    request = null;
    shown++;
    if (listener != null) {
      listener.a();
    }
  }
}
