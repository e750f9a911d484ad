// Stand-in for the ad service's interstitial ad (com.google.android.gms.ads.InterstitialAd). Plain, no network: a requested ad is loaded at once; shown, it
// closes at once through the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
  public AdListener listener;
  public AdRequest request;
  /** Number of ads shown. */
  public int shown;

  public InterstitialAd(Context context) {
  }

  /** Takes the ad unit id, which the stand-in does not need. */
  public void setAdUnitId(String unitId) {
  }

  /** Sets the listener told when the ad closes. */
  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  /** Loads an ad for the request. */
  public void loadAd(AdRequest request) {
    this.request = request;
  }

  /** True when an ad is loaded and not yet shown. */
  public boolean isLoaded() {
    return request != null;
  }

  /** Shows the loaded ad, which closes at once. */
  public void show() {
    if (request == null) {
      return;
    }
    request = null;
    shown++;
    if (listener != null) {
      listener.onAdClosed();
    }
  }
}
