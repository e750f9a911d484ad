/*
 * Robolectric tests of the app's database start-up. Before each test, the Application's onCreate
 * has already seeded the programs. Tests then delete or rename workouts, plant history files or
 * set preferences, and call seedWorkoutPrograms again to act as a later start. assertPrograms
 * checks each program's set count and total seconds against the PROGRAMS table, and checks that no
 * other workout exists.
 */
package com.alravo.exercisebikeworkout;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.fitness.data.legacy.HistoryEntry;
import app.workout.SessionRecord;
import app.workout.Workout;
import app.workout.WorkoutSet;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Start-up of the database, run as the app runs: Robolectric starts the Application, whose
 * onCreate seeds the programs and runs the migrations.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /** id, steps, total seconds of each seeded program, as the seed methods' comments give them. */
    private static final int[][] PROGRAMS = {{0, 25, 1800}, {1, 25, 2700}, {2, 25, 3600}, {3, 20, 2100},
            {4, 35, 900}, {5, 3, 2400}, {6, 6, 360}};

    /**
     * The Application Robolectric built for this test, already past its onCreate.
     */
    private final ExerciseBikeWorkoutApplication app = (ExerciseBikeWorkoutApplication) RuntimeEnvironment.getApplication();
    /**
     * Opened once per test, since JUnit makes a new instance for each test method.
     */
    private final Realm realm = Realm.getDefaultInstance();

    private Workout workout(long id) {
        return realm.where(Workout.class).equalTo("id", id).findFirst();
    }

    private int[] stepsAndSeconds(long id) {
        // Sets are matched through their workout link. Program 0, for example, must have 25 sets
        // summing to 1800 s.
        List<WorkoutSet> sets = realm.where(WorkoutSet.class).equalTo("workout.id", id).findAll();
        int seconds = 0;
        for (WorkoutSet set : sets) {
            seconds += set.getDuration();
        }
        return new int[]{sets.size(), seconds};
    }

    private void assertPrograms() {
        for (int[] program : PROGRAMS) {
            assertArrayEquals("program " + program[0], new int[]{program[1], program[2]}, stepsAndSeconds(program[0]));
        }
        // Only the seeded programs may exist, so a duplicate seed or a leftover workout makes the
        // count differ from 7.
        assertEquals(PROGRAMS.length, realm.where(Workout.class).findAll().size());
    }

    private void deleteProgram(long id) {
        // Sets are removed before their workout, in one transaction, as the activity does.
        realm.beginTransaction();
        for (WorkoutSet set : realm.where(WorkoutSet.class).equalTo("workout.id", id).findAll()) {
            set.deleteFromRealm();
        }
        workout(id).deleteFromRealm();
        realm.commitTransaction();
    }

    private File history() {
        return new File(app.getFilesDir(), "history");
    }

    /**
     * Entry i has count 100 + i, a date i seconds after the epoch, and durations summing to 600 +
     * 300 + 120 + i = 1020 + i, the duration the import test expects.
     */
    private static void writeHistory(File file, int count) throws Exception {
        ArrayList<HistoryEntry> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            HistoryEntry entry = new HistoryEntry();
            entry.count = 100 + i;
            entry.date = new Date(1000L * i);
            entry.firstDuration = 600;
            entry.secondDuration = 300;
            entry.thirdDuration = 120 + i;
            entries.add(entry);
        }
        // The list is written with Java serialization, so only an ObjectInputStream can read it
        // back.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(entries);
        }
    }

    /** An app whose files dir holds a legacy history file of two sessions before its first start. */
    public static class LegacyHistoryApp extends ExerciseBikeWorkoutApplication {
        @Override
        public void onCreate() {
            try {
                // Written before super.onCreate so the file is already there when the app's
                // start-up runs; a write failure aborts the test's start.
                writeHistory(new File(getFilesDir(), "history"), 2);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void firstStartSeedsEveryProgramAndALaterStartAddsNothing() {
        assertPrograms();
        assertFalse(workout(0).isCustom());
        assertTrue(workout(6).isCustom());
        assertEquals("Custom workout", workout(6).getName());
        int sets = realm.where(WorkoutSet.class).findAll().size();

        app.seedWorkoutPrograms();

        assertPrograms();
        assertEquals(sets, realm.where(WorkoutSet.class).findAll().size());
        assertEquals(0, realm.where(SessionRecord.class).findAll().size());

        // Both starts close every instance they open: only this test's own is left.
        realm.close();
        assertTrue(realm.isClosed());
    }

    @Test
    public void aStartWithProgramsMissingSeedsOnlyThose() {
        // Programs 2 and 4 are removed and program 0 is renamed. After seeding, 0 keeps "Mine",
        // which shows existing programs are left alone, and 2 comes back with its default name.
        deleteProgram(2);
        deleteProgram(4);
        realm.beginTransaction();
        workout(0).setName("Mine");
        realm.commitTransaction();

        app.seedWorkoutPrograms();

        assertPrograms();
        assertEquals("Mine", workout(0).getName());
        assertEquals("Advanced", workout(2).getName());
    }

    @Test
    @Config(application = LegacyHistoryApp.class)
    public void firstStartImportsTheLegacyHistoryAndDeletesTheFile() {
        // Read after LegacyHistoryApp's start, which imported the two planted entries.
        List<SessionRecord> records = realm.where(SessionRecord.class).findAll();

        assertEquals(2, records.size());
        assertEquals(100, records.get(0).getCount());
        assertEquals(1020, records.get(0).getDuration());
        assertEquals(new Date(0), records.get(0).getDate());
        assertEquals(101, records.get(1).getCount());
        assertEquals(1021, records.get(1).getDuration());
        assertFalse(history().exists());
        assertPrograms();
    }

    @Test
    public void anUnreadableOrEmptyHistoryFileIsLeftAndImportsNothing() throws Exception {
        // These bytes are not an object stream, so the file cannot be read as history.
        try (FileOutputStream out = new FileOutputStream(history())) {
            out.write("not a list".getBytes());
        }
        // Each seeding call is preceded by deleting program 1. The second deleteProgram(1) would
        // fail on a null workout if the first call had not rebuilt it.
        deleteProgram(1);
        app.seedWorkoutPrograms();
        assertTrue(history().exists());

        // An empty serialized list is also left on disk and adds no records.
        writeHistory(history(), 0);
        deleteProgram(1);
        app.seedWorkoutPrograms();
        assertTrue(history().exists());

        assertEquals(0, realm.where(SessionRecord.class).findAll().size());
        assertPrograms();
    }

    @Test
    @Config(qualifiers = "it")
    public void underItalianTheBuiltInsAreRebuiltInItalianOnce() {
        assertEquals("Principiante", workout(0).getName());
        assertEquals("Cardio", workout(5).getName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("italianMigrated", false));
        assertPrograms();

        // id 6 is not rebuilt, and once the flag is set a later start rebuilds nothing.
        realm.beginTransaction();
        workout(0).setName("Mine");
        workout(6).setName("Mine too");
        realm.commitTransaction();
        app.seedWorkoutPrograms();
        assertEquals("Mine", workout(0).getName());

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // commit writes synchronously, so the next seeding call already sees the cleared flag; it
        // then rebuilds 0 but still leaves 6 as renamed.
        editor.putBoolean("italianMigrated", false).commit();
        app.seedWorkoutPrograms();
        assertEquals("Principiante", workout(0).getName());
        assertEquals("Mine too", workout(6).getName());
        assertPrograms();
    }

    @Test
    public void nextWorkoutIdIsAtLeast100AndOneAboveTheLargest() {
        // The seeded ids are 0 to 6, so the floor of 100 applies; after id 250 is added, the next
        // id is 251.
        assertEquals(100, Workout.computeNextId(realm));

        realm.beginTransaction();
        realm.createObject(Workout.class, 250);
        realm.commitTransaction();

        assertEquals(251, Workout.computeNextId(realm));
    }
}
