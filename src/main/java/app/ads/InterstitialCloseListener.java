package app.ads;

/**
 * Tells the callback the ad was closed and loads the next ad
 */
public class InterstitialCloseListener extends c.d.b.a.a.c_2 {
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
  @Override public void a() {
    callback.onClosed();
    ads.loadAdRequest(ads.preferences);
  }
}
