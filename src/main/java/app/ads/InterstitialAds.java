package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.premium.PremiumStatus;

import com.alravo.exercisebikeworkout.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Manages the interstitial ad display, depending on some probability
 */
public class InterstitialAds {
  public SharedPreferences preferences;
  public InterstitialAd interstitial;
  public final Context context;

  // Called once the ad is closed, or right away when no ad is shown
  public interface AdCloseCallback {
    void onClosed();
  }

  public InterstitialAds(Activity adContext) {
    context = adContext;

    preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(adContext);

    // For premium users the interstitial stays null, and the show methods check premium before
    // touching it.
    if (PremiumStatus.isPremium(context)) {
      return;
    }

    // Create the interstitial and load its first ad
    interstitial = new InterstitialAd(adContext);
    interstitial.setAdUnitId(adContext.getResources().getString(R.string.interstetial_id));
    interstitial.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        loadAdRequest(preferences);
      }
    });
    // Starts loading the first ad right away.
    loadAdRequest(preferences);
  }

  /**
   * Shows the interstitial if one is loaded and the first day of use is over
   */
  public void maybeShowAd() {
    if (PremiumStatus.isPremium(context)) return;
    // Unlike showAd, there is no random gate and no caller callback here.
    if (interstitial.isLoaded() && isPastFirstDay()) {
      interstitial.setAdListener(new AdListener() {
        @Override
        public void onAdClosed() {
          loadAdRequest(preferences);
        }
      });
      interstitial.show();
    }
  }

  /**
   * The callback runs right away when no ad is shown; otherwise it runs from the close listener.
   */
  public void showAd(final AdCloseCallback callback) {
    if (PremiumStatus.isPremium(context)) {
      callback.onClosed();
      return;
    }
    // Show the ad about one time in five
    int rnd = new Random().nextInt(5) + 1;
    // rnd is 1 to 5 and only 2 passes, so an ad shows at most one time in five, before the load
    // and first-day checks.
    if (interstitial.isLoaded() && rnd == 2 && isPastFirstDay()) {

      interstitial.setAdListener(new InterstitialCloseListener(this, callback));

      interstitial.show();
    }
    else {
      callback.onClosed();
    }

  }

  // Stores the first start on the first call; true once a day has passed since then
  public final boolean isPastFirstDay() {
    // A stored 0 counts as unset; that call records the current time and returns false.
    Date firstDate = new Date(preferences.getLong("first_start_date", 0));
    Date dt0 = new Date(0);
    if (firstDate.equals(dt0)) {
      SharedPreferences.Editor editor = preferences.edit();
      Date firstUse = new Date(System.currentTimeMillis());
      editor.putLong("first_start_date", firstUse.getTime());
      editor.apply();
      return false;
    }

    Date currentDatetime = new Date();

    long longCurrent = currentDatetime.getTime();

    Calendar calFirst = java.util.Calendar.getInstance();
    calFirst.setTime(firstDate);
    // Adds one calendar day, so across a daylight saving change the wait can be 23 or 25 hours.
    // Example: first start at 09:00 Monday gives true only after 09:00 Tuesday.
    calFirst.add(Calendar.DATE, 1);
    return longCurrent > calFirst.getTime().getTime();
  }

  /**
   * Builds a request and loads it. interstitial must be non-null, so this is not for premium
   * users.
   */
  public final void loadAdRequest(SharedPreferences preferences) {
    AdRequest.Builder builder = new AdRequest.Builder();
    builder.addTestDevice("3ED07924A4730955C7B2F5786453C300");
    builder.addTestDevice("FE1DAC73B49A8A02AAA8C0538DCE903B");
    builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
    // Note, the user's gender will be used to select ads.
    builder.setGender((preferences == null) ? 0 : (Integer.parseInt(preferences.getString("general_gender", "0")) == 0) ? 1 : 2);
    AdRequest adRequest = builder.build();
    interstitial.loadAd(adRequest);

  }
}
