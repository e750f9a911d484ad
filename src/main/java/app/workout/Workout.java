/*
 * Stores a workout's id, name, notes and archived flag, with get, set and update methods routed
 * through the realmGet$ and realmSet$ accessors. New instances start unarchived, and isCustom
 * treats any unarchived workout as custom. computeNextId derives the next id from the highest
 * stored one.
 */
package app.workout;

import app.workout2.DatabaseObject;
import app.workout2.WorkoutAccessor;
import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * A set of moves
 */
public class Workout extends DatabaseObject implements WorkoutAccessor {
  public long id;
  public String name;
  public String notes;
  public boolean archived;

  /**
   * Going through the accessor makes every new workout count as custom until archived.
   */
  public Workout() {
    realmSet$archived(false);
  }

  @Override
  public long realmGet$id() {
    return id;
  }

  /**
   * Boxes the primitive id into a Long.
   */
  public Long getId() {
    return realmGet$id();
  }

  public String getName() {
    return realmGet$name();
  }

  public void setName(String name) {
    realmSet$name(name);
  }

  public void setArchived(boolean archived) {
    realmSet$archived(archived);
  }

  /**
   * Built-in programs are stored archived; the custom program and the user's workouts are not.
   */
  public boolean isCustom() {
    return !realmGet$archived();
  }

  public void updateNotes(String notes) {
    realmSet$notes(notes);
  }

  public void updateName(String name) {
    realmSet$name(name);
  }

  public void updateArchived(boolean bool) {
    realmSet$archived(bool);
  }

  @Override
  public String realmGet$notes() {
    return notes;
  }

  @Override
  public void realmSet$notes(String notes) {
    this.notes = notes;
  }

  @Override
  public void realmSet$name(String name) {
    this.name = name;
  }

  @Override
  public String realmGet$name() {
    return name;
  }

  @Override
  public void realmSet$id(long id) {
    this.id = id;
  }

  @Override
  public boolean realmGet$archived() {
    return archived;
  }

  @Override
  public void realmSet$archived(boolean archived) {
    this.archived = archived;
  }

  /**
   * Ids below 100 are never handed out: a max of 42 gives 100, a max of 150 gives 151.
   * checkIfValid throws if the Realm is not usable; an ArrayIndexOutOfBoundsException from the
   * query yields 0.
   */
  public static long computeNextId(Realm database) {
    try {
      database.checkIfValid();
      long max = new RealmQuery<>(database, Workout.class).max("id").longValue();
      if (max < 100) return 100;
      else return max + 1;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return 0;
    }
  }
}
