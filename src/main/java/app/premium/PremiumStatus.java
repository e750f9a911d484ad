package app.premium;

import android.content.Context;

import com.alravo.exercisebikeworkout.ExerciseBikeWorkoutApplication;

import org.solovyev.android.checkout.Purchase;

/**
 * Premium (no ads) once the Billing reports a donation as purchased: SkusActivity's purchase flow
 * or its inventory. Held in memory only; no preference key, setting or date turns it on.
 */
public class PremiumStatus {
  private static boolean donated;

  public static boolean isPremium(Context context) {
    return donated;
  }

  public static void onPurchase(Purchase purchase) {
    if (purchase.state == Purchase.State.PURCHASED && ExerciseBikeWorkoutApplication.getDonationProductIds().contains(purchase.sku)) {
      donated = true;
    }
  }
}
