package app.workout;

import app.workout2.DatabaseObject;
import app.workout2.z;
import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * A set of moves
 */
public class Workout extends DatabaseObject implements z {
  public long id;
  public String name;
  public String notes;
  public boolean archived;

  /**
   * Goes through the setter so every new workout starts unarchived.
   */
  public Workout() {
    z(false);
  }

  @Override
  public long B() {
    return id;
  }

  public Long getId() {
    return B();
  }

  public String getName() {
    return f();
  }

  public void setName(String name) {
    d(name);
  }

  public void setArchived(boolean archived) {
    z(archived);
  }

  /**
   * Built-in programs are stored archived; the custom program and the user's workouts are not.
   */
  public boolean isCustom() {
    return !m();
  }

  public void updateNotes(String notes) {
    c(notes);
  }

  public void updateName(String name) {
    d(name);
  }

  public void updateArchived(boolean bool) {
    z(bool);
  }

  @Override
  public String a() {
    return notes;
  }

  @Override
  public void c(String notes) {
    this.notes = notes;
  }

  @Override
  public void d(String name) {
    this.name = name;
  }

  @Override
  public String f() {
    return name;
  }

  @Override
  public void h(long id) {
    this.id = id;
  }

  @Override
  public boolean m() {
    return archived;
  }

  @Override
  public void z(boolean archived) {
    this.archived = archived;
  }

  /**
   * Returns the next id: never below 100, otherwise one above the largest stored id. Example: max
   * 250 gives 251, max 7 gives 100.
   */
  public static long computeNextId(Realm database) {
    try {
      database.checkIfValid();
      long max = new RealmQuery<>(database, Workout.class).max("id").longValue();
      if (max < 100) return 100;
      else return max + 1;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      // On this exception the result is 0, unlike the normal minimum of 100.
      return 0;
    }
  }
}
