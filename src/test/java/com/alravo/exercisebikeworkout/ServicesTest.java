/*
 * Robolectric tests for the services MainActivity calls when a workout ends or a screen opens:
 * fitness session upload, the WORKOUT_COMPLETE analytics event, and interstitial ads. Each test
 * clears the static SESSIONS and EVENTS lists, then finishes the custom workout with fitness
 * sharing on or off, or opens the history repeatedly to see when an ad is shown. Ad timing depends
 * on the stored "first_start_date": none or a recent date shows no ad, two days back lets ads
 * show, and a premium purchase means no interstitial object is created at all.
 */
package com.alravo.exercisebikeworkout;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.widget.PopupMenu;

import app.ads.InterstitialAds;
import app.premium.PremiumStatus;
import app.workout.SessionRecord;
import com.google.android.gms.common.api.GoogleApiClient;
import com.alravo.exercisebikeworkout.history.HistoryActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import io.realm.Realm;

import org.junit.Before;
import org.solovyev.android.checkout.Purchase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fitness sync, interstitial ads and analytics, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * The default shared preferences MainActivity reads; the tests write to it before building the
     * activity.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Both lists are static and survive from one test to the next, so they are emptied first
        // or earlier sessions and events would inflate the counts.
        GoogleApiClient.SESSIONS.clear();
        FirebaseAnalytics.EVENTS.clear();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Opens the custom workout (id 6), runs it 20 s past the countdown and finishes it through the dialog. */
    private SessionRecord finishWorkout(boolean fitnessOn) {
        // commit writes synchronously, so the flag is in place before MainActivity reads it on
        // creation.
        prefs.edit().putBoolean("general_share_data_with_google_fit", fitnessOn).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Workout", 6L)).setup().get();
        // 26 seconds of idling leaves at least 20 seconds of recorded ride time, as fitnessOn
        // checks.
        ShadowLooper.idleMainLooper(26, TimeUnit.SECONDS);
        activity.fabFinish.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        List<SessionRecord> records = Realm.getDefaultInstance().where(SessionRecord.class).findAll();
        // Exactly one session is stored per test, so the returned record is the one just finished.
        assertEquals(1, records.size());
        return records.get(0);
    }

    /** Opens the history through the settings button's menu. */
    private void openHistory(MainActivity activity) {
        activity.settingsButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the history item directly, then runs what it posted,
        // since an ad may delay the start.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_history));
        ShadowLooper.idleMainLooper();
        // Taking the started intent from the queue means the next call sees only its own start;
        // null here means the history never opened.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("history not opened", started);
        assertEquals(HistoryActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void fitnessOn_finishedSessionIsSentAndConfirmed() {
        SessionRecord record = finishWorkout(true);

        assertEquals(1, GoogleApiClient.SESSIONS.size());
        GoogleApiClient.Session sent = GoogleApiClient.SESSIONS.get(0);
        // Confirms the idle time counted as riding before comparing the sent values with the
        // record.
        assertTrue(record.getDuration() >= 20);
        // The uploaded session carries the stored duration and the calorie count kept in getCount.
        assertEquals(record.getDuration(), sent.duration);
        assertEquals(record.getCount(), sent.calories);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.google_fit_session_sent),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fitnessOff_nothingSent_workoutCompleteLogged() {
        SessionRecord record = finishWorkout(false);

        assertTrue(GoogleApiClient.SESSIONS.isEmpty());
        // The last logged event is the one from finishing, whatever else was logged earlier.
        Pair<String, Bundle> event = FirebaseAnalytics.EVENTS.get(FirebaseAnalytics.EVENTS.size() - 1);
        assertEquals("WORKOUT_COMPLETE", event.first);
        assertEquals(record.getDuration(), event.second.getLong("WORKOUT_DURATION"));
        // The event's WORKOUT_ID is the custom workout's id 6.
        assertEquals(6L, event.second.getLong("WORKOUT_ID"));
    }

    @Test
    public void firstDay_noAd_historyOpensAtOnce_firstDateStored() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InterstitialAds ads = activity.interstitialAds;
        // An interstitial is loaded on start even on the first day; only its showing is held back.
        assertTrue(ads.interstitial.isLoaded());

        // With no stored date, maybeShowAd stores the current time; bracketing the call with
        // before/after times proves that without an exact clock value.
        long before = System.currentTimeMillis();
        ads.maybeShowAd();
        long stored = prefs.getLong("first_start_date", 0);
        assertTrue(stored >= before && stored <= System.currentTimeMillis());

        for (int i = 0; i < 10; i++) {
            openHistory(activity);
        }
        // Ten history openings on the first day show no ad.
        assertEquals(0, ads.interstitial.shown);
    }

    @Test
    public void pastFirstDay_adShows_historyOpensAfterItCloses() {
        // 2 × 24 × 3600 × 1000 = 172,800,000 ms, a first start two days back.
        prefs.edit().putLong("first_start_date", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InterstitialAds ads = activity.interstitialAds;

        ads.maybeShowAd();
        // Past the first day, maybeShowAd shows the loaded ad.
        assertEquals(1, ads.interstitial.shown);
        // Closing the ad loaded the next one.
        assertTrue(ads.interstitial.isLoaded());

        // showAd shows the ad one time in five; the history opens either way.
        for (int i = 0; i < 60 && ads.interstitial.shown == 1; i++) {
            // The loop stops at the second showing; at one in five per opening, missing it in all
            // 60 tries has a chance of about 0.8^60 ≈ 1.5 × 10⁻⁶.
            openHistory(activity);
        }
        assertEquals(2, ads.interstitial.shown);
    }

    @Test
    public void premiumUser_neverGetsAnAd() throws Exception {
        prefs.edit().putLong("first_start_date", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).commit();
        // The test's own call stands for a completed donation (state 0 = purchased).
        Constructor<Purchase> purchase = Purchase.class.getDeclaredConstructor(String.class, String.class,
                String.class, long.class, int.class, String.class, String.class, boolean.class, String.class, String.class);
        // Purchase's constructor is not public, so reflection builds one for
        // exercise_bike_donate_1 with state 0.
        purchase.setAccessible(true);
        PremiumStatus.onPurchase(purchase.newInstance("exercise_bike_donate_1", "", "", 0L, 0, "", "t", false, "", ""));
        // donated is static; it is reset in finally so the premium state does not leak into later
        // tests even if an assertion fails.
        Field donated = PremiumStatus.class.getDeclaredField("donated");
        donated.setAccessible(true);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // For a premium user no interstitial is created at all.
            assertNull(activity.interstitialAds.interstitial);
            // Neither maybeShowAd nor opening the history may fail with the null interstitial;
            // openHistory still asserts the history starts.
            activity.interstitialAds.maybeShowAd();
            openHistory(activity);
        } finally {
            donated.set(null, false);
        }
    }
}
