/*
 * One set of a workout: name, notes, resistance, exertion level, length in seconds, position and
 * color, plus a link to its Workout. Fields are read and written through the WorkoutItemAccessor
 * methods, the update methods forward to those setters, and the SetDisplay methods map onto the
 * getters. getRpeLabel and getDetailText turn the exertion level into localized text using the
 * given Context.
 */
package app.workout;

import android.content.Context;

import com.alravo.exercisebikeworkout.R;

import com.workout.app.time.DurationFormat;

import app.workout2.DatabaseObject;
import app.workout2.WorkoutItemAccessor;

/**
 * A part of a workout
 */
@SuppressWarnings("unused")
public class WorkoutSet extends DatabaseObject implements SetDisplay, WorkoutItemAccessor {

  public Workout workout;
  public String name;
  public String notes;
  public String resistance;
  /**
   * Values 0 to 5 each get their own label; anything else falls back to the light label.
   */
  public int rpe; // Level of exertion
  /**
   * Feeds getDurationSeconds and the formatted time in getSummary.
   */
  public int seconds;
  public int number;
  public int color;

  @Override
  public void setWorkout(Workout workout) {
    this.workout = workout;
  }

  /**
   * The description is stored in the notes field.
   */
  @Override
  public String getDescription() {
    return notes;
  }

  @Override
  public int getDuration() {
    return seconds;
  }

  @Override
  public String getName() {
     return name;
  }

  @Override
  public void setDescription(String notes) {
    this.notes = notes;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public Workout getWorkout() {
    return workout;
  }

  @Override
  public int getColor() {
    return color;
  }

  @Override
  public int getRpe() {
    return rpe;
  }

  @Override
  public int getNumber() {
    return number;
  }

  @Override
  public String getResistance() {
    return resistance;
  }

  @Override
  public void setDuration(int seconds) {
    this.seconds = seconds;
  }

  @Override
  public void setColor(int color) {
    this.color = color;
  }

  @Override
  public void setRpe(int rpe) {
    this.rpe = rpe;
  }

  @Override
  public void setNumber(int number) {
    this.number = number;
  }

  @Override
  public void setResistance(String resistance) {
    this.resistance = resistance;
  }

  /**
   * Each update method just calls the matching setter; updateSeconds maps to setDuration.
   */
  public void updateColor(int color) {
    setColor(color);
  }

  public void updateSeconds(int seconds) {
    setDuration(seconds);
  }

  public void updateName(String name) {
    setName(name);
  }

  public void updateNumber(int number) {
    setNumber(number);
  }

  public void updateResistance(String resistance) {
    setResistance(resistance);
  }

  public void updateRpe(int rpe) {
    setRpe(rpe);
  }

  public void updateWorkout(Workout workout) {
    setWorkout(workout);
  }

  @Override
  public int getDurationSeconds() {
    return getDuration();
  }

  @Override
  public int getColorIndex() {
    return getColor();
  }

  @Override
  public String getCues() {
    // Cues shown for a set are its resistance text.
    return getResistance();
  }

  @Override
  public String getTitle() {
    return getName();
  }

  @Override
  public int getRpeNumber() {
    return getRpe();
  }

  @Override
  public int getSetNumber() {
    return getNumber();
  }

  /**
   * Label and title both return the name, so changing the name changes both.
   */
  @Override
  public String getLabel() {
    return getName();
  }

  /**
   * Builds "<rpe label>, R:<resistance>". A null resistance is concatenated as the text "null".
   */
  @Override
  public String getDetailText(Context context) {
    String resistance = getResistance();
    String rpeText = getRpeLabel(context);
    return rpeText + ", R:" + resistance;
  }

  @Override
  public String getRpeLabel(Context context) {
    String rpeText;
    // For example, rpe 4 gives the hard label, while rpe 7 or -1 falls back to light, the same
    // text as rpe 1.
    if (getRpe() == 0) {
      rpeText = context.getString(R.string.rpe_no_exertion);
    } else if (getRpe() == 1) {
      rpeText = context.getString(R.string.rpe_light);
    } else if (getRpe() == 2) {
      rpeText = context.getString(R.string.rpe_medium);
    } else if (getRpe() == 3) {
      rpeText = context.getString(R.string.rpe_moderate);
    } else if (getRpe() == 4) {
      rpeText = context.getString(R.string.rpe_hard);
    } else if (getRpe() == 5) {
      rpeText = context.getString(R.string.rpe_hardest);
    }
    else rpeText = context.getString(R.string.rpe_light);
    return rpeText;
  }

  @Override
  public String getSummary() {
    // Joins the name, a comma and seconds formatted by DurationFormat; a null name prints as
    // "null".
    return getName() + ", " + DurationFormat.format(getDurationSeconds());
  }
}
