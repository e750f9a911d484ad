/*
 * Robolectric tests that drive the app's secondary screens and check what they show and store.
 * finishWorkout rides the custom workout through MainActivity so Realm holds SessionRecord rows
 * for the history screen to list, export to history.csv and import back. openFromMenu and started
 * share one path: click the settings button's popup item, take the intent MainActivity started,
 * check its target class, then build that screen from the same intent. The remaining tests check
 * the settings defaults and that a change reaches MainActivity's preferences, the help and zone
 * texts, and the five donation rows.
 */
package com.alravo.exercisebikeworkout;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.premium.PremiumStatus;
import app.workout.SessionRecord;
import com.alravo.exercisebikeworkout.donate.SkusActivity;
import com.alravo.exercisebikeworkout.heartratezones.HeartRateZonesActivity;
import com.alravo.exercisebikeworkout.history.HistoryActivity;
import com.alravo.exercisebikeworkout.settings.SettingsActivity;
import com.workout.app.time.DurationFormat;
import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** History with CSV export/import, settings, help, heart-rate zones, donate. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Starts the custom workout (id 6) as the workouts list does, rides it, finishes it through the dialog. */
    private void finishWorkout(ActivityController<MainActivity> main, int seconds) {
        // newIntent hands the workout extra to the already running activity, so one MainActivity
        // can record several sessions in a row.
        main.newIntent(new Intent(main.get(), MainActivity.class).putExtra("Workout", 6L));
        // The ride time plus 5 seconds of lead-in passes on the main looper; different ride times
        // give sessions that differ in duration and calories.
        ShadowLooper.idleMainLooper(5 + seconds, TimeUnit.SECONDS);
        // The finish button only opens a confirmation dialog; the session is saved once its
        // positive button is clicked.
        main.get().fabFinish.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted, so the record is stored before the caller queries
        // Realm.
        ShadowLooper.idleMainLooper();
    }

    /** Picks a menu item of the main screen's settings button and builds the activity it started. */
    private <T extends Activity> T openFromMenu(MainActivity main, int itemId, Class<T> screen) {
        // The popup's own click listener is called with the found item, so the test picks an entry
        // without any on-screen menu.
        main.settingsButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        return started(main, screen);
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only the
     * activity started since the last one; passing that same intent keeps its extras.
     */
    private <T extends Activity> T started(MainActivity main, Class<T> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Lets the new screen finish any work it posted before its views are checked.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ListAdapter rows(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter();
    }

    /**
     * The same file name the export and import toasts report.
     */
    private static File csvFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "history.csv");
    }

    @Test
    public void history_listsFinishedSessions_exportThenImportAddsThemAgain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        finishWorkout(main, 150);
        finishWorkout(main, 60);
        // Two finished rides give exactly two records: 150 s first, 60 s second.
        List<SessionRecord> saved = Realm.getDefaultInstance().where(SessionRecord.class).findAll();
        assertEquals(2, saved.size());
        SessionRecord older = saved.get(0);
        SessionRecord newer = saved.get(1);
        // Different calorie counts let the rows below tell the two sessions apart.
        assertTrue(older.getCount() != newer.getCount());

        HistoryActivity history = openFromMenu(main.get(), R.id.action_history, HistoryActivity.class);
        ListAdapter rows = rows(history, R.id.history_list);
        assertEquals(2, rows.getCount());
        // The newest session comes first in the list; a 600 s session, for example, ends its row
        // with " · 10:00 · 78 kcal" as the import test shows.
        assertTrue(rows.getItem(0).toString().endsWith(" · " + DurationFormat.format((int) newer.getDuration()) + " · " + newer.getCount() + " kcal"));
        assertTrue(rows.getItem(1).toString().endsWith(" · " + DurationFormat.format((int) older.getDuration()) + " · " + older.getCount() + " kcal"));
        // The empty-list message hides once rows exist.
        assertEquals(View.GONE, history.findViewById(R.id.history_empty).getVisibility());

        history.findViewById(R.id.history_export).performClick();
        assertEquals("2 sessions exported to history.csv", ShadowToast.getTextOfLatestToast());
        history.findViewById(R.id.history_import).performClick();
        // Importing the file just written appends rather than replaces, so the 2 sessions become 4
        // and the adapter fetched earlier shows them without being looked up again.
        assertEquals("2 sessions imported, 0 unreadable rows skipped", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows.getCount());
        List<SessionRecord> all = Realm.getDefaultInstance().where(SessionRecord.class).findAll();
        assertEquals(4, all.size());
        // The fourth stored record matches the older session in count, duration and date, so a CSV
        // round trip keeps all three fields.
        SessionRecord copy = all.get(3);
        assertEquals(older.getCount(), copy.getCount());
        assertEquals(older.getDuration(), copy.getDuration());
        assertEquals(older.getDate(), copy.getDate());
    }

    @Test
    public void history_emptyAndMissingFile_importAddsNothing() {
        // Built directly, with no rides, so the list starts empty and the empty-list message
        // shows.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(0, rows(history, R.id.history_list).getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_empty).getVisibility());

        // No history.csv exists yet, so import reports the missing file and stores nothing.
        history.findViewById(R.id.history_import).performClick();
        assertEquals("No file to import: history.csv", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Realm.getDefaultInstance().where(SessionRecord.class).findAll().size());
    }

    @Test
    public void history_importSkipsUnreadableRows() throws Exception {
        FileWriter writer = new FileWriter(csvFile());
        // One header and three rows: a valid 600 s / 78 kcal row, one whose duration is "ten", and
        // one with a single field.
        writer.write("date,duration,calories\r\n1700000000000,600,78\r\n1700000000000,ten,50\r\n12\r\n");
        writer.close();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();

        history.findViewById(R.id.history_import).performClick();
        // The header is not counted; the two malformed rows are skipped and only the valid row is
        // stored.
        assertEquals("1 sessions imported, 2 unreadable rows skipped", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(history, R.id.history_list).getCount());
        // 600 seconds is shown as 10:00.
        assertTrue(rows(history, R.id.history_list).getItem(0).toString().endsWith(" · 10:00 · 78 kcal"));
    }

    @Test
    public void settings_holdsEveryKeyWithItsDefault_changeReachesMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = openFromMenu(main, R.id.action_settings, SettingsActivity.class);

        // Defaults are read straight from the preference screen: weight "75", gender value "0".
        assertEquals("75", ((EditTextPreference) settings.findPreference("general_weight")).getText());
        ListPreference gender = (ListPreference) settings.findPreference("general_gender");
        assertEquals("0", gender.getValue());
        // Gender value "1" is the entry labelled Female.
        assertEquals("Female", gender.getEntries()[gender.findIndexOfValue("1")].toString());
        // These four checkboxes default to unchecked, and the two in the next loop default to
        // checked; the key is the assert message so a failure names the preference.
        String[] off = {"general_share_data_with_google_fit", "pref_general_voice_prompts",
                "pref_general_voice_prompts_interval_rpe", "pref_general_voice_prompts_interval_resistance"};
        for (String key : off) {
            assertFalse(key, ((CheckBoxPreference) settings.findPreference(key)).isChecked());
        }
        for (String key : new String[]{"pref_general_sound", "pref_general_notification"}) {
            assertTrue(key, ((CheckBoxPreference) settings.findPreference(key)).isChecked());
        }

        ((EditTextPreference) settings.findPreference("general_weight")).setText("90");
        // Setting the text writes to the same shared preferences MainActivity holds; the fallback
        // "75" means a write that never happened fails the check.
        assertEquals("90", main.preferences.getString("general_weight", "75"));
    }

    @Test
    public void helpAndHeartRateZones_openFromMainScreenWithTheirText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HelpActivity help = openFromMenu(main, R.id.action_help, HelpActivity.class);
        assertTrue(((TextView) help.findViewById(R.id.screen_text)).getText().toString().contains("Settings"));

        // The zones screen opens from its own button on the main screen, not from the popup menu.
        main.findViewById(R.id.heartRateZonesButton).performClick();
        HeartRateZonesActivity zones = started(main, HeartRateZonesActivity.class);
        String text = ((TextView) zones.findViewById(R.id.screen_text)).getText().toString();
        // Zone n pairs with RPE n−1, e.g. "Zone 3 - RPE 2", for zones 1 to 5.
        for (int zone = 1; zone <= 5; zone++) {
            assertTrue(text.contains("Zone " + zone + " - RPE " + (zone - 1)));
        }
        assertTrue(text.contains("RPE 5, hardest"));
    }

    @Test
    public void donate_listsFiveProductsNotAvailable_nothingPaid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SkusActivity donate = openFromMenu(main, R.id.action_donate, SkusActivity.class);

        ListAdapter rows = rows(donate, R.id.skus_list);
        assertEquals(5, rows.getCount());
        for (int i = 0; i < 5; i++) {
            // Each row reads "exercise_bike_donate_<n>: not available" for n = 1..5, and each is
            // clicked.
            assertEquals("exercise_bike_donate_" + (i + 1) + ": not available", rows.getItem(i));
            ((ListView) donate.findViewById(R.id.skus_list)).performItemClick(null, i, i);
        }
        // After the clicks' posted work runs, no product has made the user premium.
        ShadowLooper.idleMainLooper();
        assertFalse(PremiumStatus.isPremium(donate));
    }
}
