package app.workout;

import app.workout2.DatabaseObject;
import app.workout2.j;

import java.util.Date;

// A recording of a workout, its count, and how long it took
public class SessionRecord extends DatabaseObject implements j {
  public long duration;
  public int count;
  public Date date;

  public int getCount() {
    return A();
  }

  public long getDuration() {
    return b();
  }

  public Date getDate() {
    return u();
  }

  /**
   * Each update method goes through the matching interface setter, so a change to a setter also
   * applies here.
   */
  public void updateCount(int count) {
    k(count);
  }

  public void updateDuration(long duration) {
    j(duration);
  }

  public void updateDate(Date date) {
    F(date);
  }

  @Override
  public int A() {
    return count;
  }

  @Override
  public void k(int count) {
    this.count = count;
  }

  @Override
  public Date u() {
    return date;
  }

  @Override
  public void F(Date date) {
    this.date = date;
  }

  @Override
  public long b() {
    return duration;
  }

  @Override
  public void j(long duration) {
    this.duration = duration;
  }
}
