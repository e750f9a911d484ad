package app.workout;

import android.content.Context;

import com.alravo.exercisebikeworkout.R;

import app.time.DurationFormat;
import app.workout2.s;
import app.workout2.x;

/**
 * A part of a workout
 */
@SuppressWarnings("unused")
public class WorkoutSet extends s implements SetDisplay, x {

  public Workout workout;
  public String name;
  public String notes;
  public String instructions;
  public int rpe; // Level of exertion
  public int seconds;
  public int repetitions;
  public int restSeconds;

  @Override
  public void s(Workout workout) {
    this.workout = workout;
  }

  @Override
  public String a() {
    return notes;
  }

  @Override
  public int b() {
    return seconds;
  }

  @Override
  public String f() {
     return name;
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
  public Workout g() {
    return workout;
  }

  @Override
  public int o() {
    return restSeconds;
  }

  @Override
  public int D() {
    return rpe;
  }

  @Override
  public int l() {
    return repetitions;
  }

  @Override
  public String y() {
    return instructions;
  }

  @Override
  public void i(int seconds) {
    this.seconds = seconds;
  }

  @Override
  public void G(int seconds) {
    this.restSeconds = seconds;
  }

  @Override
  public void n(int rpe) {
    this.rpe = rpe;
  }

  @Override
  public void C(int repetitions) {
    this.repetitions = repetitions;
  }

  @Override
  public void q(String instructions) {
    this.instructions = instructions;
  }

  /**
   * The update methods delegate to the interface setters instead of writing fields directly.
   */
  public void updateRestSeconds(int seconds) {
    G(seconds);
  }

  public void updateSeconds(int seconds) {
    i(seconds);
  }

  public void updateName(String name) {
    d(name);
  }

  public void updateRepetitions(int repetitions) {
    C(repetitions);
  }

  public void updateInstructions(String instructions) {
    q(instructions);
  }

  public void updateRpe(int rpe) {
    n(rpe);
  }

  public void updateWorkout(Workout workout) {
    s(workout);
  }

  /**
   * The SetDisplay getters read through the interface accessors, not the fields.
   */
  @Override
  public int getDurationSeconds() {
    return b();
  }

  @Override
  public int getRestTime() {
    return o();
  }

  @Override
  public String getCues() {
    return y();
  }

  @Override
  public String getTitle() {
    return f();
  }

  @Override
  public int getRpeNumber() {
    return D();
  }

  @Override
  public int getRepetitionCount() {
    return l();
  }

  /**
   * Label and title are both the set's name.
   */
  @Override
  public String getLabel() {
    return f();
  }

  /**
   * Builds "<rpe label>, R:<instructions>". Null instructions are concatenated as the text "null".
   */
  @Override
  public String getDetailText(Context context) {
    String resistance = y();
    String rpeText = getRpeLabel(context);
    return rpeText + ", R:" + resistance;
  }

  /**
   * Maps rpe 0 to 5 onto string resources. Any other value, including negatives and values above
   * 5, falls back to the light label, the same as 1.
   */
  @Override
  public String getRpeLabel(Context context) {
    String rpeText;
    if (D() == 0) {
      rpeText = context.getString(R.string.rpe_no_exertion);
    } else if (D() == 1) {
      rpeText = context.getString(R.string.rpe_light);
    } else if (D() == 2) {
      rpeText = context.getString(R.string.rpe_medium);
    } else if (D() == 3) {
      rpeText = context.getString(R.string.rpe_moderate);
    } else if (D() == 4) {
      rpeText = context.getString(R.string.rpe_hard);
    } else if (D() == 5) {
      rpeText = context.getString(R.string.rpe_hardest);
    }
    else rpeText = context.getString(R.string.rpe_light);
    return rpeText;
  }

  @Override
  public String getSummary() {
    // Example: a set named "Sprint" lasting 90 seconds gives "Sprint, " followed by
    // DurationFormat's text for 90.
    return f() + ", " + DurationFormat.format(getDurationSeconds());
  }
}
