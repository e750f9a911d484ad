/*
 * Holds one session's count, duration and date as plain fields. The get and update methods go
 * through the overridden realmGet$ and realmSet$ accessors, which read and write those fields
 * directly.
 */
package app.workout;

import app.workout2.DatabaseObject;
import app.workout2.SessionRecordAccessor;

import java.util.Date;

// A recording of a workout, its count, and how long it took
public class SessionRecord extends DatabaseObject implements SessionRecordAccessor {
  public long duration;
  public int count;
  public Date date;

  public int getCount() {
    return realmGet$count();
  }

  public long getDuration() {
    return realmGet$duration();
  }

  public Date getDate() {
    return realmGet$date();
  }

  /**
   * The update methods only forward to the realmSet$ accessors; they apply no checks or
   * conversion.
   */
  public void updateCount(int count) {
    realmSet$count(count);
  }

  public void updateDuration(long duration) {
    realmSet$duration(duration);
  }

  public void updateDate(Date date) {
    realmSet$date(date);
  }

  @Override
  public int realmGet$count() {
    return count;
  }

  @Override
  public void realmSet$count(int count) {
    this.count = count;
  }

  @Override
  public Date realmGet$date() {
    return date;
  }

  @Override
  public void realmSet$date(Date date) {
    this.date = date;
  }

  @Override
  public long realmGet$duration() {
    return duration;
  }

  @Override
  public void realmSet$duration(long duration) {
    this.duration = duration;
  }
}
