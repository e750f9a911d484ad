package app.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Tells the callback the ad was closed and loads the next ad
 */
public class InterstitialCloseListener extends AdListener {
  public final InterstitialAds.AdCloseCallback callback;
  public final InterstitialAds ads;

  public InterstitialCloseListener(InterstitialAds interstitial, InterstitialAds.AdCloseCallback adCloseCallback) {
    super();
    ads = interstitial;
    callback = adCloseCallback;
  }

  /**
   * Runs the caller's callback first, then starts loading the next ad.
   */
  @Override public void onAdClosed() {
    callback.onClosed();
    ads.loadAdRequest(ads.preferences);
  }
}
