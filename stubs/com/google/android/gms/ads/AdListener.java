// Stand-in for the ad service's ad listener (com.google.android.gms.ads.AdListener). Plain, no
// network.
package com.google.android.gms.ads;

public abstract class AdListener {
  /** Called when the shown ad is closed. */
  public void onAdClosed() {}
}
